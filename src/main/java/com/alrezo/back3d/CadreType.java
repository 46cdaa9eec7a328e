/*
 * Enumerates frame handle kinds, each with a fixed int code. CADRE_OUTSIDE is -1, and the other
 * groups use the codes 0–2, 10–13, 21–24, 30–33 and 40–42.
 */
package com.alrezo.back3d;

public enum CadreType {
    CADRE_OUTSIDE(-1),
    CADRE_TXT_ROTATE(30), CADRE_TXT_SCALE(31), CADRE_TXT_CLOSE(32),
    CADRE_TXT_INSIDE(33),
    CADRE_DRIP_ROTATE(40), CADRE_DRIP_SCALE(41), CADRE_DRIP_INSIDE(42),
    CADRE_SIMPLE_ROTATE(0), CADRE_SIMPLE_SCALE(1), CADRE_SIMPLE_INSIDE(2),
    CADRE_STRETCH_LEFT(10), CADRE_STRETCH_RIGHT(11), CADRE_STRETCH_UP(12), CADRE_STRETCH_DOWN(13),
    CADRE_4FREE_TL(21), CADRE_4FREE_TR(22), CADRE_4FREE_BL(23), CADRE_4FREE_BR(24);

    private final int value;

    CadreType(int value) {
        this.value = value;
    }

    /**
     * Returns the code given in the constant's declaration, for example 41 for CADRE_DRIP_SCALE.
     */
    public int Val() {
        return value;
    }
}
