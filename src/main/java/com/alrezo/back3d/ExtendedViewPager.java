/*
 * View pager that leaves horizontal drags to a TouchImageView page while its image can still
 * scroll that way, instead of switching pages.
 */
package com.alrezo.back3d;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

class ExtendedViewPager extends ViewPager {
    public ExtendedViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean canScroll(View view, boolean z, int i, int i2, int i3) {
        if (view instanceof TouchImageView) {
            // The pager's dx is negated before it is passed to the image's own scroll check.
            return ((TouchImageView) view).canScrollImage(-i);
        }
        return super.canScroll(view, z, i, i2, i3);
    }
}
