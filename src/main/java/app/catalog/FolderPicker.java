package app.catalog;

import android.content.Context;
import android.net.Uri;

/**
 * The output folder the user picked through the system's folder picker (a tree URI whose access
 * the editor has made persistable), kept for later runs.
 */
public class FolderPicker {
    public static final String KEY_TREE_URI = "treeUri";

    public void saveTreeUri(Context context, Uri treeUri) {
        // Stored as the URI's string form; read it back with Uri.parse under KEY_TREE_URI.
        ProcessingOptions.putString(context, KEY_TREE_URI, treeUri.toString());
    }
}
