/*
 * Runs as a coroutine body that keeps polling the owner's pendingTasks queue for ping results
 * until the owner's running flag is cleared, as cancelTasks does. Each result's ip is looked up in
 * every city's ip list in the owner's servers. On a hit, the city's speedMs drops to the scaled
 * delay if that is smaller, and a nested coroutine on the main dispatcher tells the view
 * onDelaysUpdated. The working values live in Ref holders passed in from the caller, so they are
 * shared with it and with every copy made by create.
 */
package app.main.presenter;

import app.quality.PingResult;
import app.ui.widget.view.ServerListView;
import com.free.vpn.proxy.hotspot.snapvpn.http.entity.CityServerEntity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.util.Iterator;
import java.util.List;

@DebugMetadata(c = "com.free.vpn.proxy.hotspot.snapvpn.presenter.ServerListPresenter$traversalCityForDelay$1", f = "ServerListPresenter.kt", l = {}, m = "invokeSuspend")
public final class CityDelayTraversalCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    // Set by create to the scope the copy was started in; the constructor leaves it null.
    public CoroutineScope scope;
    public final ServerListLoader owner;
    public final Ref.ObjectRef targetIp;
    public final Ref.IntRef delay;
    public final Ref.ObjectRef ipListHolder;
    public final Ref.FloatRef vipFactor;
    public final Ref.BooleanRef foundFlag;

    public CityDelayTraversalCoroutine(ServerListLoader loader, Ref.ObjectRef targetIpRef, Ref.IntRef delayRef, Ref.ObjectRef ipListRef, Ref.FloatRef vipFactorRef, Ref.BooleanRef foundRef, Continuation completion) {
        super(2, completion);
        owner = loader;
        targetIp = targetIpRef;
        delay = delayRef;
        ipListHolder = ipListRef;
        vipFactor = vipFactorRef;
        foundFlag = foundRef;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        // The copy keeps the same Ref holders, so writes made while it runs land in the caller's
        // objects.
        CityDelayTraversalCoroutine coroutine = new CityDelayTraversalCoroutine(owner, targetIp, delay, ipListHolder, vipFactor, foundFlag, completion);
        coroutine.scope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        return ((CityDelayTraversalCoroutine) (Object) create(obj, (Continuation) obj1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object res) {
        ResultKt.throwOnFailure(res);
        
        // The loop does not suspend; it ends only when running turns false, and an empty queue
        // just makes poll return null and the loop check again.
        while (owner.running.get()) {
            PingResult pingResult = owner.pendingTasks.poll();
            if (pingResult != null) {
                targetIp.element = pingResult.ip;
                delay.element = pingResult.delay;
                
                for (Iterator iterator = owner.servers.iterator(); iterator.hasNext();) {
                    CityServerEntity city = (CityServerEntity) iterator.next();
                    List<String> ipList = city.getIpList();
                    if (ipList != null) {
                        ipListHolder.element = ipList;
                        // Worked numbers: a 200 ms ping gives 160 for a VIP city (0.8) and 200
                        // otherwise, and 123 × 0.8 = 98.4 truncates to 98 in the int cast below.
                        // Since parseCities starts speedMs at 5000, the first match lowers it, and
                        // min keeps the best value seen.
                        vipFactor.element = city.isVipServer() ? 0.8F : 1.0F;
                        List listeee = (List) ipListHolder.element;
                        // One ping result can match several cities that list the same ip, and each
                        // of them is updated.
                        if (listeee.contains((String) targetIp.element)) {
                            city.setSpeedMs(Math.min(city.getSpeedMs(), (int) (delay.element * vipFactor.element)));
                            
                            foundFlag.element = true;
                        }
                    }
                }
                
                // foundFlag is never cleared here, so after the first match every later polled
                // result also launches a notification.
                if (foundFlag.element) {
                    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new CityDelayNotifyCoroutine(this, null));
                }
            }
        }
        return Unit.INSTANCE;
    }

    @DebugMetadata(c = "com.free.vpn.proxy.hotspot.snapvpn.presenter.ServerListPresenter$traversalCityForDelay$1$1", f = "ServerListPresenter.kt", l = {}, m = "invokeSuspend")
    public static final class CityDelayNotifyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

        public CoroutineScope scope;
        public final CityDelayTraversalCoroutine traversal;

        public CityDelayNotifyCoroutine(CityDelayTraversalCoroutine traversal, Continuation completion) {
            super(2, completion);
            this.traversal = traversal;
        }

        @Override
        public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
            CityDelayNotifyCoroutine cityDelayNotifyCoroutine = new CityDelayNotifyCoroutine(traversal, completion);
            cityDelayNotifyCoroutine.scope = (CoroutineScope) obj;
            return (Continuation<Unit>) (Continuation) cityDelayNotifyCoroutine;
        }

        @Override
        public final Object invoke(Object obj, Object obj1) {
            return ((CityDelayNotifyCoroutine) (Object) create(obj, (Continuation) obj1)).invokeSuspend(Unit.INSTANCE);
        }

        // Calls onDelaysUpdated on the owner's view, or does nothing when the view is null.
        @Override
        public final Object invokeSuspend(Object res) {
            ResultKt.throwOnFailure(res);
            
            ServerListView serverListView = (ServerListView) traversal.owner.view;
            if (serverListView != null) {
                serverListView.onDelaysUpdated();
            }
            return Unit.INSTANCE;
        }
    }
}
