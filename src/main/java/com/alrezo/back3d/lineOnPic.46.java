package com.alrezo.back3d;

import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import androidx.appcompat.widget.Toolbar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.alrezo.back3d.tools.EventTracker;
import app.catalog.ActivityHost;
import common.ColorHelper;
import app.catalog.CrashReporter;
import app.catalog.DecorItem;
import common.EditorViewModel;
import app.catalog.OptionsListener;
import app.catalog.ProcessCallback;
import common.VideoClip;
import common.ViewHelper;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;

/**
 * Acts as the activity host, service connection, options listener and navigation listener for the
 * editor. The inner ProcessCallback classes each select one filter.
 */
public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {

    public enum SegmentMode {
        foregroundBackground,
        outline,
        semantic
    }

    /**
     * A static reference to one activity. BackgroundTask reads it to get the color for the player
     * background, so it must be set before that task runs.
     */
    public static lineOnPic instance;

    public Point touchPoint;
    public View contentView2;
    /**
     * This suffix is static and mutable, so a change made by one instance is seen by every other
     * instance.
     */
    public static String fileSuffix = "_100";
    public boolean hasChanges3, dirty, busy3;
    public Mat alphaMat, alphaMat2;
    public Bitmap backupBitmap;
    public boolean isBusy2;
    public Bitmap bitmap, cachedBitmap, resultBitmap2, previewBitmap2, overlayBitmap2;
    public LinearProgressIndicator progressIndicator;
    public PlayerView playerView, playerView2;
    public FrameLayout frameContainer;
    public LinearLayout controlsLayout;
    public Toolbar toolbar;
    public DecorItem[] collageLayers, colorItems;
    public Scalar backgroundColor;
    /**
     * These style views are bound by index through the StyleTransferNN listeners. panelView sits
     * inside this list but has no listener that binds it.
     */
    public View styleView01, styleView02, styleView03, styleView04, styleView05, styleView06, styleView07, styleView08, styleView09, styleView10,
            style11View, styleView12, styleView13, style14View, style15View, style16View, styleView17, styleView18, panelView, styleView19, styleView20,
            styleView21, styleView22, styleView23, styleView24, styleView25, style26View, style27View, styleView28, styleView29, styleView30,
            styleView31, styleView32, styleView33, styleView34;
    /**
     * backgroundMat is static, shared by all instances of this activity rather than held per
     * screen. The same is true of sourceMat below.
     */
    public static Mat backgroundMat;
    public SeekbarControl intensitySeekbar;
    public boolean canShowHint, hasSelection, doubleExposureBgModeActive;
    public int[] cornerPointsI;
    public boolean hasPendingRun;
    public int activeStyleIndex, columnCount;
    /**
     * sourceMat is static, like backgroundMat, so one instance replacing it affects every other.
     */
    public static Mat sourceMat;
    /**
     * Holds the last filter picked by a listener. Each listener sets it before calling
     * applyStyleEntry.
     */
    public com.alrezo.back3d.tools.FilterSettings.EffectType currentFilter;
    public SlidingDrawer drawer;
    public int retryCount, background3dCount;
    public float brightness, brushSize, frameHeight, dragDistance;
    public ButtonTitledCtrl colorButton2;
    public float[][] currentPoints;
    public float[] srcPoints, anchorPoints, colorTints, basePoints2;
    public boolean grayscaleDirty, isGalleryOpen, busyFlag, dripPending, refreshPending;
    public EditorViewModel viewModel;

    /**
     * Builds the result for the current feature in the background and hands it
     * to {@link lineOnPic#setVideoClip(VideoClip)} on the main thread.
     */
    public class BackgroundTask extends AsyncTask<Void, Void, VideoClip> {
        public long startTime;

        @Override
        public void onPreExecute() {
            // Taken before any setup, so the logged duration includes the pre-execute UI work as
            // well as the background build.
            startTime = System.currentTimeMillis();
            super.onPreExecute();
            // Playback is stopped only when a processor exists. The black background and refresh
            // belong to that branch, so with no processor the player view keeps its current
            // background.
            if (getProcessor(lineOnPic.this) != null) {
                getProcessor(lineOnPic.this).stop();
                playerView.setBackgroundColor(ColorHelper.getColor(instance, android.R.color.black));
                ViewHelper.refresh(playerView);
            }
            // Progress starts at 3 of 100 rather than 0, so the bar shows some progress as soon as
            // the task begins.
            updateProgress(lineOnPic.this, 3, 100, false);
            progressIndicator.setShowAnimationBehavior(0);
            // The loading state is switched on last, after any playback has stopped and the
            // progress value is set.
            setLoadingState(lineOnPic.this, true, "", true);
        }

        /**
         * Runs on a worker thread. A cached result from getProcessorResult for the current effect
         * type wins over building a new pipeline. Only FACE_CLIP, KEEP_CENTER and
         * CHANGE_VIDEO_BACK have a build path here. Any other type, or any exception, ends in a
         * null return.
         */
        @Override
        public VideoClip doInBackground(Void... voids) {
            try {
                // The lookup is keyed by EffectSettings.effectType, the same static value the
                // switch below uses, so both paths follow one selection.
                if (getProcessorResult(EffectSettings.effectType) != null) {
                    return getProcessorResult(EffectSettings.effectType);
                }
                switch (EffectSettings.effectType) {
                    case FACE_CLIP:
                        return getPipelineHandle(lineOnPic.this);
                    case KEEP_CENTER:
                        return getCenteredPipeline(lineOnPic.this);
                    case CHANGE_VIDEO_BACK:
                        return getPipeline(lineOnPic.this);
                    default:
                        break;
                }
            } catch (Exception e) {
                // Failures are logged, printed and reported, then swallowed, so the task still
                // finishes normally and onPostExecute receives null.
                EventTracker.logEventWithDetails("Invalid_Case_066", null);
                e.printStackTrace();
                CrashReporter.getInstance().recordException(e);
            }
            // Reached on the default branch and after a caught exception. Callers of setVideoClip
            // must accept null.
            return null;
        }

        /**
         * Runs on the main thread. setVideoClip is called before the timing event, so the clip is
         * handed over even if logging is slow.
         */
        @Override
        public void onPostExecute(VideoClip videoClip) {
            super.onPostExecute(videoClip);
            setVideoClip(videoClip);
            // Integer division truncates the elapsed time to whole seconds, so 2999 ms is logged
            // as 2 and anything under 1000 ms as 0. EffectSettings.effectType is read again here,
            // after the background work, so a change made meanwhile is what gets logged.
            EventTracker.logElapsedTime((System.currentTimeMillis() - startTime) / 1000, EffectSettings.effectType);
        }
    }

    public enum EditTool {none, crop, merge, zoom, objectScale, objectRotate, eraser, foregroundMarker, backgroundMarker, move, objectMove, PicMove, outlineMarker, semanticMarker}

    /** Selects style transfer 34 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer34Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            // currentFilter is assigned before applyStyleEntry is called, so anything that reads
            // it during that call sees the newly chosen style. The same order holds in every style
            // listener below.
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_34;
            applyStyleEntry(lineOnPic.this, uiAction);
            // The view and its number go together: style 34 binds styleView34. When adding a
            // style, keep each view paired with its own index, since the field names are not
            // uniform (style27View, style26View, style16View, style15View, style14View,
            // style11View).
            bindStyleView(styleView34, 34);
            // setCallback comes after the view is bound, so it runs with the new filter already
            // set and its view bound.
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 33 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer33Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_33;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView33, 33);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 32 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer32Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_32;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView32, 32);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 31 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer31Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_31;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView31, 31);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 30 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer30Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_30;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView30, 30);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 29 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer29Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_29;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView29, 29);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 28 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer28Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_28;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView28, 28);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 27 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer27Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_27;
            applyStyleEntry(lineOnPic.this, uiAction);
            // This field is named style27View, not styleView27. It is still the view for index 27.
            bindStyleView(style27View, 27);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 26 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer26Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_26;
            applyStyleEntry(lineOnPic.this, uiAction);
            // The field here is style26View; it pairs with index 26.
            bindStyleView(style26View, 26);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 25 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer25Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_25;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView25, 25);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 24 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer24Callback implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_24;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView24, 24);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 23 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer23Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_23;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView23, 23);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 22 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer22Callback implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_22;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView22, 22);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 21 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer21Callback implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_21;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView21, 21);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 20 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer20Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_20;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView20, 20);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 19 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer19Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_19;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView19, 19);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 18 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer18Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_18;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView18, 18);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 17 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer17Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_17;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView17, 17);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 16 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer16Callback implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_16;
            applyStyleEntry(lineOnPic.this, uiAction);
            // The field here is style16View; it pairs with index 16.
            bindStyleView(style16View, 16);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 15 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer15Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_15;
            applyStyleEntry(lineOnPic.this, uiAction);
            // The field here is style15View; it pairs with index 15.
            bindStyleView(style15View, 15);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 14 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer14Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_14;
            applyStyleEntry(lineOnPic.this, uiAction);
            // The field here is style14View; it pairs with index 14.
            bindStyleView(style14View, 14);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 13 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer13Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_13;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView13, 13);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 12 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class Style12Callback implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_12;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView12, 12);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 11 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer11Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_11;
            applyStyleEntry(lineOnPic.this, uiAction);
            // The field here is style11View; it pairs with index 11.
            bindStyleView(style11View, 11);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 10 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer10Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_10;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView10, 10);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 09 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer09Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_09;
            applyStyleEntry(lineOnPic.this, uiAction);
            // Written as 9, not 09: in Java a leading zero makes an octal literal, and 08 or 09
            // does not compile. The same applies to the 8 below.
            bindStyleView(styleView09, 9);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 08 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer08Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_08;
            applyStyleEntry(lineOnPic.this, uiAction);
            // Passed as plain 8 because 08 is not a valid octal literal in Java.
            bindStyleView(styleView08, 8);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 07 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer07Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_07;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView07, 7);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 06 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer06Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_06;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView06, 6);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 05 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer05Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_05;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView05, 5);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 04 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer04Callback implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_04;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView04, 4);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 03 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer03Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_03;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView03, 3);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 02 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer02Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_02;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView02, 2);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Selects style transfer 01 and applies it; see {@link #applyStyleEntry} for the flow. */
    public class StyleTransfer01Listener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.STYLE_TRANSFER_01;
            applyStyleEntry(lineOnPic.this, uiAction);
            bindStyleView(styleView01, 1);
            setCallback(lineOnPic.this, uiAction);
        }
    }

    /** Applies the grayscale filter. */
    public class GrayscaleCallback implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.GRAYSCALE;
            applyStyleEntry(lineOnPic.this, uiAction);
        }
    }

    /** Applies the monochrome filter. */
    public class MonochromeListener implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.MONOCHROME;
            applyStyleEntry(lineOnPic.this, uiAction);
        }
    }

    /** Applies the invert filter. */
    public class InvertCallback implements ProcessCallback {
        @Override
        public void apply(UiAction uiAction) {
            currentFilter = com.alrezo.back3d.tools.FilterSettings.EffectType.INVERT;
            applyStyleEntry(lineOnPic.this, uiAction);
        }
    }
}
