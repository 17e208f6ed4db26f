/*
 * Runs the in-app purchase screen: it shows the subscription prices, starts a purchase when a plan
 * button is tapped, and sends each finished purchase to the server. A tap goes to
 * PurchaseViewModel.tryPurchase with a product string. The view model's purchaseEvent comes back
 * to this activity, which checks client flags, builds a request bundle, waits up to 5000 ms for a
 * future, and starts ProxyBillingActivity with the returned BUY_INTENT. Purchases reported by
 * BillingClientLifecycle.purchaseEvents are encrypted and posted through PurchaseApi. The loading
 * and success dialogs that the BindingTaskFactory presenter calls through PurchaseView close the
 * screen.
 */
package com.free.vpn.proxy.hotspot.snapvpn.ui.activity

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.android.billingclient.api.ProxyBillingActivity
import com.free.vpn.proxy.hotspot.snapvpn.base.App
import com.free.vpn.proxy.hotspot.snapvpn.billing.BillingClientLifecycle
import com.free.vpn.proxy.hotspot.snapvpn.ui.view.LoadingDialog
import com.free.vpn.proxy.hotspot.snapvpn.ui.view.PaySuccessDialog
import com.free.vpn.proxy.superspotabc.R
import com.lxj.xpopup.core.BasePopupView

import app.view.ids.ViewIds
import app.config.ConfigStore
import app.config.Encryptor
import app.http.api.PurchaseApi
import app.ui.misc.PopupListenerAdapter
import app.purchase.model.PurchaseViewModel
import app.main.presenter.BindingTaskFactory
import app.main.presenter.GpBindingCallback2
import app.ui.widget.view.PurchaseView
import app.ui.base.BasePresenterActivity
import base.http.RetrofitClient
import common.ext.applySchedulers
import common.ext.showToast
import f.d.a.a.h
import f.d.a.a.i0
import f.d.a.a.j
import f.d.a.a.j0
import f.d.a.a.n_2
import f.d.a.a.v
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.interfaces.SimpleCallback

import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as both the PurchaseView that the BindingTaskFactory presenter calls back and the click
 * listener for the four plan and back controls. The purchase flow is set up in onCreate.
 */
class PurchaseActivity : BasePresenterActivity(), PurchaseView, View.OnClickListener {
    /**
     * Comes from App in onCreate. It stays null if App returns none, and then no purchase request
     * is sent and no purchase result is handled.
     */
    private var billingLifecycle: BillingClientLifecycle? = null
    /**
     * Created on the first onPurchaseDone call and reused after that. The errorEvent observer
     * dismisses it.
     */
    private var loadingDialog: LoadingDialog? = null

    override fun createPresenter(): BindingTaskFactory {
        return BindingTaskFactory(this)
    }

    override fun onError(error: Int) {
        // Shows the binding error as a toast for any error code and closes the screen, so the user
        // has to open it again to retry.
        showToast(getString(R.string.binding_error), 1)
        finish()
    }

    override fun onPurchase(purchase: h) {
        // Calls consumePurchase with purchase.b(), the same value sent to the server as r_info,
        // before the success dialog appears.
        this.billingLifecycle?.consumePurchase(purchase.b())
        val dialog = PaySuccessDialog(this)
        val popupInfo = PopupInfo()
        // The success dialog cannot be closed with back. It is destroyed on dismiss, and
        // dismissing it is the only path here that finishes the activity.
        popupInfo.isDismissOnBackPressed = false
        popupInfo.isDestroyOnDismiss = true
        popupInfo.xPopupCallback = object : PopupListenerAdapter(){
            override fun onDismiss(p0: BasePopupView?) {
                finish()
            }
        }
        dialog.popupInfo = popupInfo
        dialog.show()
    }

    override fun onPurchaseDone() {
        // Builds the loading dialog only once, so repeated purchase results show the same instance
        // instead of stacking new popups.
        if (this.loadingDialog == null) {
            val popupInfo = PopupInfo()
            popupInfo.isDismissOnBackPressed = false
            popupInfo.xPopupCallback = object : SimpleCallback(){
                // The dialog ignores back presses itself. A back press is passed to the activity's
                // dispatcher and reported as handled.
                override fun onBackPressed(p0: BasePopupView?): Boolean {
                    onBackPressedDispatcher.onBackPressed()
                    return true
                }

            }
            val dialog = LoadingDialog(this)
            dialog.popupInfo = popupInfo
            this.loadingDialog = dialog
        }
        this.loadingDialog?.show()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_payment
    }

