// Stand-in for Google Play Billing (com.android.billingclient.api): not the vendor's code; no network, written from this app's calls.
package com.android.billingclient.api;

public class BillingFlowParams {
    private final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Read by the stand-in BillingClient. */
    SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public static class Builder {
        private SkuDetails skuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /**
         * Builds without SkuDetails, where Play Billing throws IllegalArgumentException.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
