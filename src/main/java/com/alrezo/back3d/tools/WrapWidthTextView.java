/*
 * A text view that narrows its measured width to its widest wrapped line plus padding, so wrapped
 * text is no wider than its longest line. onMeasure lets the superclass measure first and then
 * replaces only the width.
 */
package com.alrezo.back3d.tools;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

class WrapWidthTextView extends AppCompatTextView {

    public WrapWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scans every line and returns the largest width, or 0 when the layout has no lines.
     */
    public final float measureMaxLineWidth(Layout layout) {
        float widestLineWidth = 0;
        for (int line = 0, num = layout.getLineCount(); line < num; line++) {
            if (layout.getLineWidth(line) > widestLineWidth) {
                widestLineWidth = layout.getLineWidth(line);
            }
        }
        return widestLineWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout != null) {
            // shrink the measured width to the widest laid-out line
            final float maxTextWidth = measureMaxLineWidth(layout);
            // A widest line of 120.4 px with compound padding of 8 on each side gives 121 + 16 =
            // 137 px; the height is kept as measured.
            final int calculatedWidth = (int) Math.ceil(maxTextWidth) + getCompoundPaddingLeft() + getCompoundPaddingRight();
            setMeasuredDimension(calculatedWidth, getMeasuredHeight());
        }
    }

    public WrapWidthTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
