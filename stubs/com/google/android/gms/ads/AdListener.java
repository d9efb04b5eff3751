// Stand-in for the Google Mobile Ads SDK: not the vendor's code; no network, written from this app's calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
