package app.ad.listener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Turns a load error into a null result. The message must be non-null but is otherwise discarded.
 */
public final class FacebookInterstitialErrorLambda extends Lambda implements Function1 {
    public final Function1 callback;

    @Override
    public Object invoke(Object obj) {
        String it = (String) obj;
        if (it == null) {
            Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        }
        this.callback.invoke(null);
        return Unit.INSTANCE;
    }

    public FacebookInterstitialErrorLambda(Function1 callback) {
        super(1);
        this.callback = callback;
    }
}
