/*
 * Wraps checkQuality in a suspend lambda so Java code can launch it in a coroutine scope.
 * Launching calls create, which copies the captured ping results, servers, writer and callback
 * into a fresh instance holding the scope; invoke then runs invokeSuspend on that copy. The label
 * field records the resume point: 0 before the check starts, 1 once checkQuality has been called.
 */
package app.quality;

import com.free.vpn.proxy.hotspot.snapvpn.http.entity.Server;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Java entry of the quality check: runs checkQuality for the servers of a connect answer. The
 * result reaches the writer (a server was picked) or onComplete with false.
 */
public final class QualityCheckCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public CoroutineScope scope;
    public int label;
    public final ArrayList<PingResult> pingResults;
    public final List<Server> servers;
    public final ProfileWriter writer;
    public final Function1<? super Boolean, Unit> onComplete;

    public QualityCheckCoroutine(ArrayList<PingResult> pingResults, List<Server> servers, ProfileWriter writer, Function1<? super Boolean, Unit> onComplete, Continuation completion) {
        super(2, completion);
        this.pingResults = pingResults;
        this.servers = servers;
        this.writer = writer;
        this.onComplete = onComplete;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        // A new instance per launch starts with label 0, so every run begins the check from the
        // start.
        QualityCheckCoroutine coroutine = new QualityCheckCoroutine(this.pingResults, this.servers, this.writer, this.onComplete, completion);
        coroutine.scope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((QualityCheckCoroutine) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(obj);
                this.label = 1;
                // The pings take about a second; this coroutine resumes at case 1 after them.
                if (QualityCheckCoroutineKt.checkQuality(this.pingResults, this.servers, this.writer, this.onComplete, this) == suspended) {
                    return suspended;
                }
                break;
            // Reached when checkQuality resumes this coroutine; nothing is left to do but rethrow
            // a failure carried in obj.
            case 1:
                ResultKt.throwOnFailure(obj);
                break;
            // Only labels 0 and 1 are ever set, so any other value is an invalid state.
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
