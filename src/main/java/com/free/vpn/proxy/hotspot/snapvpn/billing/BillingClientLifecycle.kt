package com.free.vpn.proxy.hotspot.snapvpn.billing

import android.app.Application
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import app.ui.misc.SingleLiveEvent

import f.d.a.a.d
import f.d.a.a.g
import f.d.a.a.h
import f.d.a.a.j
import f.d.a.a.v

/**
 * The app's one billing client. Every screen that sells or restores adds this as a lifecycle
 * observer: the first one connects the client, which then queries the products and the owned
 * purchases; the client is closed when the last of those screens is destroyed.
 */
class BillingClientLifecycle private constructor(private val app: Application) : LifecycleObserver,
    d.PurchasesUpdatedListener, d.StateListener, d.SkuDetailsListener {

    /**
     * The purchases the store account owns, set by every query (null when a query fails). An empty
     * list means nothing is owned.
     */
    @JvmField
    val purchases = MutableLiveData<List<h>>()

    /**
     * The purchases a finished buy reports, for the purchase screen to bind with the backend.
     */
    @JvmField
    val purchaseEvents = SingleLiveEvent<List<h>>()

    /**
     * Details of the products on sale, by product id.
     */
    @JvmField
    val skuDetails = MutableLiveData<Map<String, j>>()

    /**
     * Response codes of buys that failed; PurchaseViewModel posts its own codes here too.
     */
    @JvmField
    val errorEvent = SingleLiveEvent<Int>()

    var billingClient: d = d(app, true, this)

    /** Screens that observe this and are not destroyed yet. */
    private var owners = 0

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        owners++
        if (!billingClient.a()) {
            billingClient.startConnection(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        owners--
        if (owners == 0) {
            // A closed client cannot connect again, so the next screen gets a new one.
            billingClient.endConnection()
            billingClient = d(app, true, this)
        }
    }

    override fun onBillingSetupFinished(result: g) {
        Log.d(TAG, "onBillingSetupFinished: $result")
        if (result.responseCode == v.OK) {
            querySkuDetails()
            queryPurchases()
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected")
    }

    fun querySkuDetails() {
        billingClient.querySkuDetailsAsync(SKU_TYPE, SKUS, this)
    }

    override fun onSkuDetailsResponse(result: g, details: List<j>?) {
        if (result.responseCode != v.OK || details == null) {
            Log.w(TAG, "onSkuDetailsResponse: $result")
            return
        }
        val map = HashMap<String, j>()
        for (item in details) {
            map[item.a()] = item
        }
        skuDetails.postValue(map)
    }

    /**
     * Asks the store what the account owns and posts it to purchases; a failed query posts null.
     */
    fun queryPurchases() {
        val result = billingClient.queryPurchases(SKU_TYPE)
        if (result.result.responseCode != v.OK) {
            Log.w(TAG, "queryPurchases: ${result.result}")
        }
        purchases.postValue(result.purchases)
    }

    override fun onPurchasesUpdated(result: g, purchases: List<h>?) {
        Log.d(TAG, "onPurchasesUpdated: $result")
        if (result.responseCode == v.OK && purchases != null) {
            purchaseEvents.postValue(purchases)
            queryPurchases()
        } else if (result.responseCode != v.OK) {
            errorEvent.postValue(result.responseCode)
        }
    }

    fun consumePurchase(token: String) {
        billingClient.consumeAsync(token) { result, _ ->
            if (result.responseCode == v.OK) {
                queryPurchases()
            } else {
                Log.w(TAG, "consumePurchase: $result")
            }
        }
    }

    companion object {
        private const val TAG = "BillingLifecycle"
        private const val SKU_TYPE = "subs"
        private val SKUS = listOf("vip_month", "vip_year", "vip_month2")

        @Volatile
        private var INSTANCE: BillingClientLifecycle? = null

        /**
         * The one instance of the application (a new application, as in a new process, gets a new
         * one).
         */
        @JvmStatic
        fun getInstance(app: Application): BillingClientLifecycle =
            INSTANCE?.takeIf { it.app === app } ?: synchronized(this) {
                INSTANCE?.takeIf { it.app === app } ?: BillingClientLifecycle(app).also { INSTANCE = it }
            }
    }
}
