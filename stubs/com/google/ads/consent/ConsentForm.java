// Stand-in for the Google consent SDK (com.google.ads.consent): not the vendor's code; no network, written from this app's calls.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

/**
 * The form has no page to load without a network: by default load() reports onConsentFormError.
 * Only a test's own call to {@link #setTestFormResult} makes it load, and then show() reports the
 * form opened and closed with that status (the user's choice).
 */
public class ConsentForm {
    private static ConsentStatus testFormResult;

    private final ConsentFormListener listener;
    private boolean loaded;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    /** Test hook: the status the user picks in the form; null (the default) makes loading fail. */
    public static void setTestFormResult(ConsentStatus status) {
        testFormResult = status;
    }

    public void load() {
        if (testFormResult == null) {
            if (listener != null) {
                listener.onConsentFormError("Could not load the consent form (stand-in without network)");
            }
            return;
        }
        loaded = true;
        if (listener != null) {
            listener.onConsentFormLoaded();
        }
    }

    public void show() {
        if (!loaded) {
            // Throws when not loaded, where the consent SDK reports this message through
            // onConsentFormError instead.
            throw new IllegalStateException("Consent form is not ready to be displayed.");
        }
        if (listener != null) {
            listener.onConsentFormOpened();
            // userPrefersAdFree is always false; the consent SDK's builder also offers
            // withAdFreeOption, absent here.
            listener.onConsentFormClosed(testFormResult, false);
        }
    }

    public static class Builder {
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyPolicyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(listener);
        }
    }
}
