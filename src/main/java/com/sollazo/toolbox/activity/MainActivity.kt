/*
 * Hosts the main screen: a toolbar, a navigation drawer and a tabbed view pager, where drawer
 * items and tabs select the same pages. The result of the billing connection decides whether ads
 * are loaded. Back presses may offer a rating dialog, and a new intent reapplies the stored night
 * mode.
 */
package com.sollazo.toolbox.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.MobileAds
import com.google.android.material.tabs.TabLayout
import com.sollazo.toolbox.NightModeMapper
import com.sollazo.toolbox.R
import com.sollazo.toolbox.binding.ActivityMainBinding
import com.sollazo.toolbox.util.AdConsentManager
import com.sollazo.toolbox.util.BillingManager
import com.sollazo.toolbox.util.DisplayUtils
import com.sollazo.toolbox.util.IntentHelper
import com.sollazo.toolbox.util.SystemUtils
import com.sollazo.toolbox.util.ToolboxPreferences
import kotlinx.coroutines.launch
import rate.app.dialog.RateButton
import rate.app.dialog.RateDialog

class MainActivity : AppCompatActivity(), BillingManager.BillingListener {

    private lateinit var binding: ActivityMainBinding
    /**
     * Created only when no purchase is found, and kept so onDestroy can release its native ad.
     */
    private var adLoader: AdConsentManager? = null

    private fun setupTabs() {
        binding.tabs.setupWithViewPager(binding.viewPager)
        binding.tabs.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Selecting or reselecting a tab copies its text into the toolbar title, so the title
            // tracks the visible page.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                binding.toolbar.title = tab?.text
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                binding.toolbar.title = tab?.text
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Do nothing
            }
        })

        binding.viewPager.adapter = TabsPagerAdapter(this, supportFragmentManager)
    }

    private fun setupViews() {
        // The purchase outcome returns through onPurchaseResult, which this activity implements.
        lifecycleScope.launch {
            BillingManager(this@MainActivity, this@MainActivity, true).connect()
        }

        setSupportActionBar(binding.toolbar)
        setupNavigation()
        setupTabs()

        val toggle = ActionBarDrawerToggle(
            this,
            binding.drawerLayout,
            binding.toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )

        binding.drawerLayout.addDrawerListener(toggle)
        // Calling syncState after registering the toggle makes the toolbar icon match the drawer's
        // current open or closed state.
        toggle.syncState()
    }

    /**
     * position serves as both the menu index and the pager page, so drawer items and tabs must
     * share one order.
     */
    private fun selectDrawerItem(position: Int) {
        binding.navigationView.menu.getItem(position).isChecked = true
        binding.viewPager.currentItem = position
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    private fun setupNavigation() {
        val dialogWidth = DisplayUtils.getDialogWidth(this)
        if (dialogWidth != 0) {
            binding.navigationView.layoutParams.width = dialogWidth
        }

        binding.navigationView.setNavigationItemSelectedListener { menuItem ->
            return@setNavigationItemSelectedListener handleNavigationItem(menuItem)
        }
    }

    private fun handleNavigationItem(menuItem: MenuItem): Boolean {
        // The item's order attribute, not its place in the menu, is used as the page index.
        selectDrawerItem(menuItem.order)
        return true
    }

    fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun onPurchaseResult(isPurchased: Boolean) {
        // Ads are set up only for users without a purchase: the SDK is initialised first, then
        // consent is checked for native banner ads.
        if (!isPurchased) {

            MobileAds.initialize(this) {}

            adLoader = AdConsentManager(this)
            adLoader!!.setAdsId("YOUR_NATIVE_BANNER_AD_UNIT_ID")
            adLoader!!.checkConsent(AdConsentManager.AdsType.NATIVE_BANNER_ADS)
        }
    }

    override fun onBackPressed() {
        // An open drawer closes first. Otherwise the rating dialog appears only while no answer is
        // stored and the network is up. Every other case uses the default back action.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else if (!ToolboxPreferences.isRateApp()) {
            if (SystemUtils.isNetworkConnected(this)) {
                val content = getString(R.string.rating_message, getString(R.string.app_name))

                RateDialog.show(
                    this, R.style.App_DayNight_Dialog_Alert,
                    R.mipmap.ic_launcher,
                    content,
                    R.string.no_thanks,
                    R.string.ask_later,
                    R.string.rate_now
                ) { rateButton ->
                    if (rateButton == RateButton.NO_THANKS) {
                        // NO_THANKS and RATE_NOW store an answer, so later back presses skip the
                        // dialog. ASK_LATER stores nothing, so the dialog is offered again.
                        ToolboxPreferences.setRateApp(true)
                    } else if (rateButton == RateButton.RATE_NOW) {
                        ToolboxPreferences.setRateApp(true)
                        IntentHelper(this).openPlayStoreListing(packageName)
                    }

                    // Any button closes the activity, because the dialog took the place of the
                    // normal back action.
                    finish()
                }
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViews()
    }

    override fun onDestroy() {
        // Safe calls cover the case where ads were never created.
        adLoader?.nativeAd?.destroy()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reapplies the stored theme to this activity, then recreates it so the change shows.
        delegate.localNightMode = NightModeMapper.map(ToolboxPreferences.getNightModeTheme())
        recreate()
    }
}
