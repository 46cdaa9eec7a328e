package io.adtrace.sdk;

import android.content.Context;

/**
 * Stand-in for the AdTrace SDK's configuration (io.adtrace.sdk.AdTraceConfig), which no registry
 * here serves. It only holds the values it is given.
 */
public class AdTraceConfig {
    public Context context;
    public String appToken;
    public String environment;
    public boolean sendInstalledApps;

    public AdTraceConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void enableSendInstalledApps(boolean enabled) {
        sendInstalledApps = enabled;
    }
}
