/*
 * Tests MainActivity's tab titles, the toolbar title that follows the pager, the drawer that
 * selects tabs, and the back button's rate prompt. It also checks that a new intent re-applies the
 * stored night mode. The internal helpers resetStandIns and startMain are shared with AdsTest in
 * the same package. Connectivity is set through the shadow ConnectivityManager, drawer animations
 * are advanced by settle, and dialogs are read back through ShadowDialog.
 */
package com.sollazo.toolbox.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentInformation
import com.google.android.gms.ads.AdLoader
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.android.billingclient.api.BillingClient
import com.sollazo.toolbox.R
import com.sollazo.toolbox.util.DisplayUtils
import com.sollazo.toolbox.util.ToolboxPreferences
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo

/** The stand-ins keep their test hooks in statics: every test starts from their defaults (unpaid, no ad, offline). */
internal fun resetStandIns() {
    BillingClient.setTestPurchasedSku(null)
    AdLoader.setTestAd(null)
    ConsentInformation.setTestConsentStatus(null)
    ConsentInformation.setTestLocationInEea(true)
    ConsentForm.setTestFormResult(null)
}

/**
 * Runs one main-looper idle after setup() so work posted during create and resume has run. It
 * returns the controller so tests can drive later lifecycle steps or new intents.
 */
internal fun startMain(): ActivityController<MainActivity> =
    Robolectric.buildActivity(MainActivity::class.java).setup().also { ShadowLooper.idleMainLooper() }

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetStandIns()

    /**
     * A null active network reads as offline; otherwise a connected Wi-Fi network is reported.
     */
    private fun setConnected(connected: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(if (connected) ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)
    }

    /** The drawer slides only as frames are drawn: draw the window while time passes. */
    private fun settle(activity: MainActivity) {
        // Drawing each frame into a 1x1 canvas is enough to drive the animation. Thirty 20 ms
        // steps advance the clock 600 ms in total.
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        repeat(30) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            activity.window.decorView.draw(canvas)
        }
    }

    @Test
    fun opensWithFiveTabsAndTheirTitles() {
        val activity = startMain().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        val titles = app.resources.getStringArray(R.array.tab_title)
        assertEquals(5, titles.size)
        assertEquals(titles.toList(), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun toolbarFollowsTabAndDrawerSelectsTabByOrder() {
        val activity = startMain().get()
        val titles = app.resources.getStringArray(R.array.tab_title)
        val toolbar = activity.findViewById<MaterialToolbar>(R.id.toolbar)
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        val nav = activity.findViewById<NavigationView>(R.id.navigationView)

        // Setting the page directly must also update the toolbar title, here to titles[2].
        pager.currentItem = 2
        assertEquals(titles[2], toolbar.title.toString())

        drawer.openDrawer(GravityCompat.START, false)
        // Choosing this drawer item must move the pager to index 3, check the item and close the
        // drawer. The close only finishes after settle has run.
        nav.menu.performIdentifierAction(R.id.nav_hide_after_launch, 0)
        settle(activity)
        assertEquals(3, pager.currentItem)
        assertEquals(titles[3], toolbar.title.toString())
        assertTrue(nav.menu.findItem(R.id.nav_hide_after_launch).isChecked)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))

        // The drawer's width is set to the same width as the app's dialogs, which must be
        // positive.
        val width = DisplayUtils.getDialogWidth(activity)
        assertTrue(width > 0)
        assertEquals(width, nav.layoutParams.width)
    }

    @Test
    fun backClosesTheOpenDrawerFirst() {
        // Online and unrated is the case where back would otherwise show the rate prompt. With the
        // drawer open, back must only close the drawer, show no dialog and keep the activity
        // running.
        setConnected(true)
        val activity = startMain().get()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        drawer.openDrawer(GravityCompat.START, false)
        activity.onBackPressed()
        settle(activity)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(activity.isFinishing)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun ratePromptButtonsStoreTheFlagAndFinish() {
        // Each case resets the rated flag to false first. The first back press then shows the
        // prompt instead of finishing.
        setConnected(true)
        // button, rated flag stored, store listing opened
        for ((button, rated, opensStore) in listOf(
            Triple(AlertDialog.BUTTON_NEGATIVE, true, false),
            Triple(AlertDialog.BUTTON_POSITIVE, true, true),
            Triple(AlertDialog.BUTTON_NEUTRAL, false, false))) {
            ToolboxPreferences.setRateApp(false)
            val activity = startMain().get()
            activity.onBackPressed()
            assertFalse(activity.isFinishing)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            dialog.getButton(button).performClick()
            ShadowLooper.idleMainLooper()
            assertEquals("button $button", rated, ToolboxPreferences.isRateApp())
            assertTrue(activity.isFinishing)
            // nextStartedActivity removes and returns the oldest started intent, or null when
            // nothing was started.
            val started = shadowOf(activity).nextStartedActivity
            if (opensStore) {
                assertEquals(Intent.ACTION_VIEW, started.action)
                assertEquals(Uri.parse("market://details?id=${app.packageName}"), started.data)
            } else {
                assertNull(started)
            }
        }
    }

    @Test
    fun backLeavesWhenRatedOrOffline() {
        // Two cases: rated and online, or unrated and offline. Either way back must finish at
        // once. ShadowDialog.reset clears the previous case's dialog so that assertNull really
        // checks this start.
        for ((rated, connected) in listOf(true to true, false to false)) {
            ShadowDialog.reset()
            ToolboxPreferences.setRateApp(rated)
            setConnected(connected)
            val activity = startMain().get()
            activity.onBackPressed()
            assertTrue("rated=$rated connected=$connected", activity.isFinishing)
            assertNull(ShadowDialog.getLatestDialog())
        }
    }

    @Test
    fun newIntentReappliesTheStoredNightModeAndRecreates() {
        val controller = startMain()
        val before = controller.get()
        // A stored value of 2 must come out as MODE_NIGHT_YES, both in the delegate and in the
        // configuration's night bits.
        ToolboxPreferences.setNightModeTheme(2)
        controller.newIntent(Intent(app, MainActivity::class.java))
        ShadowLooper.idleMainLooper()
        val after = controller.get()
        // Recreation replaces the activity, so controller.get() must now return a different
        // instance.
        assertNotSame(before, after)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, after.delegate.localNightMode)
        assertEquals(Configuration.UI_MODE_NIGHT_YES, after.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }
}
