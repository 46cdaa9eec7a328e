package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing library's BillingResult (see BillingClient): a response code.
 */
public class BillingResult {
    public static final class Builder {
        public int responseCode;

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            BillingResult result = new BillingResult();
            result.responseCode = responseCode;
            return result;
        }
    }

    public int responseCode;

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }
}
