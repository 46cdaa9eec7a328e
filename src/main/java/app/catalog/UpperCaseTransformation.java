/*
 * Shows a view's text in upper case, using the locale read when the object is constructed.
 */
package app.catalog;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public class UpperCaseTransformation implements TransformationMethod {
    public Locale locale;

    public UpperCaseTransformation(Context context) {
        // Read once, so a later locale change does not affect instances that already exist.
        locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // Null text maps to null. Otherwise only the displayed copy is upper-cased; the view's
        // stored text stays as it was.
        if (source != null) {
            String stringSource = source.toString();
            stringSource = stringSource.toUpperCase(locale);
            return stringSource;
        } else {
            return null;
        }
    }

    @Override
    public void onFocusChanged(View view, CharSequence charSequence, boolean gainFocus, int i, Rect rect) {
    }
}
