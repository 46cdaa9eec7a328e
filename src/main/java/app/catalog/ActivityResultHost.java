/*
 * Gives access to an ActivityResultRegistry from the implementing object.
 */
package app.catalog;

import androidx.activity.result.ActivityResultRegistry;

public interface ActivityResultHost {
  ActivityResultRegistry getActivityResultRegistry();
}
