package com.alrezo.back3d;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Compound button whose state, clicks and enablement are forwarded to the inner container, icon
 * and title, so callers treat it as one view.
 */
class ButtonTitledCtrl extends LinearLayout {
    public LinearLayout buttonContainer;
    public ImageView iconView;
    public View rootView;
    public int titleResId;
    public TextView titleView;
    public int iconResId = 0;
    public String titleText = null;

    public ButtonTitledCtrl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public final void initViews(Context context) {
        // Inflating with this as parent makes the returned root this view, so the lookups search
        // the merged children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.button_titled_ctrl, this);
        this.rootView = inflate;
        this.titleView = inflate.findViewById(R.id.title);
        this.iconView = this.rootView.findViewById(R.id.iconView);
        this.buttonContainer = this.rootView.findViewById(R.id.buttonContainer);
    }

    public int getIconResId() {
        return this.iconResId;
    }

    public String getTitleText() {
        return this.titleText;
    }

    public int getTitleResId() {
        return this.titleResId;
    }

    /**
     * Reports pressed or selected if any one of the three child views is, since touches land on
     * the children and not on this layout.
     */
    @Override
    public boolean isPressed() {
        return this.iconView.isPressed() || this.titleView.isPressed() || this.buttonContainer.isPressed();
    }

    @Override
    public boolean isSelected() {
        return this.iconView.isSelected() || this.titleView.isSelected() || this.buttonContainer.isSelected();
    }

    /**
     * Clicks go to the container, so only listeners set through setClickListener fire.
     */
    @Override
    public boolean performClick() {
        return this.buttonContainer.performClick();
    }

    @Override
    public boolean performLongClick() {
        return this.buttonContainer.performLongClick();
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        this.buttonContainer.setOnClickListener(onClickListener);
    }

    public void setLongClickListener(View.OnLongClickListener onLongClickListener) {
        // Marks the container clickable as well, since a long click on a view that is not
        // clickable is not delivered.
        this.buttonContainer.setLongClickable(true);
        this.buttonContainer.setClickable(true);
        this.buttonContainer.setOnLongClickListener(onLongClickListener);
    }

    public void setTouchListener(View.OnTouchListener onTouchListener) {
        this.buttonContainer.setOnTouchListener(onTouchListener);
    }

    public void setIconDrawable(Drawable drawable) {
        this.iconView.setImageDrawable(drawable);
    }

    public void setSelectedState(boolean z) {
        this.iconView.setSelected(z);
        this.titleView.setSelected(z);
        this.buttonContainer.setSelected(z);
    }

    public void setTitleAndIcon(int i, int i2) {
        setTitleRes(i);
        this.iconResId = i2;
        this.iconView.setImageResource(i2);
    }

    public void setTitleRes(int i) {
        this.titleResId = i;
        String string = getResources().getString(i);
        this.titleText = string;
        this.titleView.setText(string);
        TextView textView = this.titleView;
        String str = this.titleText;
        // An empty or null title hides the text view (GONE) so the icon stands alone.
        textView.setVisibility((str == null || str.length() == 0) ? 8 : 0);
    }

    public void setTitleText(String str) {
        // Clearing the resource id marks the title as literal text; getTitleResId then returns 0.
        this.titleResId = 0;
        this.titleText = str;
        this.titleView.setText(str);
        TextView textView = this.titleView;
        String str2 = this.titleText;
        textView.setVisibility((str2 == null || str2.length() == 0) ? 8 : 0);
    }

    public void setTextAndIcon(String str, int i) {
        setTitleText(str);
        this.iconResId = i;
        this.iconView.setImageResource(i);
    }

    @Override
    public void setEnabled(boolean z) {
        this.buttonContainer.setEnabled(z);
        this.iconView.setEnabled(z);
        this.titleView.setEnabled(z);
    }

    @Override
    public void setPressed(boolean z) {
        this.buttonContainer.setPressed(z);
        this.iconView.setPressed(z);
        this.titleView.setPressed(z);
    }

    public ButtonTitledCtrl(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews(context);
    }
}
