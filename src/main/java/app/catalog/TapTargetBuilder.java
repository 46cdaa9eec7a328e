package app.catalog;

import android.graphics.Typeface;
import android.view.View;

/**
 * What a TapTargetView shows: the target view, the title and description, and how they look.
 * Colours are colour resource ids, sizes are sp/dp; each setter returns the builder.
 */
public class TapTargetBuilder {
    public View view;
    public String title;
    public String description;
    public int outerCircleColor;
    public int targetCircleColor;
    public int titleTextColor;
    public int descriptionTextColor;
    // 0: no dimming behind the circles.
    public int dimColor;
    public int titleTextSize = 20;
    public Typeface typeface = Typeface.DEFAULT;
    public boolean drawShadow;
    public boolean cancelable = true;
    public boolean tintTarget = true;
    public boolean transparentTarget;
    public int targetRadius = 44;

    public static TapTargetBuilder forView(View view, String title, String description) {
        TapTargetBuilder builder = new TapTargetBuilder();
        builder.view = view;
        builder.title = title;
        builder.description = description;
        return builder;
    }

    public static TapTargetBuilder forView(View view, String title) {
        return forView(view, title, null);
    }

    public TapTargetBuilder outerCircleColor(int colorRes) {
        outerCircleColor = colorRes;
        return this;
    }

    public TapTargetBuilder targetCircleColor(int colorRes) {
        targetCircleColor = colorRes;
        return this;
    }

    /** Both the title and the description colour. */
    public TapTargetBuilder textColor(int colorRes) {
        titleTextColor = colorRes;
        descriptionTextColor = colorRes;
        return this;
    }

    public TapTargetBuilder titleTextColor(int colorRes) {
        titleTextColor = colorRes;
        return this;
    }

    public TapTargetBuilder descriptionTextColor(int colorRes) {
        descriptionTextColor = colorRes;
        return this;
    }

    public TapTargetBuilder titleTextSize(int sp) {
        titleTextSize = sp;
        return this;
    }

    public TapTargetBuilder dimColor(int colorRes) {
        dimColor = colorRes;
        return this;
    }

    public TapTargetBuilder textTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public TapTargetBuilder drawShadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
        return this;
    }

    public TapTargetBuilder cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public TapTargetBuilder tintTarget(boolean tintTarget) {
        this.tintTarget = tintTarget;
        return this;
    }

    public TapTargetBuilder transparentTarget(boolean transparentTarget) {
        this.transparentTarget = transparentTarget;
        return this;
    }

    public TapTargetBuilder targetRadius(int dp) {
        targetRadius = dp;
        return this;
    }
}
