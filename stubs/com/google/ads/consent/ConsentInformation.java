// Stand-in for the Google consent SDK (com.google.ads.consent): not the vendor's code; no network, written from this app's calls.
package com.google.ads.consent;

import android.content.Context;

/**
 * Without a network the update fails by default (onFailedToUpdateConsentInfo). Only a test's own
 * call to {@link #setTestConsentStatus} makes it report a status, and {@link #setTestLocationInEea}
 * sets whether the user counts as in the EEA (or of unknown location, the default).
 */
public class ConsentInformation {
    private static ConsentInformation instance;
    private static ConsentStatus testConsentStatus;
    private static boolean testLocationInEea = true;

    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /** Test hook: the status every later update reports; null (the default) makes it fail. */
    public static void setTestConsentStatus(ConsentStatus status) {
        testConsentStatus = status;
    }

    /** Test hook: what isRequestLocationInEeaOrUnknown answers (true by default). */
    public static void setTestLocationInEea(boolean inEea) {
        testLocationInEea = inEea;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        ConsentStatus status = testConsentStatus;
        if (status == null) {
            listener.onFailedToUpdateConsentInfo("Could not update consent info (stand-in without network)");
        } else {
            listener.onConsentInfoUpdated(status);
        }
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        // Set only by the test hook, whatever update ran; the consent SDK answers from its last
        // update.
        return testLocationInEea;
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        // Kept in memory only, where the consent SDK saves it in shared preferences.
        this.consentStatus = consentStatus;
    }
}
