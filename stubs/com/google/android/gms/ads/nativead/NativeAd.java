// Stand-in for the Google Mobile Ads SDK: not the vendor's code; no network, written from this app's calls.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/** A test builds one with its assets (any may be null) and hands it to AdLoader.setTestAd. */
public class NativeAd {
    private final String headline;
    private final Image icon;
    private final String advertiser;
    private final String callToAction;
    private boolean destroyed;

    /**
     * Public here so a test can build one; the SDK's NativeAd is abstract and is obtained through
     * an AdLoader.
     */
    public NativeAd(String headline, Image icon, String advertiser, String callToAction) {
        this.headline = headline;
        this.icon = icon;
        this.advertiser = advertiser;
        this.callToAction = callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public Image getIcon() {
        return icon;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void destroy() {
        destroyed = true;
    }

    /** Test hook: whether destroy() was called. */
    public boolean isDestroyed() {
        return destroyed;
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
