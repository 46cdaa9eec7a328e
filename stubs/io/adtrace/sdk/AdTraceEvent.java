package io.adtrace.sdk;

/**
 * Stand-in for the AdTrace SDK's event (io.adtrace.sdk.AdTraceEvent), which no registry here
 * serves: it only holds its token and value, and AdTrace.trackEvent sends nothing.
 */
public class AdTraceEvent {
    public String eventToken;
    public String eventValue;

    public AdTraceEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }
}
