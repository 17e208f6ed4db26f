package app.main.presenter;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.free.vpn.proxy.hotspot.snapvpn.presenter.ServerListPresenter$runSpeedTest$2$2$1", f = "ServerListPresenter.kt", l = {}, m = "invokeSuspend")
public final class RunSpeedTestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public CoroutineScope scope;
    public final SpeedTestCoroutine owner;
    public int label;

    public RunSpeedTestCoroutine(SpeedTestCoroutine tester, Continuation completion) {
        super(2, completion);
        owner = tester;
    }

    // Each call builds a new instance with the same tester and stores the scope on that copy.
    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        RunSpeedTestCoroutine coroutine = new RunSpeedTestCoroutine(owner, completion);
        coroutine.scope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        return ((RunSpeedTestCoroutine) (Object) create(obj, (Continuation) obj1)).invokeSuspend(Unit.INSTANCE);
    }

    // After throwOnFailure on the incoming result, the first pass runs the tester, which suspends
    // while the pings run; the pass that resumes it finds the tester done and returns.
    @Override
    public final Object invokeSuspend(Object res) {
        ResultKt.throwOnFailure(res);
        if (label == 0) {
            label = 1;
            Object result = owner.invoke(this);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        }
        return Unit.INSTANCE;
    }
}
