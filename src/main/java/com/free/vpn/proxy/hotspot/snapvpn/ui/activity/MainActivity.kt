/*
 * Main screen of a VPN client. It shows the connect button and state, the chosen server, a
 * settings drawer, the VIP panel and a home native ad, and it sends clicks to connect, disconnect,
 * purchase restore and other screens. toggleVpn is the central path: it checks the network and VPN
 * permission, then either stops the tunnel or sends a connect request, and loads fullscreen ads
 * first for non-VIP users. Billing results arrive through purchaseObserver, which may post an
 * encrypted bind request handled by GpBindingCallback. The presenter and the activity share state
 * through Core.state, the connectable flag, selectedServer and ConfigStore, and views are looked
 * up once and cached by findCachedView.
 */
package com.free.vpn.proxy.hotspot.snapvpn.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.free.vpn.proxy.hotspot.snapvpn.ad.base.AdFrameLayout
import com.free.vpn.proxy.hotspot.snapvpn.base.App
import com.free.vpn.proxy.hotspot.snapvpn.billing.BillingClientLifecycle
import com.free.vpn.proxy.hotspot.snapvpn.http.entity.CityServerEntity
import com.free.vpn.proxy.hotspot.snapvpn.http.entity.ConnResultEntity
import com.free.vpn.proxy.hotspot.snapvpn.http.entity.VersionInfoEntity
import com.free.vpn.proxy.hotspot.snapvpn.ui.view.ConnectStateView
import com.free.vpn.proxy.hotspot.snapvpn.ui.view.LoadingDialog
import com.free.vpn.proxy.hotspot.snapvpn.ui.view.PayExpiredDialog
import com.free.vpn.proxy.hotspot.snapvpn.ui.view.TipsDialog
import com.free.vpn.proxy.hotspot.snapvpn.ui.view.UpgradeDialog
import com.free.vpn.proxy.superspotabc.R
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.core.BasePopupView

import app.view.ids.ViewIds
import app.ad.account.AccountCache
import app.ad.model.NativeAdBase
import app.config.ConfigStore
import app.config.Encryptor
import app.config.StoreHelper
import app.adloader.ConnectAdLoader
import app.adloader.DisconnectFullscreenAdCoroutine
import app.adloader.NextAdRunnable
import app.adloader.RetryAdRunnable
import app.adloader.waitForAd
import app.adloader.WaitingEndAction
import app.ui.misc.CountryFlags
import app.http.api.PurchaseApi
import app.main.presenter.DisconnectLambda
import app.main.presenter.GpBindingCallback
import app.main.presenter.MainPresenter
import app.main.presenter.ServerConnCallback
import app.ui.widget.view.MainView

import common.ext.applySchedulers
import common.ext.isNetworkAvailable
import common.ext.showTipsDialog
import common.ext.showToast

import f.d.a.a.h
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.interfaces.SimpleCallback

import base.http.RetrofitClient
import app.ui.base.BasePresenterActivity

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import q.rorbin.badgeview.QBadgeView

import app.core.Core
import vpn.core.state.VpnState
import vpn.data.AppInfoStore

/**
 * Serves as the MainView for the MainPresenter made in createPresenter, and as the click listener
 * for the views registered in onCreate.
 */
class MainActivity : BasePresenterActivity(), MainView, View.OnClickListener {

    /**
     * Built lazily by showLoading and then reused; hideLoading only dismisses it, so the same
     * dialog instance is shown again on the next showLoading.
     */
    var loadingDialog: LoadingDialog? = null
    /**
     * Badge bound to the upgrade entry in onCreate with number 0; showVersion sets it to -1 when a
     * background check suggests an update.
     */
    var upgradeBubble: QBadgeView? = null
    var settingBubble: QBadgeView? = null
    /**
     * Taken from App in onCreate, so it is null before that, and the restore and consume calls go
     * through safe calls.
     */
    var billingLifecycle: BillingClientLifecycle? = null
    /**
     * Time of the last bind attempt; together with lastOrderId it limits re-verification of one
     * order to once per hour.
     */
    var purchaseTime = 0L
    /**
     * Read once at construction and refreshed by updateVipInfo; isActive and showAdResult rely on
     * this cached value rather than asking AccountCache again.
     */
    var isVip: Boolean = AccountCache.getInstance().isVip()
    /**
     * Set false by showAd while Connecting or Stopping and true for every other state; toggleVpn
     * only shows the repeat-click toast while it is false.
     */
    var connectable: Boolean = true
    /**
     * Replaced in onCreate by ConfigStore's default server, then by the server list result or by
     * showPayExpiredDialog.
     */
    var selectedServer: CityServerEntity = CityServerEntity(true)

