/*
 * Drives the main VPN screen: it binds to the VPN service and mirrors each state change into the
 * view, runs startup work (update check, IP lookup, device log), loads the connect and home ads,
 * and turns event-bus messages into start or stop calls on Core. Connect outcomes funnel through
 * pendingAction: callbacks such as ServerConnCallback store a Function0 there, and
 * PendingActionRunnable later runs it and clears it on the main thread. connectWithDefaults acts
 * at once when the view is active, and otherwise hands both flags to the ConnectAdLoader.
 */
package app.main.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.ad.AdManager;
import app.ad.account.AccountCache;
import app.ad.model.NativeAdBase;
import app.adloader.BackAdListener;
import app.adloader.ConnectAdLoader;
import app.adloader.HomeAdListener;
import app.base.http.error.ApiException;
import app.config.ConfigStore;
import app.core.Core;
import app.http.api.HttpCallBack;
import app.http.api.PurchaseApi;
import app.ui.misc.TaggedTask;
import app.ui.widget.MainModel;
import app.ui.mvp.BasePresenter;
import app.ui.mvp.MvpModel;
import app.ui.mvp.MvpView;
import app.ui.widget.view.MainView;

import base.http.RetrofitClient;

import com.free.vpn.proxy.hotspot.snapvpn.base.App;
import com.free.vpn.proxy.hotspot.snapvpn.http.entity.VersionInfoEntity;
import com.free.vpn.proxy.superspotabc.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import common.ext.ExtKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vpn.core.service.IVpnService;
import vpn.core.service.VpnServiceConnection;
import vpn.core.service.VpnStats;
import vpn.core.state.VpnState;

public final class MainPresenter extends BasePresenter implements VpnServiceConnection.Callback {

    /**
     * Single slot for the next UI step after a connect attempt; each new assignment replaces the
     * previous one, and PendingActionRunnable clears it after running.
     */
    public Function0<Unit> pendingAction;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final VpnServiceConnection vpnConnection = new VpnServiceConnection(mainHandler, true);
    /**
     * Created with this presenter; onResume also reads the static ad flags shared by every
     * ConnectAdLoader.
     */
    public final ConnectAdLoader adManager = new ConnectAdLoader(this);

    public MainPresenter(Context context) {
        super(context);
    }

    /**
     * With an active view, connectNow starts the service at once and runPending runs pendingAction
     * after 10 ms. Otherwise connectNow queues ConnectSuccessAction, both flags go to the ad
     * loader, and its checkAndShow takes over. Example: onConnectFailed passes (false, true, 1);
     * bit 1 clears connectNow, which is already false, so an active view runs the queued failure
     * dialog.
     */
    public static void connectWithDefaults(MainPresenter presenter, boolean connectNow, boolean runPending, int defaults) {
        // Bits 1 and 2 of defaults reset the two flags to false.
        if ((defaults & 1) != 0) {
            connectNow = false;
        }

        if ((defaults & 2) != 0) {
            runPending = false;
        }

        MainView view = (MainView) presenter.view;
        if (view != null && view.isActive()) {
            if (connectNow) {
                Core.startService();
            } else if (runPending) {
                (new Handler(Looper.getMainLooper())).postDelayed(new PendingActionRunnable(presenter), 10L);
            }
        } else {
            if (connectNow) {
                // Replaces any queued action, including a failure dialog.
                presenter.pendingAction = (Function0) (new ConnectSuccessAction(presenter));
            }

            ConnectAdLoader loader = presenter.adManager;
            loader.hasStarted.set(true);
            loader.isConnected = connectNow;
            loader.isVip = runPending;
            loader.checkAndShow();
        }
    }

    @Override
    public void onTrafficStats(long elapsed, VpnStats stats) {
        // Traffic numbers are not shown; the method only rejects a null stats.
        if (stats == null) {
            Intrinsics.checkNotNullParameter(stats, "stats");
            throw null;
        }
    }

    @Override
    public void onTrafficTick(long elapsed) {
    }

    @Override
    public void bindService() {
        this.vpnConnection.unbind(this.context);
        this.vpnConnection.bind(this.context, this);
    }

    @Override
    public void onStateChanged(VpnState state, String message, String detail) {
        if (state == null) {
            Intrinsics.checkNotNullParameter(state, "state");
            throw null;
        } else {
            state.ordinal();
            MainView view = (MainView) this.view;
            if (view != null) {
                // The view receives every state reported here, the same way onServiceConnected
                // reports the initial one.
                view.showAd(state);
            }

        }
    }

