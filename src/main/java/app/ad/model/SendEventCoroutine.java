/*
 * Coroutine body that records analytics for one show or click of an ad. trackShow and trackClick
 * launch it on GlobalScope. It chooses the total counter from the event type, maps the ad's
 * placement to a placement-specific event name, and passes each name to
 * FrequencyLimiter.tracker().record. It has no suspension points, so a single invokeSuspend call
 * does all the work.
 */
package app.ad.model;

import app.ad.cache.FrequencyLimiter;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.free.vpn.proxy.hotspot.snapvpn.ad.model.Ad$sendEvent$1", f = "Ad.kt", l = {}, m = "invokeSuspend")
public final class SendEventCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // Receiving scope, assigned only on the per-launch copy built by create.
    public CoroutineScope scope;
    public final AdModel adModel;
    public final String eventType;

    public SendEventCoroutine(AdModel adModel, String eventType, Continuation completion) {
        // Arity 2 matches Function2: the scope plus the continuation.
        super(2, completion);
        this.adModel = adModel;
        this.eventType = eventType;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        // completion must be non-null; each launch gets a fresh instance carrying the same ad and
        // event type.
        if (completion == null) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            throw null;
        }
        SendEventCoroutine sendEventCoroutine = new SendEventCoroutine(this.adModel, this.eventType, completion);
        sendEventCoroutine.scope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) sendEventCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        // Any eventType other than exactly show counts as a click: show yields all_ad_show_times
        // as the total counter, and anything else yields all_ad_click_times.
        Pair<String, String> pair = Intrinsics.areEqual(this.eventType, "show") ? new Pair<>("ad_show_times", "all_ad_show_times") : new Pair<>("ad_click_times", "all_ad_click_times");
        String totalEvent = pair.getSecond();
        // A null placement makes the switch below throw a NullPointerException, so nothing is
        // recorded.
        AdModel adModel = this.adModel;
        String eventType = this.eventType;
        String placementEvent;
        // Each placement has its own show/click event; other placements only log the total.
        switch (adModel.placement) {
            case "home_back_ad":
                // Example: home_back_ad with show records show_main_back, then all_ad_show_times.
                if (Intrinsics.areEqual(eventType, "show")) {
                    placementEvent = "show_main_back";
                    break;
                }
                placementEvent = "click_main_back";
                break;
            case "native_result":
                if (Intrinsics.areEqual(eventType, "show")) {
                    placementEvent = "show_native_result_page";
                    break;
                }
                placementEvent = "click_native_result_page";
                break;
            case "loading":
                if (Intrinsics.areEqual(eventType, "show")) {
                    placementEvent = "show_ad_loading";
                    break;
                }
                placementEvent = "click_ad_loading";
                break;
            case "ad_connect":
                if (Intrinsics.areEqual(eventType, "show")) {
                    placementEvent = "show_ad_connect";
                    break;
                }
                placementEvent = "click_ad_connect";
                break;
            case "native_home":
                if (Intrinsics.areEqual(eventType, "show")) {
                    placementEvent = "show_native_home";
                    break;
                }
                placementEvent = "click_native_home";
                break;
            // Example: an unlisted placement with click records only all_ad_click_times.
            default:
                placementEvent = null;
                break;
        }
        // The placement event is recorded before the total.
        if (placementEvent != null) {
            FrequencyLimiter.tracker().record(placementEvent);
        }
        FrequencyLimiter.tracker().record(totalEvent);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        // Entry point used to start the coroutine: it builds the per-launch copy with create and
        // runs its body with Unit as the starting result, which passes throwOnFailure.
        return ((SendEventCoroutine) (Object) create(obj, obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
