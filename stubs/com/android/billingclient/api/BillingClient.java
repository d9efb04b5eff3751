// Stand-in for Google Play Billing (com.android.billingclient.api): not the vendor's code; no network, written from this app's calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers unpaid: it connects, lists no purchase, and a purchase flow ends with SERVICE_UNAVAILABLE.
 * Only a test's own call to {@link #setTestPurchasedSku} makes that product owned: then its flow
 * ends with a purchase and the purchase query lists it. Every answer is given at once, on the caller's
 * thread.
 */
public class BillingClient {
    private static String testPurchasedSku;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** Test hook: the product id that counts as bought; null (the default) means none. */
    public static void setTestPurchasedSku(String sku) {
        testPurchasedSku = sku;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    /**
     * Answers OK before startConnection, whatever the skuType, where Play Billing reports
     * SERVICE_DISCONNECTED while not connected.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), ownedPurchases());
    }

    /**
     * Gives details for every requested id, unlike Play Billing, which returns only products set
     * up for the app.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.getSkuDetails().getSku();
        if (sku.equals(testPurchasedSku)) {
            List<Purchase> purchases = Collections.singletonList(new Purchase(sku));
            purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
            return new BillingResult(BillingResponseCode.OK);
        }
        BillingResult result = new BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE);
        purchasesUpdatedListener.onPurchasesUpdated(result, null);
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        // Reports OK at once for any token; the library sends it to Google Play.
        listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    private List<Purchase> ownedPurchases() {
        List<Purchase> purchases = new ArrayList<>();
        if (testPurchasedSku != null) {
            purchases.add(new Purchase(testPurchasedSku));
        }
        return purchases;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Never throws here, while the Play Billing builder throws IllegalArgumentException when
         * no listener was set or enablePendingPurchases was not called.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }
}
