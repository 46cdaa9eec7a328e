package com.alrezo.back3d;

import android.app.Dialog;

/**
 * The progress dialog the editor has up while it works, if any: whoever shows it sets both
 * fields, so a relayout can dismiss it before reloading the picture.
 */
public class ProgressDialogs {
    public static boolean isShown;
    /**
     * Null until first set; being static, it outlives the activity that showed it.
     */
    public static Dialog dialog;
}
