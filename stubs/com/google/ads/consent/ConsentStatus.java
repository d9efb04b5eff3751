// Stand-in for the Google consent SDK (com.google.ads.consent): not the vendor's code; no network, written from this app's calls.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
