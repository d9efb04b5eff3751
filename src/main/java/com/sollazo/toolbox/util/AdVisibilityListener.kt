/*
 * Makes the native ad view visible once its ad has loaded, so it stays hidden until then.
 */
package com.sollazo.toolbox.util

import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.nativead.NativeAdView

class AdVisibilityListener(private val adView: NativeAdView) : AdListener() {
    override fun onAdLoaded() {
        adView.visibility = View.VISIBLE
    }
}
