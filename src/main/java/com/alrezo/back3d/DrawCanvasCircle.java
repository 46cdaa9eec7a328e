/*
 * Magnifier circle drawn in a screen corner. It shows the image under the touch point, scaled up,
 * inside a circle with a crosshair. setBitmap must run first: until then ready is false, onDraw
 * draws nothing and the paint setters return early. The image, a mask overlay and an optional fade
 * layer each become a BitmapShader sharing one matrix. updateTransform rebuilds that matrix on
 * each touch, and layoutCircle sizes and places the circle from the frame size and the display
 * dpi.
 */
package com.alrezo.back3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.catalog.DisplayUtils;

class DrawCanvasCircle extends ViewGroup {
    public BitmapShader bitmapShader;
    public Paint bitmapPaint;
    public PointF center;
    /**
     * Circle radius in pixels. layoutCircle sets both centre coordinates to this value, so the
     * circle touches this view's top and left edges.
     */
    public int circleRadius;
    public int centerX;
    public int centerY;
    public BitmapShader fadeShader;
    public Paint fadePaint;
    /**
     * left and top hold the position applied through setLeft and setTop. margin (5 px) is the gap
     * kept from the screen edges.
     */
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
        // A ViewGroup skips onDraw unless it is told that it draws.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!this.ready) {
            return;
        }
        // matrix is created in setBitmap and center in updateTransform, so nothing shows before
        // the first visible touch.
        if (this.matrix != null && this.center != null && this.visible) {
            // Layers are painted in the order image, overlay, fade, then outline, so each later
            // layer covers the earlier ones.
            canvas.drawCircle(this.centerX, this.centerY, this.circleRadius, this.bitmapPaint);
            canvas.drawCircle(this.centerX, this.centerY, this.circleRadius, this.overlayPaint);
            if (this.fadePaint != null) {
                canvas.drawCircle(this.centerX, this.centerY, this.circleRadius, this.fadePaint);
            }
            canvas.drawCircle(this.centerX, this.centerY, this.circleRadius, this.strokePaint);
            int r = this.circleRadius;
            // Crosshair of two strokes, each half a radius long. r is used for the line ends
            // because centerX and centerY equal circleRadius after layoutCircle. Example: r=100
            // gives a horizontal line from x=75 to x=125 at y=100.
            canvas.drawLine(r - (r / 4), this.centerY, r + (r / 4), this.centerY, this.strokePaint);
            canvas.drawLine(this.centerX, r - (r / 4), this.centerX, r + (r / 4), this.strokePaint);
        }
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
    }

    public void setBitmap(Bitmap bitmap) {
        // ready is set first so that setOverlayBitmap and updateBitmapShader below do not return
        // early.
        this.ready = true;
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setColor(Color.WHITE);
        this.strokePaint.setStrokeWidth(2.0f);
        // The matrix's presence also lets updateTransform go past its early return.
        this.matrix = new Matrix();
        // The canvas hands its marker mask over when it is sized, which is before this.
        setOverlayBitmap(lineOnPic.instance.canvasView.maskBitmap, PerspectiveMaskView.alphaMarker);
        updateBitmapShader(bitmap);
    }

    public void updateBitmapShader(Bitmap bitmap) {
        if (this.ready && bitmap != null) {
            // The stroke paint is turned black only to draw a 2 px frame around the copy. With
            // CLAMP tiling, the area beyond the image edges then shows black instead of stretched
            // edge pixels.
            this.strokePaint.setColor(Color.BLACK);
            // Copying to a mutable ARGB_8888 bitmap leaves the caller's bitmap unchanged and
            // allows a Canvas to draw on the copy.
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // Alpha is dropped for RGB_565 sources, and for ARGB_8888 sources while accessories
            // are not loaded, so those are drawn opaque.
            if (bitmap.getConfig() == Bitmap.Config.RGB_565 || (bitmap.getConfig() == Bitmap.Config.ARGB_8888 && !lineOnPic.instance.accessoriesLoaded)) {
                copy.setHasAlpha(false);
            }
            new Canvas(copy).drawRect(0.0f, 0.0f, copy.getWidth(), copy.getHeight(), this.strokePaint);
            this.strokePaint.setColor(Color.WHITE);
            this.bitmapShader = new BitmapShader(copy, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.bitmapPaint = new Paint();
            this.bitmapPaint.setShader(this.bitmapShader);
        }
    }

    public void layoutCircle(float frameWidth, float frameHeight) {
        // 0.393701 converts centimetres to inches
        float pixelsPerScaledCm = AppConfig.scaleDown * 0.393701f * DisplayUtils.dpi;
        float scaledX = DisplayUtils.toScreenSize(frameWidth, true);
        // The scaleDown inside pixelsPerScaledCm cancels this division, so the radius is a quarter
        // of the smaller toScreenSize value times 0.393701 times dpi. Example: a smaller value of
        // 8 at 160 dpi gives 8 × 0.25 × 0.393701 × 160 ≈ 126 px.
        float radius = Math.min(DisplayUtils.toScreenSize(frameHeight, false), scaledX) * 0.25f / AppConfig.scaleDown * pixelsPerScaledCm;
        this.radius = radius;
        this.circleRadius = (int) radius;
        this.centerY = (int) radius;
        this.centerX = this.centerY;
        // Starts in the top-right corner, with left = display width minus the diameter minus
        // margin. Example: width 1080 and radius 126 give 1080 − 252 − 5 = 823.
        int displayWidth = (int) (DisplayUtils.displayMetrics.widthPixels - radius * 2.0f - this.margin);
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
        this.fadePaint = new Paint();
        // The base colour is opaque white; with a shader set, the paint's alpha is what scales the
        // layer's opacity.
        this.fadePaint.setARGB(255, 255, 255, 255);
        this.fadeShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.fadePaint.setShader(this.fadeShader);
        setFadeAlpha(255);
    }

    public void setFadeAlpha(int alpha) {
        if (!this.ready) {
            return;
        }
        // Before setFadeBitmap there is no fade paint, so an alpha given then is not kept.
        if (this.fadePaint == null) {
            return;
        }
        this.fadePaint.setAlpha(alpha);
    }

    public void updateTransform(boolean show, float zoom, float touchX, float touchY, float rawX, float rawY) {
        this.visible = show;
        // INVISIBLE rather than GONE keeps the view's size and position while it is hidden.
        setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (!this.visible) {
            invalidate();
            return;
        }
        if (this.matrix == null) {
            return;
        }
        // Maps the touched point to the circle centre. The image is scaled by scaleUp × zoom
        // around the point, then shifted so the point lands at (circleRadius, circleRadius).
        // Example: touch (300,400) with radius 100 stays at (300,400) after the scale, and the
        // translate by (−200,−300) moves it to (100,100).
        this.center = new PointF(touchX, touchY);
        this.matrix.reset();
        float scale = AppConfig.scaleUp * zoom;
        this.matrix.postScale(scale, scale, this.center.x, this.center.y);
        this.matrix.postTranslate(this.circleRadius - this.center.x, this.circleRadius - this.center.y);
        float frameWidth = lineOnPic.instance.getFrameWidth() - (this.radius * 2.0f);
        lineOnPic.instance.getScale();
        // A touch near the top and beyond frameWidth + margin moves the circle to the top-left
        // corner. A touch near the top-left moves it back to the top-right. Otherwise it keeps its
        // last corner. Example: with radius 100 and margin 5, rawY = 150 counts as near the top
        // because 150 − 200 < 5.
        if (rawX - frameWidth > this.margin && rawY - (2.0f * this.radius) < this.margin) {
            this.left = this.margin;
            this.top = this.margin;
        } else if (rawX - (2.0f * this.radius) < this.margin && rawY - (2.0f * this.radius) < this.margin) {
            this.left = (int) ((DisplayUtils.displayMetrics.widthPixels - (2.0f * this.radius)) - this.margin);
            this.top = this.margin;
        }
        setLeft(this.left);
        setTop(this.top);
        // Needs bitmapShader, which exists only after updateBitmapShader received a non-null
        // bitmap. overlayShader is created by setOverlayBitmap during setBitmap.
        this.bitmapShader.setLocalMatrix(this.matrix);
        this.overlayShader.setLocalMatrix(this.matrix);
        if (this.fadeShader != null) {
            this.fadeShader.setLocalMatrix(this.matrix);
        }
        invalidate();
    }

    public void setOverlayBitmap(Bitmap bitmap, int alpha) {
        if (!this.ready) {
            return;
        }
        this.overlayShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.overlayPaint = new Paint();
        this.overlayPaint.setShader(this.overlayShader);
        // The overlay's opacity comes from alpha, 0 to 255, on a white base.
        this.overlayPaint.setARGB(alpha, 255, 255, 255);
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

    /**
     * overlayPaint exists only after setOverlayBitmap, which setBitmap calls.
     */
    public void setOverlayAlpha(int alpha) {
        if (!this.ready) {
            return;
        }
        this.overlayPaint.setAlpha(alpha);
    }

    /**
     * Sets the same defaults as the two-argument constructor.
     */
    public DrawCanvasCircle(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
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
