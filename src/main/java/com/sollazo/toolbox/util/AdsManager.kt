/*
 * Picks personalized or non-personalized AdMob requests from the user's consent state, then loads
 * one native ad into the activity's ad view. The public entry is checkConsent: it asks for an
 * update of the consent info and, if the status is unknown for a user in the EEA or of unknown
 * location, loads and shows a consent form. Every consent path that reaches an outcome sets
 * personalizedAds first and then calls onAdsTypeReady. The request is then built from that flag,
 * and populateNativeAd fills the view with the ad's assets. Calls are asynchronous, so the flag is
 * read when the ad load starts, not when checkConsent is called.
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

class AdsManager(private val context: Context) {
    private var consentForm: ConsentForm? = null
    /**
     * Ad unit id handed to AdLoader.Builder; it has to be set before consent resolves, because the
     * load starts from the consent callbacks.
     */
    var adsId = ""

    /**
     * Written by the consent callbacks and read only by adRequest, so it has to be set before
     * onAdsTypeReady runs.
     */
    private var personalizedAds = true
    /**
     * Holds the ad shown now; it is destroyed when a newer ad replaces it in populateNativeAd.
     */
    var nativeAd: NativeAd? = null
        private set

    private var nativeAdView: NativeAdView? = null

    enum class AdsType {
        NATIVE_BANNER_ADS
    }

    private fun adRequestBuilder(): AdRequest.Builder {
        return AdRequest.Builder()
    }

    /**
     * Chooses the request variant from the consent outcome stored in personalizedAds.
     */
    private fun adRequest(): AdRequest {
        return if (personalizedAds) {
            personalizedRequest()
        } else {
            nonPersonalizedRequest()
        }
    }

    private fun personalizedRequest(): AdRequest {
        return adRequestBuilder().build()
    }

    private fun nonPersonalizedRequest(): AdRequest {
        // The AdMob adapter reads "npa" = "1" in its extras bundle as a request for
        // non-personalized ads.
        val extras = Bundle()
        extras.putString("npa", "1")

        return adRequestBuilder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()
    }

    /**
     * Show a consent form and load ads when user completed consent.
     */
    private fun showConsentForm(adsType: AdsType) {
        // If the URL cannot be built, the method returns before any form is created, and no ad
        // load starts from this path.
        val privacyUrl: URL = try {
            URL("https://developer.example/privacy-policy/")
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            return
        }


        // The form offers both the personalized and the non-personalized option. Its listener sets
        // personalizedAds from the user's choice and then starts the ad load.
        consentForm = ConsentForm.Builder(context, privacyUrl)
                .withListener(object : ConsentFormListener() {
                    override fun onConsentFormClosed(consentStatus: ConsentStatus?, userPrefersAdFree: Boolean?) {
                        val consentInformation = ConsentInformation.getInstance(context)
                        // The returned status is saved in ConsentInformation before the null
                        // check, so the saved value changes even when no choice came back.
                        consentInformation.consentStatus = consentStatus

                        // A null status ends here without loading an ad.
                        val status = consentStatus ?: return
                        when (status) {
                            ConsentStatus.PERSONALIZED -> {
                                /** Consent status: PERSONALIZED */
                                personalizedAds = true
                                onAdsTypeReady(adsType)
                            }
                            ConsentStatus.NON_PERSONALIZED -> {
                                /** Consent status: NON_PERSONALIZED */
                                personalizedAds = false
                                onAdsTypeReady(adsType)
                            }
                            // Personalized only when the request location is known to be outside
                            // the EEA.
                            ConsentStatus.UNKNOWN -> {
                                /** Consent status: UNKNOWN */
                                personalizedAds = !ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown
                                onAdsTypeReady(adsType)
                            }
                        }
                    }

                    // A form error still loads an ad, but a non-personalized one.
                    override fun onConsentFormError(errorDescription: String?) {
                        personalizedAds = false
                        onAdsTypeReady(adsType)
                    }

                    // The form can be shown only after its asynchronous load finishes. If show
                    // throws, the error is logged and no ad load follows.
                    override fun onConsentFormLoaded() {
                        /** Show the Consent Form */
                        if (consentForm != null) {
                            try {
                                consentForm!!.show()
                            } catch (error: Exception) {
                                Timber.d(error, "Error show the consent dialog")
                            }
                        }
                    }

                    override fun onConsentFormOpened() {}

                }).withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build()


        // Starts the asynchronous form load; showing happens in onConsentFormLoaded. The non-null
        // assertion holds because the form was assigned just above.
        consentForm!!.load()
    }

    /**
     * The one point every consent path goes through; NATIVE_BANNER_ADS is the only enum value, so
     * every call here loads a native ad.
     */
    private fun onAdsTypeReady(adsType: AdsType) {
        if (adsType == AdsType.NATIVE_BANNER_ADS) {
            loadNativeAd()
        }
    }

    /**
     * Checks and update user consent information
     */
    @SuppressLint("NewApi")
    public fun checkConsent(adsType: AdsType) {
        val publisherIds = arrayOf("=")
        val consentInformation = ConsentInformation.getInstance(context)
        // The update is asynchronous. Exactly one of the two callbacks runs, and it decides
        // personalization before loading or asking.
        consentInformation.requestConsentInfoUpdate(publisherIds, object : ConsentInfoUpdateListener {
            override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                when (consentStatus) {
                    ConsentStatus.PERSONALIZED -> {
                        /** Consent status: PERSONALIZED */
                        personalizedAds = true
                        onAdsTypeReady(adsType)
                    }
                    ConsentStatus.NON_PERSONALIZED -> {
                        /** Consent status: NON_PERSONALIZED */
                        personalizedAds = false
                        onAdsTypeReady(adsType)
                    }
                    ConsentStatus.UNKNOWN -> {
                        /** Consent status: UNKNOWN */
                        // Only users in the EEA, or of unknown location, are asked; everyone else
                        // gets personalized ads.
                        if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown) {
                            // A missing resource while building or showing the form falls back to
                            // non-personalized ads and still loads.
                            try {
                                showConsentForm(adsType)
                            } catch (notFound: Resources.NotFoundException) {
                                personalizedAds = false
                                onAdsTypeReady(adsType)
                            }

                        } else {
                            personalizedAds = true
                            onAdsTypeReady(adsType)
                        }
                    }
                }
            }

            // Without up-to-date consent info, the ad is requested as non-personalized.
            override fun onFailedToUpdateConsentInfo(errorDescription: String) {
                personalizedAds = false
                onAdsTypeReady(adsType)
            }
        })
    }

    @SuppressLint("InflateParams")
    private fun loadNativeAd() {
        // The context must be an Activity whose current layout holds R.id.nativeAdView; any other
        // Context throws ClassCastException here.
        val nativeAdView = (context as Activity).findViewById<NativeAdView>(R.id.nativeAdView)

        // forNativeAd fills the view when an ad arrives, and AdVisibilityListener reveals it on
        // onAdLoaded. adRequest() is evaluated now, so it uses personalizedAds as it stands at
        // this call.
        val builder = AdLoader.Builder(context, adsId)
        builder.forNativeAd { nativeAd ->
            populateNativeAd(nativeAd, nativeAdView)

        }.withAdListener(AdVisibilityListener(nativeAdView)).build().loadAd(adRequest())
    }

    /**
     * Any exception, such as a layout view of an unexpected type failing a cast, is logged and
     * leaves the view only partly filled.
     */
    private fun populateNativeAd(nativeAd: NativeAd, adView: NativeAdView) {
        try {
            // Releases the previous ad before it is replaced.
            this.nativeAd?.destroy()
            this.nativeAd = nativeAd
            this.nativeAdView = adView

            // Registering the asset views lets the SDK link them to this ad.
            adView.iconView = adView.findViewById(R.id.ad_app_icon)
            adView.headlineView = adView.findViewById(R.id.ad_headline)
            adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)

            /** Populate headline and app icon */
            (adView.headlineView as TextView).text = nativeAd.headline

            if (nativeAd.icon == null) {
                // A missing icon collapses its view (GONE), while the missing advertiser and
                // button below use INVISIBLE and keep their space.
                adView.iconView.visibility = View.GONE
            } else {
                (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
                adView.iconView.visibility = View.VISIBLE
            }

            /** Populate advertiser/brand name */
            if (nativeAd.advertiser == null) {
                adView.advertiserView.visibility = View.INVISIBLE
            } else {
                (adView.advertiserView as TextView).text = nativeAd.advertiser
                adView.advertiserView.visibility = View.VISIBLE
            }

            /** Populate button text */
            if (nativeAd.callToAction == null) {
                adView.callToActionView.visibility = View.INVISIBLE
            } else {
                adView.callToActionView.visibility = View.VISIBLE
                (adView.callToActionView as MaterialButton).text = nativeAd.callToAction
            }

            // Assigning the ad last binds it to the view after all asset views have been
            // registered and filled.
            adView.nativeAd = nativeAd
        } catch (exception: Exception) {
            Timber.e(exception, "Error populating the native ad view")
        }
    }

}
