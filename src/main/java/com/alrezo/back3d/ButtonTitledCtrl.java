/*
 * Compound button made of an icon, a title and a container, inflated from button_titled_ctrl into
 * this LinearLayout. Listeners, enabled, pressed and selected state are forwarded to the three
 * child views or combined from them, so callers treat the control as one button. The title comes
 * either from a string resource or from plain text. The fields keep whichever was given last, and
 * an empty or null title hides the title view.
 */
package com.alrezo.back3d;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ButtonTitledCtrl extends LinearLayout {
    public LinearLayout buttonContainer;
    public ImageView iconView;
    public View rootView;
    /**
     * Stays 0 after setTitleText, and is also 0 before any title is set.
     */
    public int titleResId;
    public TextView titleView;
    public int iconResId = 0;
    public String titleText = null;

    public ButtonTitledCtrl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    /**
     * Inflating with this as root attaches the layout's children to this control. Every other
     * method assumes these three views were found.
     */
    public final void initViews(Context context) {
        this.rootView = LayoutInflater.from(context).inflate(R.layout.button_titled_ctrl, this);
        this.titleView = this.rootView.findViewById(R.id.title);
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

    @Override
    public boolean isPressed() {
        // True when any of the three children is pressed, so a press recorded on only the icon
        // still counts for the whole control.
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
        // Long clicks, like plain clicks, are handled by the container rather than by this
        // LinearLayout.
        this.buttonContainer.setLongClickable(true);
        this.buttonContainer.setClickable(true);
        this.buttonContainer.setOnLongClickListener(onLongClickListener);
    }

    public void setTouchListener(View.OnTouchListener onTouchListener) {
        // A touch listener on the container sees events before the container's own click handling
        // and can consume them by returning true.
        this.buttonContainer.setOnTouchListener(onTouchListener);
    }

    public void setIconDrawable(Drawable drawable) {
        this.iconView.setImageDrawable(drawable);
    }

    /**
     * Sets all three children so their state-dependent drawables change together; isSelected reads
     * the flag back from them.
     */
    public void setSelectedState(boolean selected) {
        this.iconView.setSelected(selected);
        this.titleView.setSelected(selected);
        this.buttonContainer.setSelected(selected);
    }

    public void setTitleAndIcon(int titleResId, int iconResId) {
        setTitleRes(titleResId);
        this.iconResId = iconResId;
        this.iconView.setImageResource(iconResId);
    }

    public void setTitleRes(int titleResId) {
        this.titleResId = titleResId;
        // getString throws for an invalid id. An empty string resource hides the title view just
        // as empty plain text does.
        this.titleText = getResources().getString(titleResId);
        this.titleView.setText(this.titleText);
        this.titleView.setVisibility((this.titleText == null || this.titleText.length() == 0) ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(String title) {
        // Resetting the resource id marks the title as free text, so getTitleResId returns 0
        // afterwards. Example: setTitleText("") or setTitleText(null) hides the title view.
        this.titleResId = 0;
        this.titleText = title;
        this.titleView.setText(title);
        this.titleView.setVisibility((title == null || title.length() == 0) ? View.GONE : View.VISIBLE);
    }

    public void setTextAndIcon(String title, int iconResId) {
        setTitleText(title);
        this.iconResId = iconResId;
        this.iconView.setImageResource(iconResId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super is not called, so this LinearLayout's own enabled flag keeps its value; only the
        // children change.
        this.buttonContainer.setEnabled(enabled);
        this.iconView.setEnabled(enabled);
        this.titleView.setEnabled(enabled);
    }

    @Override
    public void setPressed(boolean pressed) {
        // As with setEnabled, only the children change; the isPressed override reads the state
        // back from them.
        this.buttonContainer.setPressed(pressed);
        this.iconView.setPressed(pressed);
        this.titleView.setPressed(pressed);
    }

    /**
     * Same setup as the two-argument constructor, with a default style attribute passed on.
     */
    public ButtonTitledCtrl(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context);
    }
}
