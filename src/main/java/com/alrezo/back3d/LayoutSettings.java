package com.alrezo.back3d;

/**
 * Settings of the text label's layout.
 */
public class LayoutSettings {
    /** Lines laid out top to bottom instead of side by side; nothing turns it on in this build. */
    public static boolean verticalText;
}
