package com.sollazo.toolbox.util

import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Makes the ad view visible when onAdLoaded() fires; nothing in this class hides it again.
 */
class NativeAdListener(private val view: NativeAdView) : AdListener() {
    override fun onAdLoaded() {
        view.visibility = View.VISIBLE
    }
}
