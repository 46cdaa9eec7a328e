// Stand-in for com.flask.colorpicker (QuadFlask colour picker), which no registry here serves.
package com.flask.colorpicker;

/** Told of the colour where the finger leaves the wheel. */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
