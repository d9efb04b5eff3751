/*
 * Wraps a Play Billing connection for the remove_ads product. After a successful setup, connect()
 * queries the product details and hands them to BillingListener.onSkuDetailsLoaded. The listener
 * must pass one back through setSkuDetails, because launchPurchaseFlow only opens the billing
 * screen when skuDetails is set and the client is ready. Otherwise it records purchaseRequested
 * and reconnects, and querySkuDetails retries the launch when the details return. Each owned or
 * newly bought purchase is acknowledged asynchronously, and its result is not awaited before
 * onPurchaseResult is called.
 */
package com.sollazo.toolbox.util

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import timber.log.Timber

/**
 * Play Billing for the one in-app product that removes ads. With checkPurchase, connect() also asks
 * which purchases the user owns and reports the answer through onPurchaseResult; a purchase made
 * through launchPurchaseFlow is reported there too. A failed response is logged as a
 * DonationException.
 */
class BillingManager(
    private val activity: Activity,
    private val listener: BillingListener,
    private val checkPurchase: Boolean = false
) : PurchasesUpdatedListener {

    interface BillingListener {
        fun onPurchaseResult(isPurchased: Boolean)

        /**
         * This has an empty default, so a listener that only needs ownership results does not have
         * to implement it.
         */
        fun onSkuDetailsLoaded(skuDetailsList: List<SkuDetails>) {
        }
    }

    companion object {
        const val SKU_REMOVE_ADS = "remove_ads"
    }

    /**
     * This manager is the client's purchases listener, so the outcome of each billing flow arrives
     * in onPurchasesUpdated.
     */
    private val billingClient = BillingClient.newBuilder(activity)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    private var skuDetails: SkuDetails? = null

    /**
     * Set when a purchase was asked for before the product details were loaded; the flow then
     * starts once the listener has passed them to setSkuDetails.
     */
    private var purchaseRequested = false

    fun connect() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode != BillingResponseCode.OK) {
                    Timber.w(DonationException("Billing setup", billingResult.responseCode))
                    // Clearing the flag drops a purchase asked for during a failed setup, so a
                    // later connection does not launch it.
                    purchaseRequested = false
                    // No purchase can be confirmed without a connection.
                    if (checkPurchase) {
                        listener.onPurchaseResult(false)
                    }
                    return
                }
                if (checkPurchase) {
                    queryPurchases()
                }
                querySkuDetails()
            }

            override fun onBillingServiceDisconnected() {
                // The next launchPurchaseFlow connects again.
            }
        })
    }

    fun setSkuDetails(skuDetails: SkuDetails) {
        this.skuDetails = skuDetails
    }

    fun launchPurchaseFlow() {
        val details = skuDetails
        // A client that is not ready also counts, for example after onBillingServiceDisconnected.
        // The tap then reconnects and waits for fresh product details.
        if (details == null || !billingClient.isReady) {
            purchaseRequested = true
            connect()
            return
        }
        val params = BillingFlowParams.newBuilder().setSkuDetails(details).build()
        billingClient.launchBillingFlow(activity, params)
    }

    private fun querySkuDetails() {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(SKU_REMOVE_ADS))
            .setType(BillingClient.SkuType.INAPP)
            .build()
        billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            if (billingResult.responseCode != BillingResponseCode.OK || skuDetailsList == null) {
                Timber.w(DonationException("Query product details", billingResult.responseCode))
                // A failed detail query also abandons any pending purchase request.
                purchaseRequested = false
                return@querySkuDetailsAsync
            }
            listener.onSkuDetailsLoaded(skuDetailsList)
            // The retry only happens if the listener called setSkuDetails inside
            // onSkuDetailsLoaded; otherwise the request is dropped. On the retry, the details are
            // set and the client is ready, so the flow launches instead of reconnecting again.
            if (purchaseRequested) {
                purchaseRequested = false
                if (skuDetails != null) {
                    launchPurchaseFlow()
                }
            }
        }
    }

    private fun queryPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { billingResult, purchases ->
            if (billingResult.responseCode != BillingResponseCode.OK) {
                Timber.w(DonationException("Query purchases", billingResult.responseCode))
                listener.onPurchaseResult(false)
                return@queryPurchasesAsync
            }
            // isRemoveAdsPurchase leaves out pending purchases. A list holding only a pending
            // remove_ads purchase therefore gives an empty owned list and onPurchaseResult(false).
            val owned = purchases.filter { isRemoveAdsPurchase(it) }
            owned.forEach { acknowledge(it) }
            // Ownership is reported at once; the acknowledgements above run asynchronously.
            listener.onPurchaseResult(owned.isNotEmpty())
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                // An OK result with no PURCHASED remove_ads purchase, such as a pending one,
                // reports nothing.
                val purchase = purchases?.firstOrNull { isRemoveAdsPurchase(it) } ?: return
                acknowledge(purchase)
                listener.onPurchaseResult(true)
            }
            // Bought before (another device): the owned purchases are checked again.
            BillingResponseCode.ITEM_ALREADY_OWNED -> queryPurchases()
            // A cancel is only logged at debug level, and the listener is not called.
            BillingResponseCode.USER_CANCELED -> Timber.d("Purchase canceled by the user")
            else -> Timber.w(DonationException("Purchase", billingResult.responseCode))
        }
    }

    /**
     * Any purchase whose skus contain remove_ads counts, even if it holds other products too.
     */
    private fun isRemoveAdsPurchase(purchase: Purchase): Boolean =
        purchase.purchaseState == Purchase.PurchaseState.PURCHASED && SKU_REMOVE_ADS in purchase.skus

    private fun acknowledge(purchase: Purchase) {
        // Already acknowledged purchases need no call, so running queryPurchases on every start
        // does not repeat requests.
        if (purchase.isAcknowledged) {
            return
        }
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        billingClient.acknowledgePurchase(params) { billingResult ->
            if (billingResult.responseCode != BillingResponseCode.OK) {
                // A failed acknowledgement is only logged; ownership has already been reported as
                // true.
                Timber.w(DonationException("Acknowledge purchase", billingResult.responseCode))
            }
        }
    }
}

/**
 * The name of a Play Billing response code with its number, e.g. "SERVICE_UNAVAILABLE (2)".
 */
fun describeResponseCode(responseCode: Int): String {
    // A code not listed here still keeps its number, giving "UNKNOWN (n)".
    val name = when (responseCode) {
        BillingResponseCode.SERVICE_TIMEOUT -> "SERVICE_TIMEOUT"
        BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
        BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
        BillingResponseCode.OK -> "OK"
        BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
        BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
        BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
        BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
        BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
        BillingResponseCode.ERROR -> "ERROR"
        BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
        BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
        else -> "UNKNOWN"
    }
    return "$name ($responseCode)"
}
