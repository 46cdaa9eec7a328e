package com.alrezo.back3d;

import android.app.Activity;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The editor's "More" button: the options without a button of their own are the items of the
 * editor's navigation drawer, so showing them opens the drawer.
 */
public class OptionsSheet {

    public void show(Activity activity) {
        // Expects the activity's layout to contain drawer_layout; without it this is null and
        // openDrawer throws.
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START);
    }
}
