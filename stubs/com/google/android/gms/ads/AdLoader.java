// Stand-in for the Google Mobile Ads SDK: not the vendor's code; no network, written from this app's calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Loads nothing from a network. By default there is no ad to give (as offline): loadAd delivers
 * nothing. Only a test's own call to {@link #setTestAd} makes it deliver an ad. {@link #getLastRequest} lets a test see the request that was made.
 */
public class AdLoader {
    private static NativeAd testAd;
    private static AdRequest lastRequest;

    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(NativeAd.OnNativeAdLoadedListener nativeAdListener, AdListener adListener) {
        this.nativeAdListener = nativeAdListener;
        this.adListener = adListener;
    }

    /** Test hook: the ad every later load delivers; null (the default) gives none. */
    public static void setTestAd(NativeAd ad) {
        testAd = ad;
    }

    /** Test hook: the request of the last loadAd call, or null. */
    public static AdRequest getLastRequest() {
        return lastRequest;
    }

    public void loadAd(AdRequest adRequest) {
        lastRequest = adRequest;
        NativeAd ad = testAd;
        if (ad == null) {
            // No callback fires, where the Mobile Ads SDK reports a failed load through
            // AdListener.onAdFailedToLoad.
            return;
        }
        if (nativeAdListener != null) {
            // Delivered at once on the caller's thread; the SDK delivers it later, after a network
            // request.
            nativeAdListener.onNativeAdLoaded(ad);
        }
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdListener, adListener);
        }
    }
}
