/*
 * Decides whether ads may be personalized, then loads one native ad into the activity's
 * NativeAdView. checkConsent asks the consent SDK for the user's status. A known status sets
 * personalizedAds directly. For UNKNOWN inside the EEA or at an unknown location, the consent form
 * is shown and its result sets the flag instead. Every resolved path ends in onConsentResolved,
 * which calls loadNativeAd. The ad request carries the npa extra only when personalizedAds is
 * false. The context must be an Activity, and setAdsId should be called before consent resolves,
 * because the loader reads adsId at that point.
 */
package com.sollazo.toolbox.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.button.MaterialButton
import com.sollazo.toolbox.R
import java.net.MalformedURLException
import java.net.URL
import timber.log.Timber

class AdConsentManager(private val context: Context) {

    /**
     * Holds the last ad received. populateNativeAd destroys the previous ad before replacing it.
     */
    var nativeAd: NativeAd? = null
        private set

    private var consentForm: ConsentForm? = null

    /**
     * Stays true unless a consent result or failure sets it false. It is read only when a request
     * is built.
     */
    private var personalizedAds = true

    private var adsId = ""

    /**
     * Reads personalizedAds at call time, so it gives the intended request only after consent
     * resolution has set that flag.
     */
    private fun buildAdRequest(): AdRequest {
        return if (personalizedAds) {
            buildPersonalizedRequest()
        } else {
            buildNonPersonalizedRequest()
        }
    }

    private fun adRequestBuilder(): AdRequest.Builder {
        return AdRequest.Builder()
    }

    private fun buildNonPersonalizedRequest(): AdRequest {
        val extras = Bundle()
        // An npa value of 1 is the AdMob network extra that asks for non-personalized ads.
        extras.putString("npa", "1")
        return adRequestBuilder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build()
    }

    private fun buildPersonalizedRequest(): AdRequest {
        return adRequestBuilder().build()
    }

    @SuppressLint("InflateParams")
    private fun loadNativeAd() {
        // The cast throws ClassCastException unless this manager was given an Activity. The view
        // is looked up in that activity's current layout.
        val adView = (context as Activity).findViewById<NativeAdView>(R.id.nativeAdView)
        val builder = AdLoader.Builder(context, adsId)

        // Each loaded ad is bound into the same adView. NativeAdListener makes that view visible
        // when loading succeeds.
        builder.forNativeAd { nativeAd -> populateNativeAd(nativeAd, adView) }

        builder.withAdListener(NativeAdListener(adView))
            .build()
            .loadAd(buildAdRequest())
    }

    private fun populateNativeAd(nativeAd: NativeAd, adView: NativeAdView) {
        try {
            // Destroys the ad held so far before the new one replaces it.
            this.nativeAd?.destroy()

            // The ad is stored before binding, so it is kept even when the binding below throws.
            this.nativeAd = nativeAd

            // Set the ad assets.
            adView.iconView = adView.findViewById(R.id.ad_app_icon)
            // These ids must exist inside the NativeAdView layout. If one is missing, the casts
            // below fail, and the catch only logs the failure.
            adView.headlineView = adView.findViewById(R.id.ad_headline)
            adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)

            (adView.headlineView as TextView).text = nativeAd.headline

            // Optional assets are hidden when the ad does not provide them.
            if (nativeAd.icon == null) {
                adView.iconView.visibility = View.GONE
            } else {
                (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
                adView.iconView.visibility = View.VISIBLE
            }

            if (nativeAd.advertiser == null) {
                // INVISIBLE keeps the advertiser's space in the layout, unlike the icon, which is
                // set to GONE and frees its space.
                adView.advertiserView.visibility = View.INVISIBLE
            } else {
                (adView.advertiserView as TextView).text = nativeAd.advertiser
                adView.advertiserView.visibility = View.VISIBLE
            }

            if (nativeAd.callToAction == null) {
                adView.callToActionView.visibility = View.INVISIBLE
            } else {
                adView.callToActionView.visibility = View.VISIBLE
                (adView.callToActionView as MaterialButton).text = nativeAd.callToAction
            }

            // Attach the populated view to this native ad.
            adView.setNativeAd(nativeAd)
        } catch (e: Exception) {
            // Any failure while binding is only logged, and the view keeps whatever state it had
            // reached.
            Timber.e(e, "Error populating the native ad view")
        }

    }

