package app.catalog;

import android.content.Context;

import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

/** The editor's colour picker dialog: the colour picker library's dialog builder. */
public class ColorDialogBuilder extends ColorPickerDialogBuilder {
    public ColorDialogBuilder(Context context) {
        super(context);
    }

    public static ColorDialogBuilder with(Context context) {
        return new ColorDialogBuilder(context);
    }

    /**
     * Overridden so chained calls keep returning ColorDialogBuilder rather than the library's
     * builder type.
     */
    @Override
    public ColorDialogBuilder setTitle(String title) {
        super.setTitle(title);
        return this;
    }
}
