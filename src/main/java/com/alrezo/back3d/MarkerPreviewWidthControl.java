/*
 * Combines a width seek bar with a circle preview inflated from markersize_preview, and repaints
 * the preview when given a new color and mask filter.
 */
package com.alrezo.back3d;

import android.content.Context;
import android.graphics.MaskFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class MarkerPreviewWidthControl extends RelativeLayout {

    public View rootView;
    public SeekbarControl widthSeekbar;
    public MarkerSizePreview preview;

    public MarkerPreviewWidthControl(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater inflater=LayoutInflater.from(context);
        // Inflated with this control as root, so the layout's views become children of this
        // control and rootView refers to the control itself.
        rootView = inflater.inflate(R.layout.markersize_preview, this);
        rootView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        widthSeekbar = rootView.findViewById(R.id.widthseekbar);
        preview = rootView.findViewById(R.id.preview);
        // The range runs from 0 to AppConfig.maxPreviewSize in steps of 1, starting at the
        // current display width.
        widthSeekbar.setRange(0, AppConfig.maxPreviewSize, 1);
        widthSeekbar.setLabel("");
        // The label is emptied and hidden, leaving the bar, its buttons and the value text.
        widthSeekbar.label.setVisibility(GONE);
        widthSeekbar.setValueText("");
        widthSeekbar.setProgress(AppConfig.displayWidth);
    }

    public void updatePreview(int color, MaskFilter maskFilter) {
        preview.color = color;
        preview.maskFilter = maskFilter;
        // invalidate schedules onDraw, which reads the new color and filter; brushSize is not
        // changed here.
        preview.invalidate();
    }

    public MarkerPreviewWidthControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MarkerPreviewWidthControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
