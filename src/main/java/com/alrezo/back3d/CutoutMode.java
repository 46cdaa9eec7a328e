/*
 * Declares six enum constants naming cutout modes, with None first and so at ordinal 0.
 */
package com.alrezo.back3d;

public enum CutoutMode {
    None,
    eraser,
    foreground,
    background,
    outline,
    semantic

}
