/*
 * Checks and requests runtime permissions for storage, camera and phone state. API 22 and below
 * count as granted, since permissions there are granted at install, and write storage also counts
 * as granted from API 29. Requests go out through ActivityCompat with codes 1001, 1004 and 1005,
 * so the context must be an Activity, and the result arrives later in its permission callback. A
 * checkSelfPermission result of 0 means granted.
 */
package com.alrezo.back3d.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build.VERSION;

import com.alrezo.back3d.AppUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    public static final boolean isLegacyApi = (VERSION.SDK_INT <= 22);
    public static final boolean isAndroid10Plus = (VERSION.SDK_INT >= 29);

    public enum PermissionType {
        STORAGE,
        CAMERA,
        STORAGE_AND_CAMERA
    }

    @TargetApi(23)
    public static boolean requestStoragePermission(Context context) {
        // Returns true when no request is needed. Otherwise it launches the storage request with
        // code 1001 and returns false, whether or not a rationale is due.
        if (isLegacyApi || isAndroid10Plus || getStoragePermissionState(context) == 0) {
            return true;
        }
        Activity currentActivity = (Activity) context;
        if (ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(currentActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1001);
            return false;
        }
        ActivityCompat.requestPermissions(currentActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1001);
        return false;
    }

    /**
     * Returns true when a request was launched or on legacy APIs, and false when nothing was
     * missing. The first branch covers usable storage or a CAMERA request: it asks for camera
     * alone, or returns false for STORAGE or an already granted camera. Otherwise storage is
     * missing and is requested, together with camera for STORAGE_AND_CAMERA when camera is not yet
     * granted.
     */
    public static boolean requestPermissionsFor(Context context, PermissionType permissionType) {
        if (isLegacyApi) {
            return true;
        }
        String[] permissions;
        if (hasStoragePermission(context) || permissionType == PermissionType.CAMERA) {
            if (permissionType == PermissionType.STORAGE) {
                return false;
            }
            if (getCameraPermissionState(context) == 0) {
                return false;
            }
            permissions = new String[]{"android.permission.CAMERA"};
        } else if (permissionType == PermissionType.STORAGE_AND_CAMERA) {
            if (getCameraPermissionState(context) != 0) {
                permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
            } else {
                permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            }
        } else {
            permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        }
        ActivityCompat.requestPermissions((Activity) context, permissions, 1005);
        return true;
    }

    /**
     * Does nothing when storage is not usable, so it must be called again after a grant.
     */
    public static void runIfStorageGranted(Context context) {
        if (isLegacyApi || hasStoragePermission(context)) {
            AppUtils.initStorage();
        }
    }

    @TargetApi(23)
    public static boolean requestPhoneStatePermission(Context context) {
        if (isLegacyApi) {
            return true;
        }
        if (getPhoneStatePermissionState(context) == 0) {
            return true;
        }
        Activity currentActivity = (Activity) context;
        if (ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, "android.permission.READ_PHONE_STATE")) {
            ActivityCompat.requestPermissions(currentActivity, new String[]{"android.permission.READ_PHONE_STATE"}, 1004);
            return false;
        }
        ActivityCompat.requestPermissions(currentActivity, new String[]{"android.permission.READ_PHONE_STATE"}, 1004);
        return false;
    }

    public static boolean hasStoragePermission(Context context) {
        if (isAndroid10Plus || getStoragePermissionState(context) == 0) {
            return true;
        }
        return false;
    }

    public static int getStoragePermissionState(Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static int getCameraPermissionState(Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.CAMERA");
    }

    /**
     * Returns 0 for every context without asking the system, so phone state always reads as
     * granted.
     */
    public static int getPhoneStatePermissionState(Context context) {
        return 0;
    }
}
