package app.main.presenter;

import i.a.e0;

@p.t.j.a.e(c = "com.free.vpn.proxy.hotspot.snapvpn.presenter.ServerListPresenter$runSpeedTest$2$2$1", f = "ServerListPresenter.kt", l = {}, m = "invokeSuspend")
public final class SpeedTestCoroutine2 extends p.t.j.a.h implements p.w.b.p_2 {

    public e0 scope;
    public final SpeedTestHolder owner;

    public SpeedTestCoroutine2(SpeedTestHolder holder, p.t.d dVar) {
        super(2, dVar);
        owner = holder;
    }

    // Each call builds a new instance with the same holder and stores the scope on that copy.
    @Override
    public final p.t.d<p.o_2> a(Object obj, p.t.d<?> dVar) {
        SpeedTestCoroutine2 coroutine = new SpeedTestCoroutine2(owner, dVar);
        coroutine.scope = (e0) obj;
        return (p.t.d<p.o_2>) (p.t.d) coroutine;
    }

    @Override
    public final Object f(Object obj, Object obj1) {
        return ((SpeedTestCoroutine2) (Object) a(obj, (p.t.d) obj1)).l(p.o_2.a);
    }

    // The body never suspends. After x1 on the incoming result, it runs the owner's tester
    // synchronously and returns.
    @Override
    public final Object l(Object res) {
        f.h.b.c.g0.h.x1(res);
        owner.presenter.tester.run();
        return p.o_2.a;
    }
}
