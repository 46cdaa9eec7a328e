package com.alrezo.back3d.taptargetview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.catalog.TapTargetBuilder;

/**
 * A full-window overlay that points at one view: a large outer circle with the title and
 * description, and a target circle around the view. A tap on the target goes to the listener; a
 * tap elsewhere dismisses the overlay when the target is cancelable.
 */
public class TapTargetView extends View {
    /** Told when the target is tapped; by default the tap dismisses the overlay. */
    public static class Listener {
        public void onTargetClick(TapTargetView view) {
            view.dismiss(true);
        }
    }

    public TapTargetBuilder target;
    public Listener listener;
    public boolean visible;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int[] location = new int[2];
    public float centerX;
    public float centerY;
    public float targetRadius;

    public TapTargetView(Context context, TapTargetBuilder target, Listener listener) {
        super(context);
        this.target = target;
        this.listener = listener != null ? listener : new Listener();
    }

    /** Adds the overlay on top of the activity's window and returns it. */
    public static TapTargetView showFor(Activity activity, TapTargetBuilder target, Listener listener) {
        TapTargetView view = new TapTargetView(activity, target, listener);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.visible = true;
        return view;
    }

    /** Removes the overlay; tappedTarget tells whether the user's tap on the target ended it. */
    public void dismiss(boolean tappedTarget) {
        visible = false;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public int color(int colorRes) {
        return colorRes == 0 ? Color.TRANSPARENT : ContextCompat.getColor(getContext(), colorRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        View anchor = target.view;
        int[] own = new int[2];
        getLocationInWindow(own);
        anchor.getLocationInWindow(location);
        centerX = location[0] - own[0] + anchor.getWidth() / 2f;
        centerY = location[1] - own[1] + anchor.getHeight() / 2f;
        targetRadius = target.targetRadius * density;

        if (target.dimColor != 0) {
            canvas.drawColor((color(target.dimColor) & 0x00FFFFFF) | 0x1E000000);
        }
        paint.setShadowLayer(target.drawShadow ? 8 * density : 0, 0, 2 * density, 0x55000000);
        paint.setColor((color(target.outerCircleColor) & 0x00FFFFFF) | 0xF5000000);
        float outerRadius = Math.max(getWidth(), getHeight()) * 0.45f;
        canvas.drawCircle(centerX, centerY, outerRadius, paint);
        paint.clearShadowLayer();

        // The target circle is drawn solid, and the view itself is drawn on it.
        if (!target.transparentTarget) {
            paint.setColor(color(target.targetCircleColor));
            canvas.drawCircle(centerX, centerY, targetRadius, paint);
        }
        if (anchor.getWidth() > 0 && anchor.getHeight() > 0) {
            Bitmap snapshot = Bitmap.createBitmap(anchor.getWidth(), anchor.getHeight(), Bitmap.Config.ARGB_8888);
            anchor.draw(new Canvas(snapshot));
            Paint viewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (target.tintTarget) {
                viewPaint.setColorFilter(new PorterDuffColorFilter(color(target.outerCircleColor), PorterDuff.Mode.SRC_ATOP));
            }
            canvas.drawBitmap(snapshot, centerX - anchor.getWidth() / 2f, centerY - anchor.getHeight() / 2f, viewPaint);
        }

        // The text goes above the target when it sits in the lower half, else below it.
        float textY = centerY > getHeight() / 2f ? centerY - targetRadius - 80 * density : centerY + targetRadius + 40 * density;
        float textX = Math.max(16 * density, Math.min(centerX - 120 * density, getWidth() - 256 * density));
        paint.setTypeface(target.typeface);
        if (target.title != null) {
            paint.setColor(color(target.titleTextColor));
            paint.setTextSize(target.titleTextSize * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText(target.title, textX, textY, paint);
        }
        if (target.description != null) {
            paint.setColor(color(target.descriptionTextColor));
            paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText(target.description, textX, textY + 28 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        float dx = event.getX() - centerX;
        float dy = event.getY() - centerY;
        if (dx * dx + dy * dy <= targetRadius * targetRadius) {
            listener.onTargetClick(this);
        } else if (target.cancelable) {
            dismiss(false);
        }
        return true;
    }
}
