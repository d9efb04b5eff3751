/*
 * Robolectric tests of the support tab in MainActivity. openSupportTab starts the activity, pages
 * the ViewPager to page 4 and returns the one SupportFragment's view. click clears recorded
 * activity starts, clicks a view by id and runs queued main-looper work, so each
 * nextStartedActivity check sees only what that click started. Remove-ads purchases go through
 * BillingClient and fail until setTestPurchasedSku names the product being bought. Premium state
 * is read and written through ToolboxPreferences.
 */
package com.sollazo.toolbox.support

import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.BillingClient
import com.sollazo.toolbox.R
import com.sollazo.toolbox.activity.MainActivity
import com.sollazo.toolbox.activity.resetStandIns
import com.sollazo.toolbox.activity.startMain
import com.sollazo.toolbox.util.BillingManager
import com.sollazo.toolbox.util.ToolboxPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SupportFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    /**
     * BillingClient keeps the bought product in a static field that outlives a test;
     * removeAdsUnpaidChangesNothing needs none set when it starts.
     */
    @Before
    fun setUp() = resetStandIns()

    /** MainActivity with its support tab (4) shown; returns the tab's view. */
    private fun openSupportTab(): View {
        activity = startMain().get()
        activity.findViewById<ViewPager>(R.id.viewPager).currentItem = 4
        // Lets work that the page change queued on the main looper run before the fragment is
        // looked up.
        ShadowLooper.idleMainLooper()
        // single() throws unless exactly one SupportFragment is attached; requireView throws if it
        // has no view yet.
        return activity.supportFragmentManager.fragments.filterIsInstance<SupportFragment>().single().requireView()
    }

    private fun click(view: View, id: Int) {
        shadowOf(activity).clearNextStartedActivities()
        view.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun versionLabelNamesAppAndVersion() {
        val label = openSupportTab().findViewById<TextView>(R.id.appVersion)
        val versionName = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        // Expected text: the app name, the word Version, then the installed versionName.
        assertEquals("${app.getString(R.string.app_name)} Version $versionName", label.text.toString())
    }

    @Test
    fun whatsNewShowsTheChangeLogInTheLabelColour() {
        val view = openSupportTab()
        // 0xFF1A2B3C is opaque with RGB 1A2B3C, so the page must colour list items #1A2B3C without
        // the alpha byte; toInt() is needed because the literal is past Int.MAX_VALUE.
        view.findViewById<TextView>(R.id.appVersion).setTextColor(0xFF1A2B3C.toInt())
        click(view, R.id.btnWhatNew)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val loaded = shadowOf(dialog.findViewById<WebView>(R.id.webViewChangeLog)).lastLoadData
        assertEquals("base64", loaded.encoding)
        val html = String(Base64.decode(loaded.data, Base64.DEFAULT), Charsets.UTF_8)
        // Any whitespace may sit between the brace and the colour; the page itself is the failure
        // message.
        assertTrue(html, Regex("""li \{\s*color: #1A2B3C;""").containsMatchIn(html))
        assertTrue(html.contains("<li>App improvements</li>"))
    }

    @Test
    fun moreAppsRateAndShareOpenTheirPages() {
        val view = openSupportTab()
        click(view, R.id.btnMoreApp)
        var started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertTrue(started.dataString!!.startsWith("https://play.google.com/store/apps/dev?id="))

        click(view, R.id.btnRateApp)
        started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("market://details?id=${app.packageName}"), started.data)

        click(view, R.id.btnShareApp)
        started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        // The share intent travels inside the chooser as EXTRA_INTENT.
        @Suppress("DEPRECATION")
        val share = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun removeAdsUnpaidChangesNothing() {
        val view = openSupportTab()
        click(view, R.id.btnRemoveAds)
        assertFalse(ToolboxPreferences.isPremiumVersion())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.btnRemoveAds).visibility)
        assertNull(ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun purchaseStoresPremiumHidesButtonThanksAndReopensMain() {
        val view = openSupportTab()
        // Set only once the tab is open: from here on queryPurchasesAsync also lists the product,
        // so setting it earlier would let a start-up purchase query see it as owned.
        BillingClient.setTestPurchasedSku(BillingManager.SKU_REMOVE_ADS)
        click(view, R.id.btnRemoveAds)
        assertTrue(ToolboxPreferences.isPremiumVersion())
        assertEquals(View.GONE, view.findViewById<View>(R.id.btnRemoveAds).visibility)
        assertEquals(app.getString(R.string.thank_you), ShadowToast.getTextOfLatestToast())
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun storedPremiumHidesRemoveAdsOnOpen() {
        // Stored before the tab opens, so it is already set when the fragment builds its view.
        ToolboxPreferences.setPremiumVersion(true)
        assertEquals(View.GONE, openSupportTab().findViewById<View>(R.id.btnRemoveAds).visibility)
    }
}
