/*
 * Coroutine body that builds and uploads one device log entry: it records whether the account is
 * VIP, the device id, the advertising id with its limit-tracking flag, and the browser user agent
 * captured in MainPresenter.onCreate. The entry is wrapped in a one-element list, serialized to
 * JSON with Gson and posted through PurchaseApi.reportEvents with the stored country. invoke makes
 * a fresh copy through create, bound to the coroutine scope, and runs invokeSuspend on that copy.
 */
package app.main.presenter;

import app.ad.account.AccountCache;
import base.http.RetrofitClient;
import app.config.ConfigStore;
import app.http.api.PurchaseApi;

import com.free.vpn.proxy.hotspot.snapvpn.base.App;
import com.free.vpn.proxy.hotspot.snapvpn.http.entity.LogEntity;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import common.ext.ExtKt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@DebugMetadata(
        c = "com.free.vpn.proxy.hotspot.snapvpn.presenter.MainPresenter$sendLog$1",
        f = "MainPresenter.kt",
        l = {},
        m = "invokeSuspend"
)
public final class SendLogJob extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set by create on the copy that actually runs; invokeSuspend does not read it.
    public CoroutineScope scope;
    public final MainPresenter presenter;
    public final String ua;

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        if (completion == null) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            throw null;
        } else {
            SendLogJob job = new SendLogJob(this.presenter, this.ua, completion);
            job.scope = (CoroutineScope) value;
            return (Continuation<Unit>) (Continuation) job;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure passed in as the resume value; the body has no suspension points, so
        // it runs straight through.
        ResultKt.throwOnFailure(result);

        LogEntity entity = new LogEntity();
        AccountCache accountCompanion = AccountCache.instance;
        String level;
        if (AccountCache.getInstance().isVip()) {
            level = "purchase";
        } else {
            level = "free";
        }

        entity.setLevel(level);
        entity.setDeviceId(ConfigStore.getInstance().getDeviceId());
        try {
            // This call blocks, which is acceptable here because the coroutine runs on a default
            // dispatcher thread rather than the main thread.
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(App.getAppContext());
            Intrinsics.checkExpressionValueIsNotNull(advertisingIdInfo, "advertisingIdInfo");
            String adId = advertisingIdInfo.getId();
            Intrinsics.checkExpressionValueIsNotNull(adId, "advertisingIdInfo.id");
            entity.setAdId(adId);
            // trEnable is 1 when the user has limited ad tracking and 0 otherwise.
            entity.setTrEnable(advertisingIdInfo.isLimitAdTrackingEnabled() ? 1 : 0);
        } catch (Exception e) {
            // Without the ad services or an id, the log goes out with an empty ad id.
            e.printStackTrace();
        }
        String ua = this.ua;
        Intrinsics.checkExpressionValueIsNotNull(ua, "ua");
        entity.setUa(ua);
        // Nothing is sent if the presenter has no model.
        boolean hasModel = this.presenter.model != null;
        if (hasModel) {
            // The server receives a JSON array holding a single object, not a bare object.
            String json = new Gson().toJson(CollectionsKt.listOf(entity));
            Intrinsics.checkExpressionValueIsNotNull(json, "Gson().toJson(listOf(logEntity))");
            PurchaseApi api = RetrofitClient.create(PurchaseApi.class);
            String country = ConfigStore.getInstance().getCountry();
            api.reportEvents(country, RequestBody.Companion.create(json, MediaType.get("application/json; charset=UTF-8")))
                    .compose(ExtKt.<String>applySchedulers()).subscribe(new SendLogCallback());
        }

        return Unit.INSTANCE;
    }

    public SendLogJob(MainPresenter presenter, String ua, Continuation completion) {
        super(2, completion);
        this.presenter = presenter;
        this.ua = ua;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Each invoke builds a new job through create, so a launched coroutine never reuses this
        // instance's scope field.
        return ((SendLogJob) (Object) this.create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
