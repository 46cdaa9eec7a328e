package com.alrezo.back3d;

import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: schedules the background job, opens the feature menu and closes, so that back from
 * the menu leaves the app.
 */
public class SplashActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.scheduleJob(this);
        startActivity(new Intent(this, FeatureSelector.class));
        finish();
    }
}
