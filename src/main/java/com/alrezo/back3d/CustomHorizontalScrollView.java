package com.alrezo.back3d;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that reports each scroll change to one optional listener.
 */
class CustomHorizontalScrollView extends HorizontalScrollView {
    public OnScrollChangedListener scrollListener;

    public interface OnScrollChangedListener {
        void onScrolled(CustomHorizontalScrollView customHorizontalScrollView, int i, int i2, int i3, int i4);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.scrollListener = null;
        initView(context);
    }

    public void initView(Context context) {
    }

    @Override
    public void onScrollChanged(int i, int i2, int i3, int i4) {
        // The listener gets the new and old scroll positions in the same order as the framework
        // callback; a null listener is skipped.
        super.onScrollChanged(i, i2, i3, i4);
        OnScrollChangedListener onScrollChangedListener = this.scrollListener;
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrolled(this, i, i2, i3, i4);
        }
    }

    public void setScrollListener(OnScrollChangedListener onScrollChangedListener) {
        this.scrollListener = onScrollChangedListener;
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.scrollListener = null;
        initView(context);
    }
}
