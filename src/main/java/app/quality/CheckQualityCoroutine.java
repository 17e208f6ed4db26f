/*
 * Coroutine body that ends a quality check for its parent CheckQualityTask. If the shared result
 * flag is true, it writes a profile for the shared server. Otherwise it calls connectState with
 * false. The Refs are shared with the launching code, so their values are read when the body runs.
 */
package app.quality;

import com.free.vpn.proxy.hotspot.snapvpn.http.entity.Server;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.free.vpn.proxy.hotspot.snapvpn.quality.QualityUtil$checkQuality$2$1$2", f = "QualityUtil.kt", l = {}, m = "invokeSuspend")
public final class CheckQualityCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public CoroutineScope scope;
    public final QualityUtil.CheckQualityTask parent;
    public final Ref.BooleanRef result;
    public final Ref.ObjectRef server;

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        // Each start gets a fresh instance bound to the given scope, sharing the same parent and
        // Refs.
        CheckQualityCoroutine coroutine = new CheckQualityCoroutine(this.parent, this.result, this.server, completion);
        coroutine.scope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((CheckQualityCoroutine) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine resumed with a failure. The body has no suspension point, so
        // it finishes on this first call.
        ResultKt.throwOnFailure(obj);
        if (this.result.element) {
            this.parent.owner.profileWriter.writeProfile((Server) this.server.element);
        } else {
            this.parent.owner.connectState.invoke(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }

    public CheckQualityCoroutine(QualityUtil.CheckQualityTask parent, Ref.BooleanRef result, Ref.ObjectRef server, Continuation completion) {
        super(2, completion);
        this.parent = parent;
        this.result = result;
        this.server = server;
    }
}
