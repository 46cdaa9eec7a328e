package com.alrezo.back3d;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The device's part that the app asks for, done by the tests and the start command: a phone with
 * Google's Play services and Play Store installed.
 */
public final class Host {
    private Host() {
    }

    /**
     * Puts com.google.android.gms and com.android.vending into Robolectric's package manager as a
     * phone holds them: enabled, at the Play services version that the app's library was built
     * against, and signed with Google's release certificate. The certificate is a public one; it
     * is taken from the library's own list of Google's certificates (play-services-basement 17.6,
     * GoogleSignatureVerifier's first entry), which the availability check compares against.
     */
    public static void installPlayServices() throws ReflectiveOperationException {
        // Reads the static array zza of zzl; Array.get throws if that array is empty, so the
        // certificate is always the first entry there.
        Field known = Class.forName("com.google.android.gms.common.zzl").getDeclaredField("zza");
        known.setAccessible(true);
        Object first = Array.get(known.get(null), 0);
        // zzc is invoked on that first entry, and its result becomes the Signature's bytes as they
        // stand.
        Method bytes = Class.forName("com.google.android.gms.common.zzi").getDeclaredMethod("zzc");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(first));
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // The library's own version constant, so the installed packages are never older than
            // the version the app's library asks for.
            info.versionCode = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[] {google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            // Both packages go in with the one certificate, each through its own installPackage
            // call.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }
}
