package app.catalog;

import android.content.Context;

import com.google.firebase.FirebaseOptions;

/**
 * Firebase options built in code instead of read from a google-services file. The values are the
 * project's placeholders; a release build puts its own in these fields.
 */
public class FirebaseSetup {
    public static String applicationId = "FIREBASE_APP_ID";
    public static String apiKey = "FIREBASE_API_KEY";
    public static String projectId = "FIREBASE_PROJECT_ID";
    public static String senderId = "FIREBASE_SENDER_ID";

    /**
     * The options come only from the static fields, so a release build must set them before this
     * is called.
     */
    public static FirebaseOptions buildOptions(Context context) {
        return new FirebaseOptions.Builder()
                .setApplicationId(applicationId)
                .setApiKey(apiKey)
                .setProjectId(projectId)
                .setGcmSenderId(senderId)
                .build();
    }
}
