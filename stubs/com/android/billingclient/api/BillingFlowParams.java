package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing library's BillingFlowParams (see BillingClient).
 */
public class BillingFlowParams {
    public static final class Builder {
        public BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }

    public SkuDetails skuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }
}
