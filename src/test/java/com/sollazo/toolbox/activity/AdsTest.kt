/*
 * Checks how MainActivity's ad loading reacts to a purchase, to the consent outcome and to a
 * loaded native ad. BillingClient, AdLoader, ConsentInformation and ConsentForm expose static test
 * hooks, and resetStandIns returns them to their defaults before every test. A load is detected
 * when AdLoader.getLastRequest returns a different object after startMain. The request's AdMob
 * network extras show whether it was sent non-personalized. The last two tests check how the ad
 * fills NativeAdView's child views and that it is released when the activity is destroyed.
 */
package com.sollazo.toolbox.activity

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.sollazo.toolbox.R
import com.sollazo.toolbox.util.BillingManager
import com.sollazo.toolbox.util.ToolboxPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    @Before
    fun setUp() = resetStandIns()

    private fun adView(activity: MainActivity) = activity.findViewById<NativeAdView>(R.id.nativeAdView)

    @Test
    fun unpaidStartLoadsAnAdRequestAndPaidStartDoesNot() {
        val before = AdLoader.getLastRequest()
        val activity = startMain().get()
        // assertNotSame compares identity, so only a newly built request passes.
        assertNotSame(before, AdLoader.getLastRequest())
        assertFalse(ToolboxPreferences.isPremiumVersion())
        // The stand-in is offline by default: no ad, the view stays hidden.
        assertEquals(View.GONE, adView(activity).visibility)

        // Once the remove-ads purchase is reported, a second start must build no request, so the
        // last request is still the same object.
        BillingClient.setTestPurchasedSku(BillingManager.SKU_REMOVE_ADS)
        val last = AdLoader.getLastRequest()
        startMain()
        assertSame(last, AdLoader.getLastRequest())
    }

    @Test
    fun eachConsentOutcomeLoadsTheMatchingRequest() {
        // Each case holds the stored consent status (null makes the consent update fail), whether
        // the user is in the EEA, and what the form returns (null makes a shown form fail). npa is
        // true when the request must carry npa "1". Only a PERSONALIZED answer, stored or picked
        // in the form, or UNKNOWN outside the EEA gives a personalized request. Every failure or
        // unknown answer inside the EEA falls back to non-personalized.
        class Case(val name: String, val status: ConsentStatus?, val inEea: Boolean, val form: ConsentStatus?, val npa: Boolean)
        for (c in listOf(
            Case("personalized", ConsentStatus.PERSONALIZED, true, null, false),
            Case("non-personalized", ConsentStatus.NON_PERSONALIZED, true, null, true),
            Case("unknown outside the EEA, no form", ConsentStatus.UNKNOWN, false, null, false),
            Case("unknown, form picks personalized", ConsentStatus.UNKNOWN, true, ConsentStatus.PERSONALIZED, false),
            Case("unknown, form picks non-personalized", ConsentStatus.UNKNOWN, true, ConsentStatus.NON_PERSONALIZED, true),
            Case("unknown, form closed unknown", ConsentStatus.UNKNOWN, true, ConsentStatus.UNKNOWN, true),
            Case("failed update", null, true, null, true),
            Case("form error", ConsentStatus.UNKNOWN, true, null, true))) {
            ConsentInformation.setTestConsentStatus(c.status)
            ConsentInformation.setTestLocationInEea(c.inEea)
            ConsentForm.setTestFormResult(c.form)
            val before = AdLoader.getLastRequest()
            startMain()
            val request = AdLoader.getLastRequest()
            assertNotSame(c.name, before, request)
            /**
             * With ?. a personalized request passes whether it has no AdMob extras bundle at all
             * or has a bundle without the npa key.
             */
            val npa = request.getNetworkExtrasBundle(AdMobAdapter::class.java)?.getString("npa")
            assertEquals(c.name, if (c.npa) "1" else null, npa)
        }
    }

    @Test
    fun loadedAdFillsTheNativeAdView() {
        // toInt() is needed because the ARGB literal exceeds Int's range and is typed as Long.
        val icon = ColorDrawable(0xFF00FF00.toInt())
        val ad = NativeAd("Headline", NativeAd.Image(icon), "Advertiser", "Install")
        AdLoader.setTestAd(ad)
        var view = adView(startMain().get())
        assertEquals(View.VISIBLE, view.visibility)
        assertSame(ad, view.nativeAd)
        assertEquals("Headline", view.findViewById<TextView>(R.id.ad_headline).text.toString())
        assertSame(icon, view.findViewById<ImageView>(R.id.ad_app_icon).drawable)
        assertEquals("Advertiser", view.findViewById<TextView>(R.id.ad_advertiser).text.toString())
        assertEquals("Install", view.findViewById<TextView>(R.id.ad_call_to_action).text.toString())
        listOf(R.id.ad_app_icon, R.id.ad_advertiser, R.id.ad_call_to_action).forEach {
            assertEquals(View.VISIBLE, view.findViewById<View>(it).visibility)
        }

        // In a headline-only ad, the missing icon is GONE and takes no space. The missing
        // advertiser and call to action are INVISIBLE, so they keep their space.
        AdLoader.setTestAd(NativeAd("Only a headline", null, null, null))
        view = adView(startMain().get())
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("Only a headline", view.findViewById<TextView>(R.id.ad_headline).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.ad_app_icon).visibility)
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.ad_advertiser).visibility)
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.ad_call_to_action).visibility)
    }

    @Test
    fun destroyReleasesTheNativeAd() {
        val ad = NativeAd("Headline", null, null, null)
        AdLoader.setTestAd(ad)
        val controller = startMain()
        assertFalse(ad.isDestroyed)
        // The controller must pass through pause and stop before destroy. The ad must stay alive
        // until destroy runs.
        controller.pause().stop().destroy()
        assertTrue(ad.isDestroyed)
    }
}
