package com.alrezo.back3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.catalog.DisplayUtils;

/**
 * Round magnifier overlay that draws the image, an overlay, an optional fade layer and a crosshair
 * through shaders sharing one matrix.
 */
class DrawCanvasCircle extends ViewGroup {
    public BitmapShader bitmapShader;
    public Paint bitmapPaint;
    public PointF center;
    public int circleRadius;
    public int centerX;
    public int centerY;
    public BitmapShader fadeShader;
    public Paint fadePaint;
    public int left;
    public int margin;
    public Matrix matrix;
    public BitmapShader overlayShader;
    public Paint overlayPaint;
    public float radius;
    public boolean ready;
    public Paint strokePaint;
    public int top;
    public boolean visible;

    public DrawCanvasCircle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        DisplayUtils.dpToPx(getResources(), 11.0f);
        this.circleRadius = 100;
        this.centerX = 100;
        this.centerY = 100;
        this.visible = false;
        this.left = 0;
        this.top = 0;
        this.margin = 5;
        this.ready = false;
        initialize();
    }

    public void initialize() {
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing draws until setBitmap has run and created the paints and matrix.
        if (!this.ready) {
            return;
        }
        if (this.matrix != null && this.center != null && this.visible) {
            canvas.drawCircle(this.centerX, this.centerY, this.circleRadius, this.bitmapPaint);
            canvas.drawCircle(this.centerX, this.centerY, this.circleRadius, this.overlayPaint);
            Paint paint = this.fadePaint;
            if (paint != null) {
                canvas.drawCircle(this.centerX, this.centerY, this.circleRadius, paint);
            }
            canvas.drawCircle(this.centerX, this.centerY, this.circleRadius, this.strokePaint);
            int i = this.circleRadius;
            // The horizontal line is placed from the radius rather than centerX; it lines up only
            // because layoutCircle sets centerX equal to the radius.
            canvas.drawLine(i - (i / 4), this.centerY, i + (i / 4), this.centerY, this.strokePaint);
            int i2 = this.centerX;
            int i3 = this.circleRadius;
            canvas.drawLine(i2, i3 - (i3 / 4), i2, i3 + (i3 / 4), this.strokePaint);
        }
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
    }

    /**
     * Must be called before the other setters; they return early while ready is false.
     */
    public void setBitmap(Bitmap bitmap) {
        this.ready = true;
        Paint paint = new Paint();
        this.strokePaint = paint;
        paint.setAntiAlias(true);
        this.strokePaint.setDither(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setColor(-1);
        this.strokePaint.setStrokeWidth(2.0f);
        this.matrix = new Matrix();
        updateBitmapShader(bitmap);
    }

    public void updateBitmapShader(Bitmap bitmap) {
        if (this.ready && bitmap != null) {
            // The copy is outlined in black with the stroke paint, then the paint is set back to
            // white for the ring.
            this.strokePaint.setColor(-16777216);
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // Dropping alpha on the copy makes transparent areas draw opaque inside the circle.
            if (bitmap.getConfig() == Bitmap.Config.RGB_565 || (bitmap.getConfig() == Bitmap.Config.ARGB_8888 && !lineOnPic.instance.accessoriesLoaded)) {
                copy.setHasAlpha(false);
            }
            new Canvas(copy).drawRect(0.0f, 0.0f, copy.getWidth(), copy.getHeight(), this.strokePaint);
            this.strokePaint.setColor(-1);
            BitmapShader bitmapShader = new BitmapShader(copy, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.bitmapShader = bitmapShader;
            Paint paint = new Paint();
            this.bitmapPaint = paint;
            paint.setShader(bitmapShader);
        }
    }

    public void layoutCircle(float f, float f2) {
        // 0.393701 converts centimetres to inches
        float f3 = AppConfig.scaleDown * 0.393701f * DisplayUtils.dpi;
        float scaledX = DisplayUtils.toScreenSize(f, true);
        // A quarter of the smaller scaled dimension, rescaled by that factor, becomes the radius;
        // the circle's box is 2r square with its centre at (r, r).
        float f4 = Math.min(DisplayUtils.toScreenSize(f2, false), scaledX) * 0.25f / AppConfig.scaleDown * f3;
        this.radius = f4;
        this.circleRadius = (int) f4;
        this.centerY = (int) f4;
        this.centerX = this.centerY;
        // Places the circle in the top-right corner, margin pixels from the top and the right
        // edge.
        int displayWidth = (int) (DisplayUtils.displayMetrics.widthPixels - f4 * 2.0f - this.margin);
        this.left = displayWidth;
        this.top = this.margin;
        setLeft(displayWidth);
        setTop(this.top);
        invalidate();
    }

    public void setFadeBitmap(Bitmap bitmap, Paint paint) {
        if (!this.ready) {
            return;
        }
        Paint paint2 = new Paint();
        this.fadePaint = paint2;
        paint2.setARGB(255, 255, 255, 255);
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.fadeShader = bitmapShader;
        this.fadePaint.setShader(bitmapShader);
        // A new fade layer starts fully opaque.
        setFadeAlpha(255);
    }

    public void setFadeAlpha(int i) {
        if (!this.ready) {
            return;
        }
        Paint paint = this.fadePaint;
        if (paint == null) {
            return;
        }
        paint.setAlpha(i);
    }

    /**
     * Hiding uses INVISIBLE, keeping layout position; when shown, the image is scaled about the
     * touch point and shifted so that point sits at the circle centre.
     */
    public void updateTransform(boolean z, float f, float f2, float f3, float f4, float f5) {
        this.visible = z;
        setVisibility(z ? 0 : 4);
        if (!this.visible) {
            invalidate();
            return;
        }
        if (this.matrix == null) {
            return;
        }
        this.center = new PointF(f2, f3);
        this.matrix.reset();
        Matrix matrix = this.matrix;
        float f6 = AppConfig.scaleUp * f;
        PointF pointF = this.center;
        matrix.postScale(f6, f6, pointF.x, pointF.y);
        Matrix matrix2 = this.matrix;
        int i = this.circleRadius;
        PointF pointF2 = this.center;
        matrix2.postTranslate(i - pointF2.x, i - pointF2.y);
        float frameWidth = lineOnPic.instance.getFrameWidth() - (this.radius * 2.0f);
        lineOnPic.instance.getScale();
        float f7 = this.radius;
        int i2 = this.margin;
        // Jumps to the top-left when the touch is near the top right, and back to the top-right
        // when it is near the top left, so the circle does not cover the finger.
        if (f4 - frameWidth > i2 && f5 - (2.0f * f7) < i2) {
            this.left = i2;
            this.top = i2;
        } else if (f4 - (2.0f * f7) < i2 && f5 - (2.0f * f7) < i2) {
            this.left = (int) ((DisplayUtils.displayMetrics.widthPixels - (2.0f * f7)) - i2);
            this.top = i2;
        }
        setLeft(this.left);
        setTop(this.top);
        // Needs setOverlayBitmap to have run; overlayShader is null until then.
        this.bitmapShader.setLocalMatrix(this.matrix);
        this.overlayShader.setLocalMatrix(this.matrix);
        BitmapShader bitmapShader = this.fadeShader;
        if (bitmapShader != null) {
            bitmapShader.setLocalMatrix(this.matrix);
        }
        invalidate();
    }

    public void setOverlayBitmap(Bitmap bitmap, int i) {
        if (!this.ready) {
            return;
        }
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.overlayShader = bitmapShader;
        Paint paint = new Paint();
        this.overlayPaint = paint;
        paint.setShader(bitmapShader);
        // The overlay's opacity comes from i, 0 to 255, on a white base.
        this.overlayPaint.setARGB(i, 255, 255, 255);
    }

    /**
     * Re-places the circle after the frame size or AppConfig.scaleDown changed (the frame width
     * and height, as lineOnPic.getFrameWidth/getScale give them).
     */
    public void resize(float frameWidth, float frameHeight) {
        layoutCircle(frameWidth, frameHeight);
    }

    /**
     * Called once a crop is finished: the fade layer's opacity, 0 hiding the selection fade.
     */
    public void setMode(int alpha) {
        setFadeAlpha(alpha);
    }

    public void setOverlayAlpha(int i) {
        if (!this.ready) {
            return;
        }
        this.overlayPaint.setAlpha(i);
    }

    public DrawCanvasCircle(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        DisplayUtils.dpToPx(getResources(), 11.0f);
        this.circleRadius = 100;
        this.centerX = 100;
        this.centerY = 100;
        this.visible = false;
        this.left = 0;
        this.top = 0;
        this.margin = 5;
        this.ready = false;
        initialize();
    }
}
