// Stand-in for Google Play Billing (com.android.billingclient.api): not the vendor's code; no network, written from this app's calls.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

/** Made only by the stand-in BillingClient, for a product a test has marked as bought. */
public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(sku));
    }

    /**
     * Fixed false, so every query still lists it unacknowledged after acknowledgePurchase, unlike
     * Play Billing.
     */
    public boolean isAcknowledged() {
        return false;
    }

    public String getPurchaseToken() {
        return "stand-in-token-" + sku;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }
}
