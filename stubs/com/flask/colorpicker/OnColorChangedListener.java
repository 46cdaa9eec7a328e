// Stand-in for com.flask.colorpicker (QuadFlask colour picker), which no registry here serves.
package com.flask.colorpicker;

/** Told of each colour the finger passes over on the wheel. */
public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
