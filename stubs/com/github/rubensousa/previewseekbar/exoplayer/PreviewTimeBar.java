/*
 * Stores the last scrub or playback position, the duration and the scrubber colour in fields so
 * the PreviewBar getters can answer from them, and hands every preview call to the delegate, which
 * its own time bar listener tells of each scrub start, move and stop.
 */
package com.github.rubensousa.previewseekbar.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.rubensousa.previewseekbar.PreviewBar;
import com.github.rubensousa.previewseekbar.PreviewDelegate;
import com.github.rubensousa.previewseekbar.PreviewLoader;
import com.github.rubensousa.previewseekbar.animator.PreviewAnimator;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;

/**
 * Stand-in for PreviewSeekBar's ExoPlayer time bar (previewseekbar-exoplayer's PreviewTimeBar),
 * which no registry here serves. Like it, it is ExoPlayer's DefaultTimeBar as a PreviewBar: the
 * served core's PreviewDelegate does the preview work, fed by the time bar's scrub events. The
 * preview view is attached with attachPreviewView.
 */
public class PreviewTimeBar extends DefaultTimeBar implements PreviewBar {
    public PreviewDelegate delegate;
    public int scrubProgress;
    public int duration;
    public int scrubberColor;

    /**
     * This stub reads no preview attributes and looks up no preview frame from the layout, unlike
     * the library's time bar. The preview frame must be given through attachPreviewView.
     */
    public PreviewTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new PreviewDelegate(this);
        delegate.setPreviewEnabled(isEnabled());
        addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                scrubProgress = (int) position;
                delegate.onScrubStart();
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                scrubProgress = (int) position;
                delegate.onScrubMove(scrubProgress, true);
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                scrubProgress = (int) position;
                delegate.onScrubStop();
            }
        });
    }

    @Override
    public void setPosition(long position) {
        super.setPosition(position);
        scrubProgress = (int) position;
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
        this.duration = (int) duration;
    }

    @Override
    public void setScrubberColor(int scrubberColor) {
        super.setScrubberColor(scrubberColor);
        this.scrubberColor = scrubberColor;
    }

    @Override
    public int getProgress() {
        return scrubProgress;
    }

    @Override
    public int getMax() {
        return duration;
    }

    @Override
    public int getThumbOffset() {
        return 0;
    }

    @Override
    public int getScrubberColor() {
        return scrubberColor;
    }

    @Override
    public boolean isShowingPreview() {
        return delegate.isShowingPreview();
    }

    @Override
    public boolean isPreviewEnabled() {
        return delegate.isPreviewEnabled();
    }

    @Override
    public void setPreviewEnabled(boolean enabled) {
        delegate.setPreviewEnabled(enabled);
    }

    @Override
    public void showPreview() {
        delegate.show();
    }

    @Override
    public void hidePreview() {
        delegate.hide();
    }

    @Override
    public void setAutoHidePreview(boolean autoHide) {
        delegate.setAutoHidePreview(autoHide);
    }

    @Override
    public void setPreviewAnimator(PreviewAnimator animator) {
        delegate.setAnimator(animator);
    }

    @Override
    public void setPreviewAnimationEnabled(boolean enabled) {
        delegate.setAnimationEnabled(enabled);
    }

    @Override
    public void setPreviewLoader(PreviewLoader previewLoader) {
        delegate.setPreviewLoader(previewLoader);
    }

    @Override
    public void setPreviewThumbTint(int color) {
        setScrubberColor(color);
    }

    @Override
    public void setPreviewThumbTintResource(int colorResource) {
        setScrubberColor(getContext().getColor(colorResource));
    }

    @Override
    public void attachPreviewView(FrameLayout previewView) {
        delegate.attachPreviewView(previewView);
    }

    @Override
    public void addOnScrubListener(PreviewBar.OnScrubListener listener) {
        delegate.addOnScrubListener(listener);
    }

    @Override
    public void removeOnScrubListener(PreviewBar.OnScrubListener listener) {
        delegate.removeOnScrubListener(listener);
    }

    @Override
    public void addOnPreviewVisibilityListener(OnPreviewVisibilityListener listener) {
        delegate.addOnPreviewVisibilityListener(listener);
    }

    @Override
    public void removeOnPreviewVisibilityListener(OnPreviewVisibilityListener listener) {
        delegate.removeOnPreviewVisibilityListener(listener);
    }
}
