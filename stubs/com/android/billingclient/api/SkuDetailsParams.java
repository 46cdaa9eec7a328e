package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play Billing library's SkuDetailsParams (see BillingClient).
 */
public class SkuDetailsParams {
    public static final class Builder {
        public SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skus = skus;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }

    public List<String> skus;
    public String type;

    public static Builder newBuilder() {
        return new Builder();
    }
}
