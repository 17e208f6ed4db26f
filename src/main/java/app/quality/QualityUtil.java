package app.quality;

import com.free.vpn.proxy.hotspot.snapvpn.http.entity.Server;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * Where the quality check ends: the picked server goes to profileWriter, and connectState is told
 * false when no server matched the fastest replies.
 */
public final class QualityUtil {
    public final ProfileWriter profileWriter;
    public final Function1<? super Boolean, Unit> connectState;

    public QualityUtil(ProfileWriter profileWriter, Function1<? super Boolean, Unit> connectState) {
        this.profileWriter = profileWriter;
        this.connectState = connectState;
    }

    /**
     * Hands the pick of checkQuality to CheckQualityCoroutine, which runs on the main thread.
     */
    public static final class CheckQualityTask implements Runnable {
        public final QualityUtil owner;
        public final boolean found;
        public final Server server;

        public CheckQualityTask(QualityUtil owner, boolean found, Server server) {
            this.owner = owner;
            this.found = found;
            this.server = server;
        }

        @Override
        public void run() {
            Ref.BooleanRef result = new Ref.BooleanRef();
            result.element = this.found;
            Ref.ObjectRef server = new Ref.ObjectRef();
            server.element = this.server;
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                    new CheckQualityCoroutine(this, result, server, null));
        }
    }
}
