/*
 * Shows the list of city servers, lets the user pick one, and hands the choice back to the
 * launching screen as the activity result. On create it shows a loading dialog. It then asks the
 * ServerListLoader presenter either to parse a cached list no older than ten minutes or to fetch a
 * new one from the servers API. The loader answers through the ServerListView methods showServers,
 * onDelaysUpdated, onLoadFailed and hideLoading. showServers fills the list shared with
 * CityServerAdapter and starts two GlobalScope coroutines that measure the delays of every server
 * IP. Server choices arrive as TaggedTask EventBus events, and the cached VIP flag decides whether
 * a server is returned or the purchase screen opens.
 */
package com.free.vpn.proxy.hotspot.snapvpn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.vpn.proxy.hotspot.snapvpn.http.entity.CityServerEntity;
import com.free.vpn.proxy.hotspot.snapvpn.ui.view.LoadingDialog;
import com.free.vpn.proxy.hotspot.snapvpn.ui.view.TipsDialog;
import com.free.vpn.proxy.superspotabc.R;
import com.lxj.xpopup.core.BasePopupView;

import app.view.ids.ViewIds;
import app.ad.account.AccountCache;
import app.ui.widget.view.ServerListView;
import app.config.ConfigStore;
import app.ui.misc.TaggedTask;
import app.http.api.PurchaseApi;
import app.main.presenter.CityDelayTraversalCoroutine;
import app.main.presenter.ServerListCallback;
import app.main.presenter.ServerListLoader;
import app.main.presenter.SpeedTestCoroutine;
import app.main.presenter.RunSpeedTestCoroutine;
import app.quality.PingResult;
import app.adloader.ConnectAdLoader;
import app.ui.adapter.CityServerAdapter;
import app.ui.coroutine.ServerListBackListener;
import app.ui.coroutine.ServerListDefaultListener;
import app.ui.base.BasePresenterActivity;
import base.http.RetrofitClient;
import app.ui.mvp.BasePresenter;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.SimpleCallback;

import kotlinx.coroutines.GlobalScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import common.ext.ExtKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.greenrobot.eventbus.Subscribe;

public final class ServerListActivity extends BasePresenterActivity implements ServerListView {

    /**
     * Counter for delay updates; onDelaysUpdated raises it and resets it when it reaches 1, so it
     * is 0 between calls.
     */
    public int pendingUpdates;

    /**
     * Backing list shared by reference with CityServerAdapter; showServers replaces its contents
     * in place, and the adapter shows them after notifyDataSetChanged.
     */
    public final ArrayList<CityServerEntity> cityServers = new ArrayList<>();
    /**
     * Built on the first showLoading and reused after that.
     */
    public LoadingDialog loadingDialog;
    public CityServerAdapter adapter;
    /**
     * Copy of the account's VIP state, read at construction and again in each onResume;
     * onMessageEvent uses it to let any server be chosen.
     */
    public boolean smartRoutingEnabled;
    /**
     * Id-to-View map, created lazily and used by findViewCached.
     */
    public HashMap viewCache;

    public ServerListActivity() {
        this.smartRoutingEnabled = AccountCache.getInstance().isVip();
    }

    /**
     * Static entry point that forwards to returnSelectedServer, so code outside the class can
     * return a server and close the screen.
     */
    public static final void selectServer(ServerListActivity activity, CityServerEntity server) {
        activity.returnSelectedServer(server);
    }

    @Override
    public BasePresenter createPresenter() {
        return new ServerListLoader(this);
    }

