// Stand-in for com.flask.colorpicker (QuadFlask colour picker), which no registry here serves.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** The picker dialog's positive button: the chosen colour and all colours of the dialog. */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
