package com.alrezo.back3d;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view shown zoomed through its image matrix; a pager asks it whether the image can still
 * pan before taking a swipe.
 */
public class TouchImageView extends AppCompatImageView {
    public TouchImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Whether the image, as drawn by the image matrix, reaches past the view on that side: a
     * negative direction asks about the left edge, a positive one about the right edge.
     */
    public boolean canScrollImage(int direction) {
        if (getDrawable() == null) {
            return false;
        }
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        float left = values[Matrix.MTRANS_X];
        float imageWidth = getDrawable().getIntrinsicWidth() * values[Matrix.MSCALE_X];
        if (direction < 0) {
            return left < 0;
        }
        return left + imageWidth > getWidth();
    }
}
