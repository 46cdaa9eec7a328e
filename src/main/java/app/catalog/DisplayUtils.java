package app.catalog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Screen metrics and text measuring for layout code. displayMetrics and dpi hold the screen's
 * values as of the last refreshMetrics.
 */
public class DisplayUtils {
    /**
     * Read when the class loads; after a density, size or rotation change these stay stale until
     * refreshMetrics.
     */
    public static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
    /**
     * densityDpi is a whole number such as 420, kept as float.
     */
    public static float dpi = displayMetrics.densityDpi;

    public static void refreshMetrics() {
        displayMetrics = Resources.getSystem().getDisplayMetrics();
        dpi = displayMetrics.densityDpi;
    }

    /**
     * Bytes that one decoded pixel takes: the app decodes bitmaps as ARGB_8888.
     */
    public static int bytesPerPixel() {
        // A constant, not read from any bitmap; a bitmap of another config differs.
        return 4;
    }

    public static float dpToPx(Resources resources, float dp) {
        // Uses the given resources' metrics, not the cached ones. Example: 16 dp at density 2.625
        // gives 42 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Converts a length in pixels along the x axis (horizontal true) or the y axis into inches,
     * from the screen's dots per inch on that axis.
     */
    public static float toScreenSize(float pixels, boolean horizontal) {
        // Uses the cached metrics. Example: 540 px at an xdpi of 270 gives 2 inches.
        return pixels / (horizontal ? displayMetrics.xdpi : displayMetrics.ydpi);
    }

    /**
     * Despite its name, returns the text size in sp for a size in pixels, the unit that
     * measureTextHeight takes.
     */
    public static int getMaxTextWidth(Context context, int textSizePx) {
        // The cast truncates, and scaledDensity follows the user's font scale: 45 px at 2.0 gives
        // 22 sp.
        return (int) (textSizePx / context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Height in pixels that the text takes in a TextView of that typeface, text size (sp) and
     * paddings when it may be at most width pixels wide.
     */
    public static int measureTextHeight(Context context, String text, int textSizeSp, int width, Typeface typeface,
                                        int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        TextView textView = new TextView(context);
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        textView.setTypeface(typeface);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        // AT_MOST lets short text take less than width; the unspecified height measures the full
        // wrapped text.
        textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }

    /**
     * A copy of the bitmap with its corners rounded to that radius in pixels; the corners become
     * transparent.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The round rect is drawn first as the mask; SRC_IN then keeps the bitmap's pixels only
        // where it was drawn, so the order matters.
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
