// Stand-in for Google Play Billing (com.android.billingclient.api): not the vendor's code; no network, written from this app's calls.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