    @Override
    public void onVpnStopped() {
    }

    @Override
    public void onServiceConnected(IVpnService service) {
        if (service == null) {
            Intrinsics.checkNotNullParameter(service, "service");
            throw null;
        } else {
            VpnState state;
            // Remote call; a dead service falls back to Idle.
            try {
                if (false) {
                    throw (DeadObjectException) null;
                }
                // The int state from the service is used as an ordinal of VpnState, so both sides
                // must keep the same constant order.
                state = VpnState.values()[service.getState()];
            } catch (DeadObjectException e) {
                state = VpnState.Idle;
            }

            MainView view = (MainView) this.view;
            if (view != null) {
                view.showAd(state);
            }

        }
    }

    @Override
    public MvpModel createModel() {
        return new MainModel(this.context);
    }

    @Override
    public void onCreate(Bundle savedState) {
        // Registers for the TaggedTask events handled by onEventBusReceive; onDestroy unregisters.
        EventBus.getDefault().register(this);
        this.vpnConnection.bind(this.context, this);
        // silent=true means a failed check at startup shows no dialog.
        this.checkUpdate(true);
        boolean hasModel = this.model != null;
        // The IP lookup, like the update check, runs only when a model exists.
        if (hasModel) {
            PurchaseApi api = RetrofitClient.create(PurchaseApi.class);
            // Sends the stored country and lets IpInfoCallback overwrite it with the looked-up ISO
            // code.
            api.getIpInfo(ConfigStore.getInstance().getCountry()).compose(ExtKt.applySchedulers()).subscribe(new IpInfoCallback());
        }

        // A WebView is built only to read the default user agent, which SendLogJob sends with the
        // device log.
        WebSettings settings = (new WebView(this.context)).getSettings();
        Intrinsics.checkExpressionValueIsNotNull(settings, "webView.settings");
        String userAgent = settings.getUserAgentString();
        // The log is sent from a GlobalScope coroutine, so it is not cancelled when the presenter
        // is destroyed.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendLogJob(this, userAgent, null));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.vpnConnection.unbind(this.context);
        this.adManager.showLoadedAd();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        AccountCache accountCompanion = AccountCache.instance;
        // VIP status is read once here and decides both the connect ad load and the home ad load
        // below.
        boolean vip = AccountCache.getInstance().isVip();
        ConnectAdLoader loader = this.adManager;
        if (loader == null) {
            throw null;
        }
        // For free users, a displayed connect ad triggers one back-ad load and clears the flag so
        // that the next resume does not load it again; the connect ad is then reloaded.
        if (!vip) {
            if (ConnectAdLoader.isAdDisplayed) {
                ConnectAdLoader.isAdDisplayed = false;
                loader.adManager.loadAd(App.getAppContext(), "home_back_ad", new BackAdListener(), null, true);
            }
            loader.loadNativeAd(App.getAppContext(), "ad_connect");
        }
        // VIP users get no home ad.
        if (vip) {
            return;
        }
        ConnectAdLoader homeLoader = this.adManager;
        StatusListener listener = new StatusListener();
        if (homeLoader == null) {
            throw null;
        }
        // These statics are shared by every ConnectAdLoader. The home ad is reloaded when none is
        // loaded or isAdDismissed or isAdFailed is set, and those two flags are reset first.
        boolean loaded = ConnectAdLoader.isAdLoaded;
        boolean expired = ConnectAdLoader.isAdDismissed;
        boolean shown = ConnectAdLoader.isAdFailed;
        if (!loaded || expired || shown) {
            ConnectAdLoader.isAdDismissed = false;
            ConnectAdLoader.isAdFailed = false;
            AdManager.loadAd(homeLoader.adManager, App.getAppContext(), "native_home",
                    new HomeAdListener(homeLoader, listener), null, false, 24);
        }
    }