    /**
     * Set by the restore-purchase click and cleared with getAndSet(false) by whichever result path
     * comes first, so only one restore toast is shown.
     */
    val restoring = AtomicBoolean(false)
    /**
     * Formats the premium end time in updateVipInfo with the device's default locale and time
     * zone.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    var lastOrderId = ""
    /**
     * Does nothing while the activity is paused. A null list, or a bind stored less than 50 s ago,
     * skips verification, and then only a pending restore is finished with the success toast.
     */
    val purchaseObserver = Observer<Any?> { result ->
        if (paused) return@Observer
        // Unchecked cast of the LiveData value; a null value falls through to the restoring
        // branch.
        val purchaseList = result as List<h>?
        val nowTime = System.currentTimeMillis()
        // 50s内有重复的校验
        val cache = AccountCache.getInstance()
        // Example: bind time stored at 1,000,000 ms and now 1,030,000 gives 30,000 < 50,000, so
        // ignore is true; at 1,060,000 it is false. A missing key reads as 0, so the window never
        // applies.
        val ignore = nowTime - cache.mmkv.decodeLong(cache.bindTimeKey, 0L) < 50 * 1000
        if (purchaseList != null && !ignore) {
            // An empty list clears the VIP secret and the premium end. The expired dialog only
            // shows if the cache still reported VIP before those two are cleared, which is why the
            // check comes first.
            if (purchaseList.isEmpty()) {
                hideLoading()
                if (AccountCache.getInstance().isVip()) {
                    showPayExpiredDialog()
                }
                AccountCache.getInstance().setVipSecret("")
                AccountCache.getInstance().setPremiumEnd(0)
                // Re-reads isVip after clearing, which hides the VIP panel.
                updateVipInfo()
                if (restoring.getAndSet(false)) {
                    showToast(getString(R.string.restore_success))
                }
            } else {
                // Only the first purchase in the list is verified.
                val purchase = purchaseList[0]
                val now = System.currentTimeMillis()
                val id = purchase.a()
                // Skip re-verifying the same order within an hour unless restoring
                if (restoring.get() || lastOrderId != id || now - purchaseTime >= 60 * 60 * 1000) {
                    lastOrderId = id
                    purchaseTime = now
                    // The bind request is only sent while the presenter has its model.
                    // Otherwise nothing is sent, but lastOrderId and purchaseTime stay updated.
                    var presenter = this@MainActivity.presenter as MainPresenter?
                    if (presenter != null && presenter.model != null) {
                        // The body is built from the purchase's getters and the device id, and is
                        // encrypted as a whole string before it goes out as the JSON request body.
                        val object1 = JSONObject()
                        object1.put("t_id", purchase.a())
                        object1.put("p_id", purchase.c())
                        object1.put("r_info", purchase.b())
                        object1.put("device", ConfigStore.getInstance().getDeviceId())
                        object1.toString()
                        val encrypt = Encryptor.encrypt(object1.toString())
                        val api = RetrofitClient.create(PurchaseApi::class.java)
                        // The country from ConfigStore is passed along, and the response is
                        // handled by GpBindingCallback, which gets both the presenter and the
                        // purchase.
                        api.buyGooglePlay(ConfigStore.getInstance().getCountry(), encrypt.toRequestBody("application/json; charset=UTF-8".toMediaTypeOrNull()))
                            .compose(applySchedulers())
                            .subscribe(GpBindingCallback(presenter, purchase))
                    }
                } else {
                    // A throttled repeat of the same order only removes the loading dialog.
                    hideLoading()
                }
            }
        } else if (restoring.get()) {
            hideLoading()
            restoring.set(false)
            showToast(getString(R.string.restore_success), 1)
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_main

    /**
     * The base class keeps this instance in presenter, which the rest of the class casts back to
     * MainPresenter?.
     */
    override fun createPresenter(): MainPresenter {
        return MainPresenter(this)
    }

    /**
     * Refreshes isVip from AccountCache, then switches between the VIP panel and the payment
     * button. For VIP users it hides the native ad through showAdResult, and it writes the end
     * date only when a positive premium end is stored; with 0 the previous text stays.
     */
    fun updateVipInfo() {
        isVip = AccountCache.getInstance().isVip()
        if (isVip) {
            (findCachedView(ViewIds.layout_vip_info) as ConstraintLayout).visibility = View.VISIBLE
            (findCachedView(ViewIds.btn_payment_page) as ImageView).visibility = View.GONE
            val cache = AccountCache.getInstance()
            val end = cache.mmkv.decodeLong(cache.premiumEnd, 0L)
            // Example: a stored end of 1,700,000,000,000 ms is shown as a yyyy-MM-dd date in local
            // time.
            if (end > 0) {
                (findCachedView(ViewIds.tv_premium_end_time) as TextView).text = dateFormat.format(end)
            }
            showAdResult(null,true)
        } else {
            (findCachedView(ViewIds.layout_vip_info) as ConstraintLayout).visibility = View.GONE
            findCachedView(ViewIds.btn_payment_page)
        }
    }

    /**
     * Stops a connected tunnel, then resets and saves selectedServer and redraws the server row
     * before showing the dialog. The dialog cannot be dismissed with back and is destroyed on
     * dismiss.
     */
    fun showPayExpiredDialog() {
        if (Core.isConnected()) {
            Core.closeService()
        }
        // The no-argument constructor is used here, unlike the CityServerEntity(true) field
        // default; refreshServerInfo branches on isSmart of whatever this yields.
        selectedServer = CityServerEntity()
        ConfigStore.getInstance().saveServer(selectedServer)
        refreshServerInfo()
        updateVipInfo()

        val builder = PopupInfo()
        builder.isDismissOnBackPressed = false
        builder.isDestroyOnDismiss = true
        val dialog = PayExpiredDialog(this)
        dialog.popupInfo = builder
        dialog.show()
    }

    /**
     * A smart server shows the fastest icon and text and hides the tier label. Any other server
     * shows its country flag, the text "countryCode cityName" (for example "US Dallas") and a VIP
     * or free label chosen by isVipServer.
     */
    fun refreshServerInfo() {
        if (selectedServer.isSmart) {
            (findCachedView(ViewIds.img_server_flag) as ImageView).let { Glide.with(it.context).load(R.mipmap.icon_fastest).into(this.findCachedView(ViewIds.img_server_flag) as ImageView) }
            (findCachedView(ViewIds.tv_server_name) as TextView).text = getString(R.string.fastest_servers)
            (findCachedView(ViewIds.img_vip_label) as ImageView).visibility = View.GONE
        } else {
            (findCachedView(ViewIds.img_server_flag) as ImageView).let { Glide.with(it.context).load(CountryFlags.flagResource(selectedServer.countryCode)).into(this.findCachedView(ViewIds.img_server_flag) as ImageView) }
            (findCachedView(ViewIds.tv_server_name) as TextView).text = selectedServer.countryCode + " " + selectedServer.cityName
            (findCachedView(ViewIds.img_vip_label) as ImageView).visibility = View.VISIBLE
            if (selectedServer.isVipServer) {
                (findCachedView(ViewIds.img_vip_label) as ImageView).setImageResource(R.mipmap.icon_server_vip)
            } else {
                (findCachedView(ViewIds.img_vip_label) as ImageView).setImageResource(R.mipmap.icon_server_free)
            }
        }
    }

    /**
     * Code 100114 clears the VIP secret and premium end and shows the expired dialog. Any code
     * ends a pending restore with the failure toast.
     */
    override fun showError(code: Int) {
        if (code == 100114) {
            AccountCache.getInstance().setVipSecret("")
            AccountCache.getInstance().setPremiumEnd(0)
            showPayExpiredDialog()
        }
        if (restoring.getAndSet(false)) {
            showToast(getString(R.string.restore_fail))
        }
    }

    /**
     * Hides loading and refreshes the VIP panel, then passes purchase.b() to consumePurchase only
     * when purchase.d() is false, and finishes a pending restore with the success toast.
     */
    override fun showPurchase(purchase: h) {
        hideLoading()
        updateVipInfo()
        if (!purchase.d()) {
            billingLifecycle?.consumePurchase(purchase.b())
        }
        if (restoring.getAndSet(false)) {
            showToast(getString(R.string.restore_success))
        }
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * Back presses on the loading dialog are sent to the activity's onBackPressed and reported as
     * handled, so the dialog itself stays open.
     */
    fun showLoading() {
        if (loadingDialog == null) {
            val builder = PopupInfo()
            builder.isDismissOnBackPressed = false
            builder.xPopupCallback = object : SimpleCallback() {
                override fun onBackPressed(popupView: BasePopupView): Boolean {
                    onBackPressed()
                    return true
                }
            }
            val dialog = LoadingDialog(this)
            dialog.popupInfo = builder
            loadingDialog = dialog
        }
        loadingDialog?.show()
    }

    /**
     * Each call builds a new TipsDialog that back cannot dismiss and that is destroyed on dismiss;
     * only title, content and errCode reach the dialog.
     */
    override fun showConnectInfo(title: String, content: String, errCode: Int, remark: String) {
        val builder = PopupInfo()
        builder.isDismissOnBackPressed = false
        builder.isDestroyOnDismiss = true
        val dialog = TipsDialog(this)
        dialog.popupInfo = builder
        dialog.setTips(title, content, errCode)
        dialog.show()
    }

    /**
     * nSuggest 1 shows the latest-version toast only for a user-started check. With 2, a
     * background check (fromBack) sets both badges and a user check opens the upgrade dialog. With
     * 3 the dialog always opens, and back presses go to the activity. A null entity or any other
     * code does nothing.
     */
    override fun showVersion(entity: VersionInfoEntity?, fromBack: Boolean) {
        val code = entity?.nSuggest
        when {
            code == 1 -> if (!fromBack) {
                Toast.makeText(App.getAppContext(), getString(R.string.latest_version_tips), Toast.LENGTH_SHORT)
                    .show()
            }
            code == 2 -> if (fromBack) {
                upgradeBubble?.setBadgeNumber(-1)
                settingBubble?.setBadgeNumber(-1)
            } else {
                val builder = PopupInfo()
                builder.isDestroyOnDismiss = true
                builder.isDismissOnBackPressed = false
                val dialog = UpgradeDialog(this, entity)
                dialog.popupInfo = builder
                dialog.show()
            }
            code == 3 -> {
                val builder = PopupInfo()
                builder.isDismissOnBackPressed = false
                builder.isDestroyOnDismiss = true
                builder.xPopupCallback = object : SimpleCallback() {
                    override fun onBackPressed(popupView: BasePopupView): Boolean {
                        onBackPressed()
                        return true
                    }
                }
                val dialog = UpgradeDialog(this, entity)
                dialog.popupInfo = builder
                dialog.show()
            }
        }
    }

    /**
     * On "connect_success" the entity uses the current selectedServer and the current time as its
     * duration field. Any other result reads the server saved by showAd on Connected, falling back
     * to the default server when none is stored.
     */
    override fun showConnResult(result: String) {
        val resultEntity = if (result == "connect_success") {
            val duration = System.currentTimeMillis()
            val isSmart = selectedServer.isSmart
            val cityName = selectedServer.cityName
            val countryCode = selectedServer.countryCode
            ConnResultEntity(result, duration, isSmart, cityName, countryCode)
        } else {
            val store = ConfigStore.getInstance()
            val json = store.mmkv.decodeString(store.lastServerKey, "")
            val server: CityServerEntity = if (TextUtils.isEmpty(json)) {
                store.defaultServer()
            } else {
                val type = object : TypeToken<CityServerEntity>() {}.type
                Gson().fromJson(json, type)
            }
            // Example: connect time stored as 1,000,000 and now 1,600,000 gives a duration of
            // 600,000 ms.
            val duration = System.currentTimeMillis() - store.mmkv.decodeLong(store.connectTimeKey, -1L)
            val isSmart = server.isSmart
            val cityName = server.cityName
            val countryCode = server.countryCode
            ConnResultEntity(result, duration, isSmart, cityName, countryCode)
        }
        // The entity is handed to ConnResultActivity under the "result" extra key.
        val intent = Intent(this, ConnResultActivity::class.java)
        intent.putExtra("result", resultEntity)
        startActivity(intent)
    }

    /**
     * Returns the cached VIP flag; toggleVpn uses it to decide whether the service is closed right
     * away on disconnect.
     */
    override fun isActive(): Boolean = isVip

    /**
     * Core.state is set before the UI changes so that the next toggleVpn sees the new state.
     * States other than Idle and Stopped that reach the else branch unlock the button but keep the
     * previous text.
     */
    override fun showAd(state: VpnState) {
        Core.state = state
        when (state) {
            VpnState.Stopping -> {
                connectable = false
                (findCachedView(ViewIds.connect_state_view) as ConnectStateView).setStatus("disconnecting")
                (findCachedView(ViewIds.btn_connect) as TextView).text = getText(R.string.disconnecting)
            }
            VpnState.Connecting -> {
                connectable = false
                (findCachedView(ViewIds.connect_state_view) as ConnectStateView).setStatus("connecting")
                (findCachedView(ViewIds.btn_connect) as TextView).text = getText(R.string.connecting)
            }
            VpnState.Connected -> {
                connectable = true
                (findCachedView(ViewIds.connect_state_view) as ConnectStateView).setStatus("connected")
                (findCachedView(ViewIds.btn_connect) as TextView).text = getText(R.string.disconnect)
                // The connect time and server stored here are read back by showConnResult to build a
                // result for a later disconnect.
                val store = ConfigStore.getInstance()
                store.mmkv.encode(store.connectTimeKey, System.currentTimeMillis())
                store.mmkv.encode(store.lastServerKey, Gson().toJson(selectedServer))
            }
            else -> {
                connectable = true
                // The first and the last state both show the idle connect button
                if (state == VpnState.Idle || state == VpnState.Stopped) {
                    (findCachedView(ViewIds.connect_state_view) as ConnectStateView).setStatus("stoped")
                    (findCachedView(ViewIds.btn_connect) as TextView).text = getText(R.string.connect)
                }
            }
        }
    }

    /**
     * Dispatches by view id; ids not listed are ignored, and a null view matches no branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.connect_state_view,
            R.id.btn_connect -> toggleVpn()
            R.id.btn_setting -> (findCachedView(ViewIds.view_settings) as DrawerLayout).openDrawer(
                findCachedView(
                    ViewIds.navigation
                ) as NavigationView
            )
            // Closes the drawer and opens a mailto compose screen whose body holds the app
            // version; if no app can handle SENDTO, nothing happens.
            R.id.tv_contact_us -> {
                (findCachedView(ViewIds.view_settings) as DrawerLayout).closeDrawers()
                val contactSubject = "Feedback from: Snap VPN"
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:")
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
                intent.putExtra(Intent.EXTRA_TEXT, "$contactSubject\nAPP Version: ${App.getInstance().getVersionName()}\n")
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                }
            }
            R.id.tv_rate_us -> {
                (findCachedView(ViewIds.view_settings) as DrawerLayout).closeDrawers()
                StoreHelper.openStore(packageName)
            }
            // Shows loading before the update check; the result comes back through showVersion.
            R.id.tv_upgrade -> {
                showLoading()
                (findCachedView(ViewIds.view_settings) as DrawerLayout).closeDrawers()
                (presenter as MainPresenter?)?.checkUpdate(false)
            }
            R.id.tv_privacy_policy -> {
                (findCachedView(ViewIds.view_settings) as DrawerLayout).closeDrawers()
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("web_content", "privacy_policy")
                startActivity(intent)
            }
            // restoring is set before queryPurchases so that the next purchaseObserver call is
            // treated as a restore.
            R.id.tv_restore_purchase -> {
                showLoading()
                restoring.set(true)
                (findCachedView(ViewIds.view_settings) as DrawerLayout).closeDrawers()
                billingLifecycle?.queryPurchases()
            }
            R.id.btn_payment_page -> startActivityForResult(Intent(this, PurchaseActivity::class.java), 10003)
            // Requests the home back ad, then opens the server list for a result under 10001.
            R.id.btn_server -> {
                (presenter as MainPresenter?)?.showAd(App.getAppContext(), "home_back_ad")
                startActivityForResult(Intent(this, ServerListActivity::class.java), 10001)
            }
            R.id.tv_select_proxy -> {
                (presenter as MainPresenter?)?.showAd(App.getAppContext(), "home_back_ad")
                (findCachedView(ViewIds.view_settings) as DrawerLayout).closeDrawers()
                val intent = Intent(this, ProxySelectActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * Without a network it shows a warning. Otherwise VpnService.prepare returns an intent when
     * the user has not yet granted VPN permission; that intent is launched under 10002, and
     * onActivityResult calls this method again after approval.
     */
    fun toggleVpn() {
        if (!isNetworkAvailable()) {
            showTipsDialog(
                getString(R.string.warning),
                getString(R.string.no_network_tips)
            )
        } else {
            val intent = VpnService.prepare(this)
            val prepared = if (intent != null) {
                startActivityForResult(intent, 10002)
                false
            } else {
                true
            }

            if (prepared) {
                // The connectable check blocks a second tap while a connect or disconnect is
                // running.
                if (connectable) {
                    val presenter = this.presenter as MainPresenter?
                    if (presenter != null) {
                        val server = selectedServer
                        // A connected tunnel takes the disconnect path, and any other Core.state
                        // takes the connect path.
                        if (Core.state == VpnState.Connected) {
                            (presenter.view as MainView?)?.showAd(VpnState.Stopping)
                            presenter.pendingAction = DisconnectLambda(presenter)
                            val adManager = presenter.adManager
                            // Non-VIP users get a result native ad and a fullscreen ad. The
                            // fullscreen load runs directly on the main thread or is posted there,
                            // and asyncTimeout keeps the main-thread coroutine job.
                            if (!AccountCache.getInstance().isVip()) {
                                adManager.loadNativeAd(App.getAppContext(), "native_result")
                                adManager.reset()
                                (if (Looper.myLooper() == Looper.getMainLooper()) {
                                    ConnectAdLoader.loadConnectFullscreenAd(adManager)
                                } else {
                                    Handler(Looper.getMainLooper()).post(RetryAdRunnable(adManager))
                                })
                                adManager.asyncTimeout = GlobalScope.launch(Dispatchers.Main) {
                                    DisconnectFullscreenAdCoroutine(adManager).run()
                                }
                            }
                            // For VIP users (isActive true) the service is closed at once; for
                            // others it stays running here and only the pending action is set.
                            if ((presenter.view as MainView?)?.isActive() == true) {
                                Core.closeService()
                            }
                        } else {
                            (presenter.view as MainView?)?.showAd(VpnState.Connecting)
                            val adManager = presenter.adManager
                            if (!AccountCache.getInstance().isVip()) {
                                adManager.loadNativeAd(App.getAppContext(), "native_result")
                                adManager.reset()
                                // The wait coroutine is kept in waitAction and given this end
                                // action; the fullscreen load uses NextAdRunnable when posted from
                                // off the main thread.
                                val onNextAction = WaitingEndAction(adManager)
                                (if (Looper.myLooper() == Looper.getMainLooper()) {
                                    ConnectAdLoader.loadConnectFullscreenAd(adManager)
                                } else {
                                    Handler(Looper.getMainLooper()).post(NextAdRunnable(adManager))
                                })
                                adManager.waitAction = GlobalScope.launch(Dispatchers.Main) {
                                    waitForAd(adManager, onNextAction)
                                }
                            }
                            // Smart servers ask for a connection by country and device. Other
                            // servers send their cityServerId through chooseServer. Both answers
                            // go to ServerConnCallback.
                            if (server.isSmart) {
                                // Without a model no connect request is sent, and nothing
                                // in this method moves the state out of Connecting.
                                if (presenter.model != null) {
                                    // The stored VIP secret is sent only for VIP users; others
                                    // send an empty string.
                                    var vipSecret = ""
                                    if (AccountCache.getInstance().isVip()) {
                                        val cache = AccountCache.getInstance()
                                        vipSecret = cache.mmkv.decodeString(cache.vipSecret, "")
                                    }
                                    val api = RetrofitClient.create(PurchaseApi::class.java)
                                    api.getConnection(ConfigStore.getInstance().getCountry(), ConfigStore.getInstance().getDeviceId(), vipSecret)
                                        .compose(applySchedulers())
                                        .subscribe(ServerConnCallback(presenter))
                                }
                            } else {
                                if (presenter.model != null) {
                                    val serverId = server.cityServerId
                                    var vipSecret = ""
                                    if (AccountCache.getInstance().isVip()) {
                                        val cache = AccountCache.getInstance()
                                        vipSecret = cache.mmkv.decodeString(cache.vipSecret, "")
                                    }
                                    val api = RetrofitClient.create(PurchaseApi::class.java)

                                    api.chooseServer(ConfigStore.getInstance().getCountry(), serverId, ConfigStore.getInstance().getDeviceId(), vipSecret)
                                        .compose(applySchedulers())
                                        .subscribe(ServerConnCallback(presenter))
                                }
                            }
                        }
                    }
                } else {
                    // Shown while connectable is false, that is, while a connect or disconnect is
                    // still running.
                    Toast.makeText(
                        App.getAppContext(), getString(
                            R.string.repeat_click_tips
                        ), Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Writes the version, package, OS version and device id to AppInfoStore, hooks the billing
     * purchases to purchaseObserver, and then sets up the server row, badges and click listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appInfoStore = AppInfoStore.instance
        val version = App.getInstance().getVersionName()
        val packageName = this.packageName
        val did = ConfigStore.getInstance().getDeviceId()
        val osVersion = Build.VERSION.RELEASE
        appInfoStore.mmkv.encode("ver_name", version)
        appInfoStore.mmkv.encode("pkg_name", packageName)
        appInfoStore.mmkv.encode("os_version", osVersion)
        appInfoStore.mmkv.encode("device_id", did)
        billingLifecycle = (application as App).getBillingClientLifecycle()
        billingLifecycle?.purchases?.observe(this, purchaseObserver)
        // The !! throws when billingLifecycle is null, and the empty catch lets onCreate continue
        // without the lifecycle observer.
        try {
            lifecycle.addObserver(billingLifecycle!!)
        } catch (e: Exception) {
        }
        // Starts from the stored default server and draws it before any connect.
        selectedServer = ConfigStore.getInstance().defaultServer()
        refreshServerInfo()
        (findCachedView(ViewIds.tv_version) as TextView).text = getText(R.string.version).toString() + ' ' + App.getInstance().getVersionName()
        // Both badges start at number 0 with fixed offsets from their target views.
        upgradeBubble = QBadgeView(this)
        upgradeBubble?.bindTarget(findCachedView(ViewIds.tv_upgrade) as LinearLayout)
        upgradeBubble?.setBadgeNumber(0)
        upgradeBubble?.setGravityOffset(160f, 5f, true)
        settingBubble = QBadgeView(this)
        settingBubble?.bindTarget(findCachedView(ViewIds.btn_setting) as ImageView)
        settingBubble?.setBadgeNumber(0)
        settingBubble?.setGravityOffset(5f, 5f, true)
        (findCachedView(ViewIds.btn_setting) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.btn_connect) as TextView).setOnClickListener(this)
        (findCachedView(ViewIds.tv_upgrade) as LinearLayout).setOnClickListener(this)
        (findCachedView(ViewIds.tv_contact_us) as LinearLayout).setOnClickListener(this)
        (findCachedView(ViewIds.btn_server) as LinearLayout).setOnClickListener(this)
        (findCachedView(ViewIds.connect_state_view) as ConnectStateView).setOnClickListener(this)
        (findCachedView(ViewIds.tv_privacy_policy) as LinearLayout).setOnClickListener(this)
        (findCachedView(ViewIds.tv_rate_us) as LinearLayout).setOnClickListener(this)
        (findCachedView(ViewIds.tv_select_proxy) as LinearLayout).setOnClickListener(this)
        (findCachedView(ViewIds.btn_payment_page) as ImageView).setOnClickListener(this)
        // Resets the shared ad flag each time the activity is created.
        ConnectAdLoader.isAdFailed = false
    }

    /**
     * Refreshes VIP state each time the screen returns, for example after PurchaseActivity.
     */
    override fun onResume() {
        super.onResume()
        updateVipInfo()
    }

    /**
     * For VIP users, or for a null or failed ad, the ad area is hidden and isAdFailed is set
     * false. A shown ad sets it true, binds the ad views and registers clicks.
     */
    override fun showAdResult(result: NativeAdBase?, fail: Boolean) {
        if (isVip) {
            findCachedView(ViewIds.layout_home_native_ad)!!.visibility = View.GONE
            ConnectAdLoader.isAdFailed = false
            return
        }
        if (result != null && !fail) {
            ConnectAdLoader.isAdFailed = true
            findCachedView(ViewIds.layout_home_native_ad)!!.visibility = View.VISIBLE
            val layout = findCachedView(ViewIds.layout_home_native_ad) as AdFrameLayout
            layout.setAd(result)
            val adIconView = layout.bindImageView(R.id.ad_icon)
            val adTitleView = layout.bindLabelText(R.id.ad_title)
            val adDescView = layout.bindTextAsset(R.id.ad_desc)
            val mediaView = layout.bindMediaView(R.id.admob_media_img)
            val actionView = layout.bindAndShow(R.id.ad_action)
            layout.showAdContainer(R.id.ad_choice)
            val nativeAdClickableRegions = result.adChoices
            // With no adChoices the whole ad child view is registered; otherwise only the flagged
            // parts are. Example: actionClickable and mediaClickable true gives the list
            // [actionView, mediaView].
            if (nativeAdClickableRegions == null) {
                layout.ad?.registerNativeView(layout.getAdChildView())
            } else {
                val views = ArrayList<View?>()
                if (nativeAdClickableRegions.actionClickable) {
                    views.add(actionView)
                }
                if (nativeAdClickableRegions.iconClickable) {
                    views.add(adIconView)
                }
                if (nativeAdClickableRegions.titleClickable) {
                    views.add(adTitleView)
                }
                if (nativeAdClickableRegions.descClickable) {
                    views.add(adDescView)
                }
                if (nativeAdClickableRegions.mediaClickable) {
                    views.add(mediaView)
                }
                layout.registerClickableViews(views)
            }
        } else {
            findCachedView(ViewIds.layout_home_native_ad)!!.visibility = View.GONE
            ConnectAdLoader.isAdFailed = false
        }
    }

    /**
     * Maps view ids to looked-up views. A null result is stored but read back as null, so the next
     * call looks it up again.
     */
    val viewCache = HashMap<Int, View?>()
    fun findCachedView(resId : Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache[resId] = view
        }
        return view
    }
    /**
     * 10003 from the payment page has no branch here; onResume refreshes VIP state instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10001: server list result, 10002: VPN permission result
        when (requestCode) {
            10001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val serverEntity = data?.getSerializableExtra("select_server")
                    if (serverEntity is CityServerEntity) {
                        // The new server is saved and drawn, then toggleVpn runs at once. It
                        // connects when idle, but takes the disconnect path if Core.state is still
                        // Connected.
                        selectedServer = serverEntity
                        ConfigStore.getInstance().saveServer(selectedServer)
                        refreshServerInfo()
                        toggleVpn()
                    }
                }
            }
            10002 -> {
                if (resultCode == Activity.RESULT_OK) {
                    toggleVpn()
                }
            }
        }
    }

    /**
     * An open settings drawer is closed first; otherwise the back press goes to the dispatcher.
     * The loading and force-upgrade dialogs also route back presses here.
     */
    override fun onBackPressed() {
        val view = findCachedView(ViewIds.view_settings) as DrawerLayout
        if (view.isDrawerOpen(findCachedView(ViewIds.navigation) as NavigationView)) {
            view.closeDrawers()
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

}
