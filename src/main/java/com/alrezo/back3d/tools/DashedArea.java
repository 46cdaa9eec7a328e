package com.alrezo.back3d.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dashed outline of the crop selection over the canvas. The editor sets the contours in
 * cropPaths, moves the dashes one step per frame through setPhase, and captures the view's drawing
 * cache to fade the selection into the loupe with selectionPath.
 */
public class DashedArea extends View {
    public Path[] cropPaths;
    public Paint selectionPath;

    public DashedArea(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        selectionPath = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionPath.setStyle(Paint.Style.STROKE);
        selectionPath.setStrokeWidth(3);
        selectionPath.setColor(Color.WHITE);
        setPhase(0);
    }

    /**
     * Shifts the dash pattern along the outline, so raising the phase step by step makes the dashes
     * march.
     */
    public void setPhase(float phase) {
        selectionPath.setPathEffect(new DashPathEffect(new float[]{10, 10}, phase));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropPaths == null) {
            return;
        }
        for (Path path : cropPaths) {
            canvas.drawPath(path, selectionPath);
        }
    }
}
