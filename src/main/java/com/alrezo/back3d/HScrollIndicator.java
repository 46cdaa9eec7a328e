/*
 * Takes the children declared inside this view in XML and puts them in a horizontally scrolling
 * strip, with previous and next arrows that move the strip by one visible width. Each arrow is
 * hidden at its own end of the strip. The constructors store the context and read scrollMode.
 * onFinishInflate then inflates the indicator layout, moves the XML children into contentLayout,
 * attaches the indicator and schedules an arrow refresh. onAttachedToWindow aligns the strip by
 * scrollMode and locale, and arrow visibility is recomputed after each arrow click and on each
 * scroll the scroll view reports.
 */
package com.alrezo.back3d;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.catalog.LayoutUtils;
import app.catalog.LocaleManager;

public class HScrollIndicator extends LinearLayout {
    public LinearLayout contentLayout;
    public LinearLayout prevButton, nextButton;
    public CustomHorizontalScrollView scrollView;
    public View indicatorView;
    public Context context;
    public final String logTag = ButtonTitledCtrl.class.getSimpleName();
    /**
     * 0 leaves the content's gravity unchanged and 1 aligns it to the end. 2 picks a side from the
     * locale at attach time and is then rewritten to 0 or 1.
     */
    public int scrollMode = 0;

    public HScrollIndicator(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public void initViews(Context context)
    {
        // Inflated with no parent; it is added to this layout only in onFinishInflate, after the
        // XML children have been moved out.
        indicatorView = LayoutInflater.from(context).inflate(R.layout.h_scroll_indicator, null);
        prevButton = indicatorView.findViewById(R.id.arrowprev);
        nextButton = indicatorView.findViewById(R.id.arrownext);
        scrollView = indicatorView.findViewById(R.id.hscroll);
        contentLayout = indicatorView.findViewById(R.id.contentlayout);
        setupClickListeners();
    }

    public void readAttributes(Context context, AttributeSet attrs)
    {
        this.context = context;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HScrollIndicator, 0, 0);
            // Index 0 is the first attribute of the HScrollIndicator styleable; when it is absent,
            // scrollMode keeps 0.
            if(a.hasValue(0))
                this.scrollMode = a.getInt(0, 0);
        }
    }

    public void setupClickListeners()
    {
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v){
                // The scroll runs 100 ms after the click, on a Handler bound to the looper of the
                // thread handling the click.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Log.d(logTag," hscroll.getScrollX(): " + scrollView.getScrollX() + " *from nextIndicator*22");
                        // Moves right by one visible width: with a 300 px wide scroll view at
                        // scrollX 0, the target is 300. smoothScrollTo animates, so the arrow
                        // updates just below see an early position, and the listener set further
                        // down re-evaluates them on each reported scroll change.
                        scrollView.smoothScrollTo(scrollView.getScrollX() + getScrollBarWidth(), scrollView.getScrollY());
                        updateNextArrow(HScrollIndicator.this, scrollView);
                        updatePrevArrow(HScrollIndicator.this, scrollView);
                        Log.d(logTag," hscroll.getScrollX(): " + scrollView.getScrollX() + " *from nextIndicator*33");
                    }
                }, 100);

            }
        });

        prevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v){
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Log.d(logTag," hscroll.getScrollX(): " + scrollView.getScrollX() + " *from prevIndicator*00");
                        scrollView.smoothScrollTo(scrollView.getScrollX() - getScrollBarWidth(), scrollView.getScrollY());
                        updatePrevArrow(HScrollIndicator.this, scrollView);
                        updateNextArrow(HScrollIndicator.this, scrollView);
                        Log.d(logTag," hscroll.getScrollX(): " + scrollView.getScrollX() + " *from prevIndicator*11");
                    }
                }, 100);

            }
        });

        scrollView.setScrollListener(new CustomHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrolled(CustomHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                Log.d(logTag, " hscroll onScrollChanged - x:" + x + ", y:" + y + ", oldx:" + oldx + ", oldy: " + oldy);
                updatePrevArrow(HScrollIndicator.this, scrollView);
                updateNextArrow(HScrollIndicator.this, scrollView);
            }
        });
    }

    public int getScrollBarWidth(){
        return scrollView.getMeasuredWidth();
    }

    public final void setNextVisibility(CustomHorizontalScrollView scrollView) {
        View contentView = scrollView.getChildAt(scrollView.getChildCount() - 1);

        int currentScroll = scrollView.getScrollX();
        int visibleWidth = scrollView.getMeasuredWidth();
        int contentStartX = contentView.getMeasuredWidth();
        // contentStartX holds the content's width, so this is the width still hidden to the right.
        // With content 900, view 300 and scrollX 600 it is 0 and the arrow hides; at scrollX 500
        // it is 100 and the arrow stays.
        int remainingScroll = contentStartX - (currentScroll + visibleWidth);

        // Before measuring, both widths read 0 and the result is 0 - (0 + 0) = 0; this check keeps
        // the arrow visible in that case instead of hiding it.
        boolean canScroll = contentView.getMeasuredWidth() > 0 && scrollView.getMeasuredWidth() > 0;
        if (canScroll && remainingScroll <= 0) {
            nextButton.setVisibility(INVISIBLE); // At the end, hide
        } else {
            nextButton.setVisibility(VISIBLE);  // Can scroll right
        }
    }

    public final void setPrevVisibility(CustomHorizontalScrollView scrollView) {
        int scrollX = scrollView.getScrollX();
        if (scrollX <= 0) {
            prevButton.setVisibility(INVISIBLE); // At the beginning, hide
        } else {
            prevButton.setVisibility(VISIBLE);  // Can scroll left
        }
    }

    public void arrangeContent()
    {
        LayoutUtils.adjust(contentLayout);
        // Deferred through post, so the widths read by refreshArrows are taken after the current
        // message rather than during inflation, when they are still 0.
        post(this::refreshArrows);
    }

    private void refreshArrows()
    {
        setNextVisibility(scrollView);
        setPrevVisibility(scrollView);
    }

    public static void updateNextArrow(HScrollIndicator scrollBar, CustomHorizontalScrollView scrollView) {
        scrollBar.setNextVisibility(scrollView);
    }

    public static void updatePrevArrow(HScrollIndicator scrollBar, CustomHorizontalScrollView scrollView) {
        scrollBar.setPrevVisibility(scrollView);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The indicator is kept left-to-right so that the arrow sides and the scrollX arithmetic
        // do not flip in right-to-left locales.
        indicatorView.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        if(scrollMode == 1)
            ((FrameLayout.LayoutParams)contentLayout.getLayoutParams()).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        else if(scrollMode == 2)
        {
            ((FrameLayout.LayoutParams)contentLayout.getLayoutParams()).gravity = (!LocaleManager.isRtl() ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL;
            // scrollMode becomes 0 or 1, which equal View.LAYOUT_DIRECTION_LTR and
            // LAYOUT_DIRECTION_RTL, so the next line can pass it as a layout direction. Later
            // attaches then take the mode 1 branch or neither branch.
            scrollMode = !LocaleManager.isRtl() ? 0 : 1;

            contentLayout.setLayoutDirection(scrollMode);
            // In a right-to-left locale the strip starts scrolled to the content's width, its
            // right end; otherwise it starts at 0, 0.
            scrollView.scrollTo(!LocaleManager.isRtl() ? 0 : contentLayout.getMeasuredWidth(), !LocaleManager.isRtl() ? 0 : scrollView.getScrollY());
        }
        this.setLayoutDirection(LAYOUT_DIRECTION_LTR);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        initViews(context);
        // Move the children declared in XML into the scrollable content layout
        while(getChildCount() > 0)
        {
            // Always index 0, since each removal shifts the rest down, which keeps the children's
            // order. The child is removed before addView because a view can have only one parent.
            View v = getChildAt(0);
            removeViewAt(0);
            contentLayout.addView(v);
        }
        addView(indicatorView);
        arrangeContent();
    }

    public HScrollIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public HScrollIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }
}