    private fun onConsentResolved(adsType: AdsType) {
        when (adsType) {
            // AdsType has a single value, so this when covers every case.
            AdsType.NATIVE_BANNER_ADS -> loadNativeAd()
        }
    }

    private fun showConsentFormDialog(adsType: AdsType) {
        val privacyUrl: URL

        try {
            privacyUrl = URL("https://appmaker.example/main-page/privacy-policy/")
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            // Returning here leaves consent unresolved, so no ad is loaded on this path.
            return
        }

        consentForm = ConsentForm.Builder(context, privacyUrl)
            .withListener(object : ConsentFormListener() {
                override fun onConsentFormClosed(
                    consentStatus: ConsentStatus?,
                    userPrefersAdFree: Boolean?
                ) {
                    ConsentInformation.getInstance(context).setConsentStatus(consentStatus)
                    // A null status falls through to the empty else branch, so closing the form
                    // without a status loads no ad.
                    when (consentStatus) {
                        ConsentStatus.PERSONALIZED -> {
                            personalizedAds = true
                            onConsentResolved(adsType)
                        }
                        ConsentStatus.NON_PERSONALIZED -> {
                            personalizedAds = false
                            onConsentResolved(adsType)
                        }
                        ConsentStatus.UNKNOWN -> {
                            // After the form, UNKNOWN gets personalized ads only when isRequestLocationInEeaOrUnknown is
                            // false, the same test checkConsent uses.
                            personalizedAds = !ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown
                            onConsentResolved(adsType)
                        }
                        else -> {
                        }
                    }
                }

                override fun onConsentFormError(errorDescription: String?) {
                    // If the form fails, the code falls back to non-personalized ads rather than
                    // skipping the ad.
                    personalizedAds = false
                    onConsentResolved(adsType)
                }

                override fun onConsentFormLoaded() {
                    // The form is shown with show() from this callback. A failure to show it is
                    // logged and not rethrown.
                    consentForm?.let {
                        try {
                            it.show()
                        } catch (e: Exception) {
                            Timber.d(e, "Error show the consent dialog")
                        }
                    }
                }

                override fun onConsentFormOpened() {
                }
            })
            .withPersonalizedAdsOption()
            .withNonPersonalizedAdsOption()
            .build()

        // consentForm is assigned before load() runs because the listener reads that field.
        consentForm!!.load()
    }

    /**
     * The listener callbacks run later, so personalizedAds is settled only once one of them fires.
     */
    fun checkConsent(adsType: AdsType) {
        ConsentInformation.getInstance(context)
            .requestConsentInfoUpdate(arrayOf("pub-0000000000000000"), object : ConsentInfoUpdateListener {
                override fun onFailedToUpdateConsentInfo(errorDescription: String) {
                    // Without consent information, the request falls back to non-personalized ads.
                    personalizedAds = false
                    onConsentResolved(adsType)
                }

                override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                    when (consentStatus) {
                        ConsentStatus.PERSONALIZED -> {
                            personalizedAds = true
                            onConsentResolved(adsType)
                        }
                        ConsentStatus.NON_PERSONALIZED -> {
                            personalizedAds = false
                            onConsentResolved(adsType)
                        }
                        ConsentStatus.UNKNOWN -> {
                            // The form is shown only when isRequestLocationInEeaOrUnknown is true. Otherwise personalized ads
                            // are requested without asking.
                            if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown) {
                                try {
                                    showConsentFormDialog(adsType)
                                } catch (e: Resources.NotFoundException) {
                                    // A missing resource while the form is being built also falls
                                    // back to non-personalized ads.
                                    personalizedAds = false
                                    onConsentResolved(adsType)
                                }
                            } else {
                                personalizedAds = true
                                onConsentResolved(adsType)
                            }

                        }
                    }
                }
            })
    }

    fun setAdsId(adsId: String) {
        // loadNativeAd reads this value and passes it to AdLoader.Builder as the ad unit id.
        this.adsId = adsId
    }

    enum class AdsType {
        /**
         * Selects what onConsentResolved loads once consent is settled.
         */
        NATIVE_BANNER_ADS
    }
}
