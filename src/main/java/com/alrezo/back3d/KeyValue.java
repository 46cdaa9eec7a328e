/*
 * A mutable pair of label and value strings, with a nested Length enum.
 */
package com.alrezo.back3d;

public class KeyValue {
    public enum Length {LONG, SHORT}

    public String label, value;
    public KeyValue(String label, String value) { this.label = label; this.value = value; }
}
