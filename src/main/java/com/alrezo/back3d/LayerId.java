/*
 * Enumerates layer identifiers; each trailing number is the constant's ordinal, so reordering the
 * constants changes those numbers.
 */
package com.alrezo.back3d;

public enum LayerId {
    NONE, //0
    ALL,  //1
    BACKGROUND, //2
    PNGOBJ1, //3
    PNGOBJ2, //4
    PNGOBJ3, //5
    TEMPLATE, //6
    TEXT,    //7
    DRIP_MASK, //8
    IMG2_01, //9
    IMG2_02, //10
    IMG2_03, //11
    IMG2_04, //12
    IMG2_05, //13
    ;
}
