// Stand-in for com.flask.colorpicker (QuadFlask colour picker), which no registry here serves.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel of dots: density rings from white in the centre to full saturation at the rim,
 * hue going round. A touch selects the nearest dot; lightness and alpha apply to every dot.
 */
public class ColorPickerView extends View {
    /**
     * The stub never reads this type, and onDraw always lays out circular rings. The library draws
     * a flower or a circle wheel according to the chosen type.
     */
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    public int density = 10;
    public float lightness = 1f;
    public int alpha = 255;
    public float[] selected = {0f, 0f};
    public OnColorChangedListener changedListener;
    public OnColorSelectedListener selectedListener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setInitialColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        selected = new float[]{hsv[0], hsv[1]};
        lightness = hsv[2];
        alpha = Color.alpha(color);
        invalidate();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setLightness(float lightness) {
        this.lightness = lightness;
        invalidate();
        notifyChanged();
    }

    public void setAlphaValue(int alpha) {
        this.alpha = alpha;
        invalidate();
        notifyChanged();
    }

    public int getSelectedColor() {
        return Color.HSVToColor(alpha, new float[]{selected[0], selected[1], lightness});
    }

    /**
     * This stub fires on every touch and slider event, even when the colour has not changed, and
     * it tells only the one listener in the field. The library keeps a list of listeners and
     * reports only a change of colour.
     */
    public void notifyChanged() {
        if (changedListener != null) {
            changedListener.onColorChanged(getSelectedColor());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    public float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = radius();
        float step = radius / density;
        for (int ring = 0; ring < density; ring++) {
            float r = ring * step;
            float saturation = ring / (float) (density - 1);
            int dots = Math.max(1, (int) (2 * Math.PI * r / step));
            for (int i = 0; i < dots; i++) {
                float hue = 360f * i / dots;
                paint.setColor(Color.HSVToColor(alpha, new float[]{hue, saturation, lightness}));
                double angle = Math.toRadians(hue);
                canvas.drawCircle(radius + (float) (r * Math.cos(angle)), radius - (float) (r * Math.sin(angle)), step * 0.4f, paint);
            }
        }
        // The selected dot gets a ring.
        double angle = Math.toRadians(selected[0]);
        float r = selected[1] * (density - 1) * step;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(radius + (float) (r * Math.cos(angle)), radius - (float) (r * Math.sin(angle)), step * 0.5f, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float radius = radius();
        float dx = event.getX() - radius;
        float dy = radius - event.getY();
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        float ring = Math.round(Math.min(1f, (float) Math.hypot(dx, dy) / (radius - radius / density)) * (density - 1));
        selected = new float[]{hue < 0 ? hue + 360 : hue, ring / (density - 1)};
        invalidate();
        notifyChanged();
        if (event.getAction() == MotionEvent.ACTION_UP && selectedListener != null) {
            selectedListener.onColorSelected(getSelectedColor());
        }
        return true;
    }
}
