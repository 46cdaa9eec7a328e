package com.alrezo.back3d;

import android.content.Context;

import app.catalog.StoreConfig;

/** The text sent along with a shared picture: the app's name and its store page. */
public class ShareText {
    public static String getMessage(Context context) {
        // Only the app name; callers add the link from getLink themselves.
        return context.getString(R.string.app_name);
    }

    public static String getLink(Context context) {
        return StoreConfig.getWebUri().toString();
    }
}