    /**
     * Enlarges the text between "$" and "." by 1.6x and makes it bold. For "$4.99", indexOf("$")
     * is 0 and indexOf(".") is 2, so only "4" is styled. The text must contain a "." after the
     * "$". If there is no "$", the span starts at index 0.
     */
    fun buildPriceSpan(raw: String): SpannableString {
        val ss = SpannableString(raw)
        ss.setSpan(
            RelativeSizeSpan(1.6f),
            1 + ss.indexOf("$"),
            ss.indexOf("."),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        ss.setSpan(
            StyleSpan(Typeface.BOLD),
            1 + ss.indexOf("$"),
            ss.indexOf("."),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return ss
    }

    override fun onClick(view: View?) {
        // Each plan button maps to a fixed product string. Taps that come before onCreate has set
        // viewModel, or from any other view, do nothing.
        when(view?.id) {
            R.id.btn_back -> {
                onBackPressedDispatcher.onBackPressed()
                return
            }
            R.id.btn_pay_monthly -> {
                viewModel?.tryPurchase("vip_month")
                return
            }
            R.id.btn_pay_yearly -> {
                viewModel?.tryPurchase("vip_year")
                return
            }
            R.id.btn_month_trial -> {
                viewModel?.tryPurchase("vip_month2")
                return
            }
        }
    }

    /**
     * Set in onCreate from an AndroidViewModelFactory, so it lives as long as the activity's
     * ViewModel store.
     */
    var viewModel: PurchaseViewModel? = null
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Takes the price text already set in the layout and formats it with buildPriceSpan. Both
        // price views must hold a "$" followed by a ".".
        findViewById<TextView>(ViewIds.tv_monthly_price)!!.text = this.buildPriceSpan(findViewById<TextView>(ViewIds.tv_monthly_price)!!.text.toString())
        findViewById<TextView>(ViewIds.tv_yearly_price)!!.text = this.buildPriceSpan(findViewById<TextView>(ViewIds.tv_yearly_price)!!.text.toString())
        findViewById<ImageView>(ViewIds.btn_back)!!.setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.btn_pay_monthly)!!.setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.btn_pay_yearly)!!.setOnClickListener(this)
        findViewById<TextView>(ViewIds.btn_month_trial)!!.setOnClickListener(this)
        this.viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(
            PurchaseViewModel::class.java)
        val billingLifecycle = (application as App).getBillingClientLifecycle()
        this.billingLifecycle = billingLifecycle
        try {
            // If App gives no billing lifecycle, the !! throws and the catch swallows the error.
            // Every later use of billingLifecycle is null-safe, so the screen still opens but
            // cannot buy.
            lifecycle.addObserver(billingLifecycle!!)
        } catch (er: Exception) {
            // registering the billing observer is best-effort
        }
        // 处理购买结果
        billingLifecycle?.purchaseEvents?.observe(this, Observer {
            if(it is List<*>){
                var purchase: h? = null
                for (item in it){
                    if (item is h && !item.d()) {
                        purchase = item
                        break
                    }
                }
                if (purchase == null) return@Observer
                val presenter = this.presenter as BindingTaskFactory?
                if (presenter != null) {
                    (presenter.view as PurchaseView?)?.onPurchaseDone()
                    if (presenter.model != null) {

                        // The server receives the purchase fields and device id as JSON, encoded
                        // by Encryptor and sent together with the country.
                        val json = JSONObject()
                        // The key names t_id, p_id, r_info and device come from a(), c() and b()
                        // of the purchase and from ConfigStore. The server depends on these names.
                        json.put("t_id", purchase.a())
                        json.put("p_id", purchase.c())
                        json.put("r_info", purchase.b())
                        json.put("device", ConfigStore.getInstance().getDeviceId())
                        json.toString()
                        val encoded = Encryptor.encrypt(json.toString())
                        val api = RetrofitClient.create(PurchaseApi::class.java)
                        // The country goes as a separate argument beside the encrypted body.
                        // GpBindingCallback2 receives the presenter and the purchase to handle the
                        // server's reply.
                        api.buyGooglePlay(ConfigStore.getInstance().getCountry(), encoded.toRequestBody("application/json; charset=UTF-8".toMediaTypeOrNull()))
                            .compose(applySchedulers()).subscribe(GpBindingCallback2(presenter, purchase))
                    }
                }
            }
        })
        // 转发购买请求信息
        viewModel?.purchaseEvent?.observe(this, Observer {
            if(it is f.d.a.a.f){
                val params = it
                // Without a billing lifecycle the request is dropped silently.
                val lifecycle = this.billingLifecycle ?: return@Observer
                params.g[0].a()
                lifecycle.billingClient.a()
                val client = lifecycle.billingClient as f.d.a.a.d
                var result: f.d.a.a.g
                // When client.a() is false, v.m is reported and no further checks run.
                if (!client.a()) {
                    result = v.m
                    client.c(result)
                }else{
                    val items = ArrayList<j>()
                    items.addAll(params.g)
                    // Only the first item's b() sets the type for the whole request, and params.g
                    // must not be empty. If the type is "subs" and client.i is false, v.o is
                    // reported.
                    val skuDetails = items[0]
                    val type = skuDetails.b()
                    if (type == "subs" && !client.i) {
                        f.h.b.b.h.g.a.g("BillingClient", "Current client doesn't support subscriptions.")
                        result = v.o
                        client.c(result)
                    } else {
                        // A non-null params.c marks a replacement request. That needs client.j,
                        // otherwise v.p is reported.
                        val replacing = params.c != null
                        if (replacing && !client.j) {
                            f.h.b.b.h.g.a.g("BillingClient", "Current client doesn't support subscriptions update.")
                            result = v.p
                            client.c(result)
                        } else if ((!params.h && params.b == null && params.e == null && params.f == 0 && !params.a) || client.l) {
                            // More than one item needs client.r, otherwise v.q is reported.
                            if (items.size > 1 && !client.r) {
                                f.h.b.b.h.g.a.g("BillingClient", "Current client doesn't support multi-item purchases.")
                                result = v.q
                                client.c(result)
                            } else {
                                // Joins the items for the log line. For items A and B it gives "A,
                                // B", with no separator after the last one.
                                var skus = ""
                                for (i in 0 until items.size) {
                                    skus = skus + items[i].toString()
                                    if (i < items.size - 1) {
                                        skus = skus + ", "
                                    }
                                }
                                f.h.b.b.h.g.a.d("BillingClient", "Constructing buy intent for $skus, item type: $type")
                                val future: Future<*>
                                // Only the client.l path builds the full extras bundle. Without
                                // it, a replacement uses i0 and any other request uses n_2.
                                if (client.l) {
                                    val supportsV9 = client.n
                                    val pendingEnabled = client.s
                                    val bundle = Bundle()
                                    bundle.putString("playBillingLibraryVersion", client.b_3)
                                    val prorationMode = params.f
                                    // A zero params.f leaves prorationMode out of the bundle.
                                    if (prorationMode != 0) {
                                        bundle.putInt("prorationMode", prorationMode)
                                    }
                                    if (!TextUtils.isEmpty(params.b)) {
                                        bundle.putString("accountId", params.b)
                                    }
                                    if (!TextUtils.isEmpty(params.e)) {
                                        bundle.putString("obfuscatedProfileId", params.e)
                                    }
                                    if (params.h) {
                                        bundle.putBoolean("vr", true)
                                    }
                                    if (!TextUtils.isEmpty(params.c)) {
                                        bundle.putStringArrayList("skusToReplace", ArrayList(Arrays.asList(params.c)))
                                    }
                                    if (!TextUtils.isEmpty(params.d)) {
                                        bundle.putString("oldSkuPurchaseToken", params.d)
                                    }
                                    // enablePendingPurchases is added only when both client.n and
                                    // client.s are true.
                                    if (supportsV9 && pendingEnabled) {
                                        bundle.putBoolean("enablePendingPurchases", true)
                                    }
                                    if (skuDetails.d().isNotEmpty()) {
                                        bundle.putString("skuDetailsToken", skuDetails.d())
                                    }
                                    val detailsTokens = ArrayList<String>()
                                    val offerTokens = ArrayList<String>()
                                    var hasOfferTokens = false
                                    // offerTokens gets one entry for every item, empty when there
                                    // is no token or the JSON is invalid, so its positions match
                                    // items. detailsTokens keeps only the non-empty d() values.
                                    for (item in items) {
                                        if (item.d().isNotEmpty()) {
                                            detailsTokens.add(item.d())
                                        }
                                        var optString: String
                                        try {
                                            optString = JSONObject(item.a).optString("offer_id_token")
                                        } catch (e: JSONException) {
                                            optString = ""
                                        }
                                        offerTokens.add(optString)
                                        hasOfferTokens = hasOfferTokens or !TextUtils.isEmpty(optString)
                                    }
                                    if (detailsTokens.isNotEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", detailsTokens)
                                    }
                                    // If any item has an offer token but client.r is false, v.i is
                                    // reported and the observer returns without a request.
                                    if (hasOfferTokens) {
                                        if (!client.r) {
                                            result = v.i
                                            client.c(result)
                                            return@Observer
                                        }
                                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens)
                                    }
                                    if (!TextUtils.isEmpty(skuDetails.c())) {
                                        bundle.putString("skuPackageName", skuDetails.c())
                                    }
                                    if (!TextUtils.isEmpty(client.u)) {
                                        bundle.putString("accountName", client.u)
                                    }
                                    if (items.size > 1) {
                                        val additionalSkus = ArrayList<String>(items.size - 1)
                                        for (i in 1 until items.size) {
                                            additionalSkus.add(items[i].a())
                                        }
                                        bundle.putStringArrayList("additionalSkus", additionalSkus)
                                    }
                                    // PROXY_PACKAGE is read from the intent that started this
                                    // activity. Its version is looked up through client.e, and
                                    // "package not found" is stored when the lookup fails.
                                    if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                        val stringExtra = intent.getStringExtra("PROXY_PACKAGE")
                                        bundle.putString("proxyPackage", stringExtra)
                                        try {
                                            bundle.putString("proxyPackageVersion", client.e.packageManager.getPackageInfo(stringExtra!!, 0).versionName)
                                        } catch (e: PackageManager.NameNotFoundException) {
                                            bundle.putString("proxyPackageVersion", "package not found")
                                        }
                                    }
                                    // Picks the version passed to j0: 9 when client.n is true,
                                    // else 7 when params.h is true, else 6.
                                    val apiVersion = if (client.n) 9 else if (params.h) 7 else 6
                                    // client.d gets the task, 5000 and null, and returns the
                                    // Future that is awaited below.
                                    future = client.d(j0(client, apiVersion, skuDetails, type, params, bundle), 5000, null)

                                } else if (replacing) {
                                    future = client.d(i0(client, params, skuDetails), 5000, null)
                                } else {
                                    future = client.d(n_2(client, skuDetails, type), 5000, null)
                                }

                                try {
                                    // Blocks the observer for up to 5000 ms waiting for the result
                                    // bundle.
                                    val bundle = future.get(5000, TimeUnit.MILLISECONDS) as Bundle?
                                    val responseCode = f.h.b.b.h.g.a.a(bundle, "BillingClient")
                                    val debugMessage = f.h.b.b.h.g.a.f(bundle, "BillingClient")
                                    // A nonzero code and its debug message are built into a result
                                    // with f.d.a.a.g.a() and reported through client.c. No intent
                                    // is started in that case.
                                    if (responseCode != 0) {
                                        Log.isLoggable("BillingClient", 5)
                                        val builder = f.d.a.a.g.a()
                                        builder.a = responseCode
                                        builder.b = debugMessage
                                        result = builder.a()
                                        client.c(result)
                                    } else {
                                        // On code 0, the BUY_INTENT PendingIntent from the bundle
                                        // is wrapped for ProxyBillingActivity and started. v.l is
                                        // stored as the result but not passed to client.c.
                                        val buyIntent =
                                            Intent(this@PurchaseActivity, ProxyBillingActivity::class.java)
                                        buyIntent.putExtra(
                                            "BUY_INTENT",
                                            bundle!!.getParcelable<Parcelable>("BUY_INTENT") as PendingIntent?
                                        )
                                        this@PurchaseActivity.startActivity(buyIntent)
                                        result = v.l
                                    }
                                } catch (e: TimeoutException) {
                                    Log.isLoggable("BillingClient", 5)
                                    result = v.n
                                    client.c(result)
                                } catch (e: CancellationException) {
                                    Log.isLoggable("BillingClient", 5)
                                    result = v.n
                                    client.c(result)
                                } catch (e: Exception) {
                                    Log.isLoggable("BillingClient", 5)
                                    result = v.m
                                    client.c(result)
                                }
                            }
                        } else {
                            f.h.b.b.h.g.a.g("BillingClient", "Current client doesn't support extra params for buy intent.")
                            result = v.h
                            client.c(result)
                        }
                    }
                }
            }
        })
        // Any error code from the view model hides the loading dialog. No code gets any other
        // handling here.
        viewModel?.errorEvent?.observe(this, Observer {
            val code = it as Int?
            loadingDialog?.dismiss()
            when(code) {
                -1, -2, -3, 1 -> {
                }
                else -> {}
            }
        })
    }

}
