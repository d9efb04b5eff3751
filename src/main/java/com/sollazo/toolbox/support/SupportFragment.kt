/*
 * Runs the support/about screen. It shows the app name and version, routes five buttons through
 * one click handler and reacts to billing results. onButtonClick opens the changelog dialog, the
 * store pages or a share intent, or starts a purchase. As the BillingManager's listener, the
 * fragment passes on the first loaded SKU. After a successful purchase it saves the premium flag,
 * hides the remove-ads button and brings up MainActivity. binding is set in onViewCreated, and
 * every member that touches it must run after that.
 */
package com.sollazo.toolbox.support

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.android.billingclient.api.SkuDetails
import com.sollazo.toolbox.R
import com.sollazo.toolbox.activity.MainActivity
import com.sollazo.toolbox.binding.AboutBinding
import com.sollazo.toolbox.util.BillingManager
import com.sollazo.toolbox.util.IntentHelper
import com.sollazo.toolbox.util.ToolboxPreferences
import com.sollazo.toolbox.util.showToast

class SupportFragment : Fragment(R.layout.fragment_support),
    BillingManager.BillingListener {

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: AboutBinding

    /**
     * Created on first use rather than with the fragment, because requireActivity throws before
     * the fragment is attached; the fragment passes itself as the listener.
     */
    private val billingManager: BillingManager by lazy {
        BillingManager(requireActivity(), this)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = AboutBinding.bind(view)

        // The label is concatenated in code rather than taken from a formatted resource, hence the
        // suppressed SetTextI18n lint warning.
        binding.appVersion.text = "${resources.getString(R.string.app_name)} Version ${IntentHelper.getVersionName(requireContext())}"

        hidePurchaseButton()

        binding.btnWhatNew.setOnClickListener(clickListener)
        binding.btnMoreApp.setOnClickListener(clickListener)
        binding.btnShareApp.setOnClickListener(clickListener)
        binding.btnRateApp.setOnClickListener(clickListener)
        binding.btnRemoveAds.setOnClickListener(clickListener)
    }

    private fun hidePurchaseButton() {
        // This method only hides the button and never shows it, so a non-premium state leaves the
        // layout's visibility as it is.
        if (ToolboxPreferences.isPremiumVersion()) {
            binding.btnRemoveAds.visibility = View.GONE
        }
    }

    /**
     * A false result is ignored, so a failed or cancelled purchase leaves the screen unchanged.
     */
    override fun onPurchaseResult(isPurchased: Boolean) {
        if (isPurchased) {
            onPurchaseComplete()
        }
    }

    /**
     * Only the first SKU is passed on; an empty list leaves the manager's SKU as it was.
     */
    override fun onSkuDetailsLoaded(listSkuDetails: List<SkuDetails>) {
        if (listSkuDetails.isNotEmpty()) {
            billingManager.setSkuDetails(listSkuDetails[0])
        }
    }

    private fun onPurchaseComplete() {
        // The flag is saved before hidePurchaseButton runs, since that method reads it back to
        // decide whether to hide the button.
        ToolboxPreferences.setPremiumVersion(true)
        hidePurchaseButton()
        requireContext().showToast(R.string.thank_you)

        // NEW_TASK with CLEAR_TOP brings MainActivity up and clears any activities stacked above
        // an existing instance.
        startActivity(Intent(requireContext(), MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    /**
     * One listener serves all five buttons; onButtonClick tells them apart by view id.
     */
    private val clickListener = View.OnClickListener { view -> onButtonClick(view) }

    /**
     * IDs that match no branch are ignored; a new IntentHelper is made on each click from the
     * current context.
     */
    private fun onButtonClick(view: View) {
        val context = requireContext()
        val intentHelper = IntentHelper(context)
        when (view.id) {
            binding.btnWhatNew.id -> {
                showChangeLog()
            }
            binding.btnMoreApp.id -> {
                intentHelper.openDeveloperPage()
            }
            binding.btnRateApp.id -> {
                intentHelper.openPlayStoreListing(context.packageName)
            }
            binding.btnShareApp.id -> {
                // The shared text is a store URL built from this app's package name.
                intentHelper.shareAppLink("https://play.google.com/store/apps/details?id=${requireContext().packageName}")
            }
            binding.btnRemoveAds.id -> {
                billingManager.launchPurchaseFlow()
            }
        }
    }

    private fun showChangeLog() {
        // The changelog's list items take the version label's current text color, so they follow
        // the screen's theme.
        ChangeLog.show(requireContext(), binding.appVersion.currentTextColor)
    }
}
