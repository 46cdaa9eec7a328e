/*
 * Horizontal scroll view that reports each scroll position change to one optional listener. It
 * passes itself along with the new and old offsets, after the superclass has handled the change.
 */
package com.alrezo.back3d;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

class CustomHorizontalScrollView extends HorizontalScrollView {
    /**
     * Holds a single listener: setScrollListener replaces it, and null turns reporting off.
     */
    public OnScrollChangedListener scrollListener;

    public interface OnScrollChangedListener {
        void onScrolled(CustomHorizontalScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.scrollListener = null;
        initView(context);
    }

    /**
     * Empty hook, called at the end of both constructors.
     */
    public void initView(Context context) {
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (this.scrollListener != null) {
            this.scrollListener.onScrolled(this, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    public void setScrollListener(OnScrollChangedListener onScrollChangedListener) {
        this.scrollListener = onScrollChangedListener;
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.scrollListener = null;
        initView(context);
    }
}
