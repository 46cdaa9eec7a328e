/*
 * Draws one filled, anti-aliased circle centered in the view, with diameter brushSize, in color
 * and through the optional maskFilter.
 */
package com.alrezo.back3d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.catalog.CrashReporter;

class MarkerSizePreview extends View{
    public float brushSize = 50f;
    /**
     * 0 is a fully transparent ARGB color, so nothing shows until a color is set.
     */
    public int color = 0;
    public MaskFilter maskFilter;
    public MarkerSizePreview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MarkerSizePreview(Context context, AttributeSet attrs, int defStyleAttr)
    {
        // The four-argument View constructor used here, with style resource 0, needs API 21.
        super(context, attrs, defStyleAttr, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setColor(color);
            mPaint.setStrokeWidth(brushSize);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            // With FILL style, the stroke width, join and cap do not affect the drawn circle.
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setMaskFilter(maskFilter);

            // get the width and height of the view
            // and identify the center X and Y coordinates
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            int centerX = width / 2;
            int centerY = height / 2;

            // The radius is half of brushSize: 50 gives a 25 px radius, centered at (100, 60) on a
            // 200 x 120 canvas.
            canvas.drawCircle(centerX, centerY, brushSize / 2, mPaint);
        }catch (Exception ee)
        {
            ee.printStackTrace();
            CrashReporter.getInstance().recordException(ee);
        }
    }
}
