/*
 * Names two model kinds, OBJECT and BAAL, as an enum.
 */
package com.alrezo.back3d.tools;

public enum ModelType {
    OBJECT,
    BAAL
}
