/*
 * Lists the transform modes, UNDIFINED first, then MOVE through GENERAL.
 */
package com.alrezo.back3d.tools;

public enum TransformMode {
    UNDIFINED,
    MOVE,
    SCALE,
    ROTATE,
    STRETCH,
    GENERAL
}
