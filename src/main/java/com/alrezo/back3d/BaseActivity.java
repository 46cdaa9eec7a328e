/*
 * Keeps ExtendedApp's static current-activity reference pointing at the activity in front.
 * onCreate and onResume register this activity. onDestroy clears the reference only while it still
 * points here, so it does not wipe an activity registered since.
 */
package com.alrezo.back3d;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    public final void clearCurrentActivity() {
        // Identity comparison against the stored activity, so destroying an older activity leaves
        // a newer one registered.
        if (equals(ExtendedApp.getCurrentActivity())) {
            ExtendedApp.setCurrentActivity(null);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ExtendedApp.setCurrentActivity(this);
    }

    @Override
    public void onDestroy() {
        clearCurrentActivity();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ExtendedApp.setCurrentActivity(this);
    }
}
