package app.catalog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

import androidx.core.content.res.ResourcesCompat;

/**
 * The text tool's fonts (res/font), each loaded once and kept for the next call.
 */
public class FontCache {
    public static final SparseArray<Typeface> cache = new SparseArray<>();

    /**
     * The typeface of the font resource fontId; null when it cannot be loaded, which leaves the
     * paint or view on its default typeface.
     */
    public static Typeface getTypeface(Context context, int fontId) {
        Typeface typeface = cache.get(fontId);
        if (typeface == null) {
            try {
                typeface = ResourcesCompat.getFont(context, fontId);
            } catch (Exception e) {
                // A failed load is not cached, so the next call tries again.
                return null;
            }
            // SparseArray is not thread-safe, so callers on several threads need their own
            // locking.
            cache.put(fontId, typeface);
        }
        return typeface;
    }
}
