package app.main.presenter;

import app.quality.PingResult;
import app.ui.widget.view.ServerListView;
import com.free.vpn.proxy.hotspot.snapvpn.http.entity.CityServerEntity;

import i.a.e0;
import i.a.e1;
import i.a.q0;

import java.util.Iterator;
import java.util.List;

@p.t.j.a.e(c = "com.free.vpn.proxy.hotspot.snapvpn.presenter.ServerListPresenter$traversalCityForDelay$1", f = "ServerListPresenter.kt", l = {}, m = "invokeSuspend")
public final class CityDelayTraversalCoroutine extends p.t.j.a.h implements p.w.b.p_2 {

    public e0 scope;
    public final ServerListLoader owner;
    public final p.w.c.r_2 targetIp;
    public final p.w.c.p_2 delay;
    public final p.w.c.r_2 ipListHolder;
    public final p.w.c.o_2 vipFactor;
    public final p.w.c.n_2 foundFlag;

    public CityDelayTraversalCoroutine(ServerListLoader serverlistpresenter, p.w.c.r_2 r_2a, p.w.c.p_2 p_2a, p.w.c.r_2 r_2b, p.w.c.o_2 o_2a, p.w.c.n_2 n_2a, p.t.d dVar) {
        super(2, dVar);
        owner = serverlistpresenter;
        targetIp = r_2a;
        delay = p_2a;
        ipListHolder = r_2b;
        vipFactor = o_2a;
        foundFlag = n_2a;
    }

    @Override
    public final p.t.d<p.o_2> a(Object obj, p.t.d<?> dVar) {
        CityDelayTraversalCoroutine coroutine = new CityDelayTraversalCoroutine(owner, targetIp, delay, ipListHolder, vipFactor, foundFlag, dVar);
        coroutine.scope = (e0) obj;
        return (p.t.d<p.o_2>) (p.t.d) coroutine;
    }

    @Override
    public final Object f(Object obj, Object obj1) {
        return ((CityDelayTraversalCoroutine) (Object) a(obj, (p.t.d) obj1)).l(p.o_2.a);
    }

    // Loops while owner.running is true, draining pendingTasks. Each PingResult can lower the
    // speed of every city whose IP list contains its ip. The loop does not wait on an empty queue,
    // so only clearing running, as cancelTasks does, ends it.
    @Override
    public final Object l(Object res) {
        f.h.b.c.g0.h.x1(res);
        
        while (owner.running.get()) {
            PingResult babayresult = (PingResult) owner.pendingTasks.poll();
            if (babayresult != null) {
                targetIp.f = babayresult.ip;
                delay.f = babayresult.delay;
                
                for (Iterator iterator = owner.servers.iterator(); iterator.hasNext();) {
                    CityServerEntity city = (CityServerEntity) iterator.next();
                    List<String> ipList = city.getIpList();
                    if (ipList != null) {
                        ipListHolder.f = ipList;
                        // VIP cities have their delay scaled by 0.8, so a 100 ms ping records 80
                        // ms, while a regular city records 100 ms.
                        vipFactor.f = city.isVipServer() ? 0.8F : 1.0F;
                        List listeee = (List) ipListHolder.f;
                        if (listeee.contains((String) targetIp.f)) {
                            // Math.min keeps the best delay seen across repeated pings. The int
                            // cast truncates, so 99 * 0.8 = 79.2 is stored as 79.
                            city.setSpeedMs(Math.min(city.getSpeedMs(), (int) (delay.f * vipFactor.f)));
                            
                            // Nothing in this loop clears foundFlag, so once one match is found,
                            // every later polled result also launches a notify.
                            foundFlag.f = true;
                        }
                    }
                }
                
                if (foundFlag.f) {
                    // The view is notified from a separately launched coroutine, so this loop goes
                    // straight back to polling.
                    f.h.b.c.g0.h.L0(e1.f, q0.a(), null, new CityDelayNotifyCoroutine(this, null), 2, null);
                }
            }
        }
        return p.o_2.a;
    }

    @p.t.j.a.e(c = "com.free.vpn.proxy.hotspot.snapvpn.presenter.ServerListPresenter$traversalCityForDelay$1$1", f = "ServerListPresenter.kt", l = {}, m = "invokeSuspend")
    public static final class CityDelayNotifyCoroutine extends p.t.j.a.h implements p.w.b.p_2 {

        public e0 scope;
        public final CityDelayTraversalCoroutine traversal;

        public CityDelayNotifyCoroutine(CityDelayTraversalCoroutine coroutine1, p.t.d dVar) {
            super(2, dVar);
            traversal = coroutine1;
        }

        @Override
        public final p.t.d<p.o_2> a(Object obj, p.t.d<?> dVar) {
            CityDelayNotifyCoroutine cityDelayNotifyCoroutine = new CityDelayNotifyCoroutine(traversal, dVar);
            cityDelayNotifyCoroutine.scope = (e0) obj;
            return (p.t.d<p.o_2>) (p.t.d) cityDelayNotifyCoroutine;
        }

        @Override
        public final Object f(Object obj, Object obj1) {
            return ((CityDelayNotifyCoroutine) (Object) a(obj, (p.t.d) obj1)).l(p.o_2.a);
        }

        // Calls onRetry on the owner's view, or does nothing when the view is null.
        @Override
        public final Object l(Object res) {
            f.h.b.c.g0.h.x1(res);
            
            ServerListView view2 = (ServerListView) traversal.owner.view;
            if (view2 != null) {
                view2.onRetry();
            }
            return p.o_2.a;
        }
    }
}