    /**
     * Fetches version info; success passes silent through to view.showVersion, while on failure
     * silent decides only whether a dialog appears.
     */
    public final void checkUpdate(final boolean silent) {
        boolean hasModel = this.model != null;
        if (hasModel) {
            PurchaseApi api = RetrofitClient.create(PurchaseApi.class);
            api.getVersion(ConfigStore.getInstance().getCountry()).compose(ExtKt.applySchedulers()).subscribe(new HttpCallBack<VersionInfoEntity>(false, 1) {
                @Override
                public void onSuccess(VersionInfoEntity response) {
                    VersionInfoEntity entity = (VersionInfoEntity) response;
                    MainView view = (MainView) MainPresenter.this.view;
                    if (view != null) {
                        view.hideLoading();
                    }

                    view = (MainView) MainPresenter.this.view;
                    if (view != null) {
                        view.showVersion(entity, silent);
                    }

                }

                @Override
                public void onError(ApiException e) {
                    super.onError(e);
                    showFailure();
                }

                @Override
                public void onCodeError(int code, String msg) {
                    showFailure();
                }

                // Shared by both failure paths: loading is hidden whenever the view exists, and
                // the dialog appears only when silent is false.
                public final void showFailure() {
                    MainView view = (MainView) MainPresenter.this.view;
                    if (view != null) {
                        view.hideLoading();
                    }

                    if (!silent) {
                        BasePresenter presenter = MainPresenter.this;
                        view = (MainView) presenter.view;
                        if (view != null) {
                            String title = presenter.context.getString(R.string.check_update_failed);
                            Intrinsics.checkExpressionValueIsNotNull(title, "mContext.getString(R.string.check_update_failed)");
                            String message = MainPresenter.this.context.getString(R.string.please_try_again_later);
                            Intrinsics.checkExpressionValueIsNotNull(message, "mContext.getString(R.str…g.please_try_again_later)");
                            ExtKt.showTipsDialog(view, title, message, R.mipmap.icon_disconnect);
                        }
                    }

                }
            });
        }
    }

    public final void showAd(Context context, String placement) {
        this.adManager.loadNativeAd(context, placement);
    }

    public final boolean isVip() {
        return AccountCache.getInstance().isVip();
    }

    /**
     * The connect ad is held back (cached for later) while the main screen is not in front.
     */
    public final boolean shouldDeferAd() {
        MvpView view = this.view;
        return view == null || view.isPaused();
    }

    /**
     * Resets the view to Idle, queues the matching message, then lets connectWithDefaults run it with
     * connectNow forced off.
     */
    public final void onConnectFailed(int code) {
        MainView view = (MainView) this.view;
        if (view != null) {
            view.showAd(VpnState.Idle);
        }

        // 200002 shows the regional limit note; -3 keeps the pending update prompt.
        switch (code) {
            case -3:
                break;
            case 200002:
                this.pendingAction = (Function0) (new ConnectResultAction(0, this));
                break;
            default:
                // Any other code, including -1 from network errors and from an empty server list,
                // gets the generic connect-failed dialog.
                this.pendingAction = (Function0) (new ConnectResultAction(1, this));
        }

        connectWithDefaults(this, false, true, 1);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEventBusReceive(TaggedTask message) {
        if (message == null) {
            Intrinsics.checkNotNullParameter(message, "message");
            throw null;
        } else {
            // 4098 runs the pending action after 10 ms, 4099 stops the service and 4100 starts it.
            // 4101 stops the service if it is connected and otherwise marks the view Stopped;
            // other codes are ignored.
            switch (message.index) {
                case 4098:
                    // Posting with a 10 ms delay, as connectWithDefaults does, runs the action
                    // only after the current main-thread work has finished.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new PendingActionRunnable(this), 10L);
                    break;
                case 4099:
                    Core.closeService();
                    break;
                case 4100:
                    Core.startService();
                    break;
                case 4101:
                    boolean running = Core.isConnected();
                    if (running) {
                        Core.closeService();
                    } else {
                        MainView view = (MainView) this.view;
                        if (view != null) {
                            view.showAd(VpnState.Stopped);
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Receives a home ad result, possibly off the main thread, and makes sure view.showAdResult
     * runs on the main thread, posting a ViewStatusRunnable when needed.
     */
    public final class StatusListener extends Lambda implements Function2 {
        final MainPresenter presenter = MainPresenter.this;

        public StatusListener() {
            super(2);
        }

        @Override
        public Object invoke(Object status, Object displayed) {
            final NativeAdBase ad = (NativeAdBase) status;
            final boolean shown = (Boolean) displayed;
            Looper mainLooper = Looper.getMainLooper();
            // Comparing loopers tells whether the caller is already on the main thread, where the
            // view can be touched directly.
            boolean onMainThread = Intrinsics.areEqual(Looper.myLooper(), mainLooper);
            if (onMainThread) {
                MainView view = (MainView) MainPresenter.this.view;
                if (view != null) {
                    view.showAdResult(ad, shown);
                }
            } else {
                (new Handler(mainLooper)).post(new ViewStatusRunnable(this, ad, shown));
            }

            return Unit.INSTANCE;
        }
    }
}