    /**
     * Stores the server in this activity's own launch intent under "select_server" and sets that
     * intent as the RESULT_OK data before finishing, so the caller receives the choice as the
     * result.
     */
    public final void returnSelectedServer(CityServerEntity server) {
        getIntent().putExtra("select_server", server);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading never ran.
        if (loadingDialog == null) return;
        LoadingDialog dialog = loadingDialog;
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void showLoading() {
        // The dialog is built only once. Back presses go to the callback instead of dismissing the
        // dialog, and the callback closes the whole screen, so the user is never left waiting
        // behind an undismissable dialog.
        if (loadingDialog == null) {
            PopupInfo config = new PopupInfo();
            config.isDismissOnBackPressed = Boolean.FALSE;
            config.xPopupCallback = new SimpleCallback() {
                @Override
                public boolean onBackPressed(BasePopupView popupView) {
                    ServerListActivity.this.finish();
                    return true;
                }
            };
            LoadingDialog dialog = new LoadingDialog(this);
            dialog.popupInfo = config;
            loadingDialog = dialog;
        }
        BasePopupView popup = loadingDialog;
        if (popup != null) popup.show();
    }

    @Override
    public void onDelaysUpdated() {
        // Each call takes the counter from 0 to 1 and straight back to 0, so every delay update
        // triggers a full list refresh.
        pendingUpdates++;
        if (pendingUpdates == 1) {
            pendingUpdates = 0;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFailed() {
        // A new dialog is made for each failure and destroyed when dismissed. Both back and
        // dismiss finish the activity, so a failed load always leaves this screen.
        PopupInfo config = new PopupInfo();
        config.isDismissOnBackPressed = false;
        config.isDestroyOnDismiss = true;
        config.xPopupCallback = new SimpleCallback() {
            @Override
            public boolean onBackPressed(BasePopupView view) {
                ServerListActivity.this.finish();
                return true;
            }

            @Override
            public void onDismiss(BasePopupView view) {
                ServerListActivity.this.finish();
            }
        };

        TipsDialog dialog = new TipsDialog(this);
        dialog.popupInfo = config;
        TipsDialog.configure(
                dialog,
                getString(R.string.network_error),
                getString(R.string.please_try_again_later),
                R.mipmap.icon_disconnect,
                null,
                8
        );
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Running loader work is cancelled before the screen goes away; the back navigation itself
        // is left to the dispatcher.
        ServerListLoader loader = (ServerListLoader) presenter;
        if (loader != null) loader.cancelTasks();
        ConnectAdLoader.isAdDisplayed = true;
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_server_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter must exist before any loader callback, since showServers and onDelaysUpdated
        // call notifyDataSetChanged on it.
        this.adapter = new CityServerAdapter(cityServers);
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.list_city_servers);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        LinearLayout fastestItem = (LinearLayout) findViewCached(ViewIds.item_fastest_server);
        fastestItem.setOnClickListener(new ServerListDefaultListener(this));

        findViewCached(ViewIds.btn_back).setOnClickListener(new ServerListBackListener(this));

        ServerListLoader loader = (ServerListLoader) presenter;
        if (loader != null) {
            // Loading is shown before either data path starts; the refresh callback in showServers
            // hides it again.
            ServerListView listView = (ServerListView) loader.view;
            if (listView != null) {
                listView.showLoading();
            }
            ConfigStore store = ConfigStore.getInstance();
            // The timestamp defaults to 0 when none was saved, which makes cacheAge the whole
            // current time and skips the cache. With a stamp 5 minutes old, cacheAge is 300000 and
            // the stored list is used if it is not empty.
            long cacheAge = System.currentTimeMillis() - store.mmkv.decodeLong("server_list_cache_tms", 0L);
            String cachedList = "";
            // the cached server list is used while it is less than ten minutes old
            if (cacheAge < 600000L) {
                cachedList = store.mmkv.decodeString(store.serverListKey, "");
            }
            // An empty string means there is no usable cache: it is too old, was never saved, or
            // was cleared by SplashActivity after a version change. In that case the list is
            // requested for the stored country, with ServerListCallback holding the loader to
            // handle the response.
            if (cachedList.length() > 0) {
                loader.parseServerList(cachedList);
            } else if (loader.model != null) {
                PurchaseApi api = RetrofitClient.create(PurchaseApi.class);
                api.getServers(ConfigStore.getInstance().getCountry())
                        .compose(ExtKt.applySchedulers())
                        .subscribe(new ServerListCallback(loader, false));
            }
        }

        // Registered last and unregistered in onDestroy, so onMessageEvent only receives events
        // while this screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Loader work is cancelled and the EventBus registration is dropped before the base class
        // tears down.
        ServerListLoader loader = (ServerListLoader) presenter;
        if (loader != null) loader.cancelTasks();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(TaggedTask event) {
        // Only events of type 4097 whose payload is a CityServerEntity are handled; everything
        // else is ignored.
        if (event != null) {
            Integer eventType = event.index;
            Object data = event.payload;
            if (eventType != null && eventType == 4097) {
                if (data != null) {
                    if (!(data instanceof CityServerEntity)) return;
                    if (smartRoutingEnabled) {
                        returnSelectedServer((CityServerEntity) data);
                    } else {
                        CityServerEntity server = (CityServerEntity) data;
                        // Without VIP, a VIP server that is not smart opens the purchase screen
                        // and this screen stays open; any other server is returned. For example, a
                        // VIP smart server is still returned to a non-VIP user.
                        if (server.isVipServer() && !server.isSmart()) {
                            startActivity(new Intent(this, PurchaseActivity.class));
                        } else {
                            returnSelectedServer(server);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read here so that a VIP change made while another screen was in front, such as the
        // purchase screen, applies to the next choice.
        smartRoutingEnabled = AccountCache.getInstance().isVip();
    }

    @Override
    public void showServers(List<CityServerEntity> data) {
        // The list is refilled in place rather than replaced, because the adapter holds this same
        // list.
        cityServers.clear();
        cityServers.addAll(data);
        ServerListLoader loader = (ServerListLoader) presenter;
        if (loader != null) {
            final class RefreshCallback extends Lambda implements Function0 {
                RefreshCallback() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    // Runs once pinging is done: hideLoading, then a full adapter refresh to show
                    // the new delays.
                    ServerListActivity.this.hideLoading();
                    ServerListActivity.this.adapter.notifyDataSetChanged();
                    return Unit.INSTANCE;
                }
            }
            RefreshCallback onFinished = new RefreshCallback();
            // Tasks left from an earlier run are dropped, and the loader is marked running before
            // the new jobs start.
            loader.pendingTasks.clear();
            loader.running.set(true);
            // one ping target for every IP of every server
            ArrayList<PingResult> pingTargets = new ArrayList<>();
            // Servers with a null IP list add no targets. For example, two servers with 3 and 2
            // IPs give 5 targets, each tied back to its entity.
            for (CityServerEntity entity : data) {
                List<String> ipList = entity.getIpList();
                if (ipList != null) {
                    for (String ip : ipList) {
                        pingTargets.add(new PingResult(ip, 0, entity, 2));
                    }
                }
            }
            // Mutable holders shared with CityDelayTraversalCoroutine; they start empty, the int
            // at 0 and the found flag false.
            Ref.ObjectRef targetIpRef = new Ref.ObjectRef<>();
            Ref.IntRef delayRef = new Ref.IntRef();
            Ref.ObjectRef ipListRef = new Ref.ObjectRef<>();
            Ref.BooleanRef foundRef = new Ref.BooleanRef();
            foundRef.element = false;
            Ref.FloatRef vipFactorRef = new Ref.FloatRef();
            // Both jobs are kept on the loader as fetchJob and speedTestJob.
            loader.fetchJob = BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new CityDelayTraversalCoroutine(loader, targetIpRef, delayRef, ipListRef, vipFactorRef, foundRef, null));
            // The speed test receives onFinished, which is the only place in this class where
            // hideLoading follows a successful load.
            loader.speedTestJob = BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new RunSpeedTestCoroutine(new SpeedTestCoroutine(loader, pingTargets, onFinished), null));
        }
    }

    /**
     * Looks up each view once and keeps it by id. A null lookup is stored too, but it is retried
     * on the next call because null counts as a miss.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
