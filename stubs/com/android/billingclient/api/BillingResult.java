// Stand-in for Google Play Billing (com.android.billingclient.api): not the vendor's code; no network, written from this app's calls.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
