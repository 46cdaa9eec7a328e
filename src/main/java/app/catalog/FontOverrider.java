package app.catalog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Makes a font from the app's assets the system default: views that use the default typefaces
 * then draw with it.
 */
public class FontOverrider {
    public static final String TAG = "FontOverrider";

    /**
     * Replaces the Typeface static field of that name (DEFAULT, DEFAULT_BOLD, SERIF, MONOSPACE) by
     * the font at fontAssetPath, through reflection since the fields are final.
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetPath) {
        // Loaded before the reflection, so a bad asset path throws here and no field is changed.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetPath);
        try {
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            // The target is null because the field is static.
            field.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e(TAG, "default font " + staticTypefaceFieldName + " not replaced", e);
        }
    }
}
