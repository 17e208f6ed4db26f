/*
 * Checks, under Robolectric and without any screen, that a server written as a profile reads back
 * field for field through Core, and that the quality check picks its server from the hosts that
 * answer a ping. Both tests share the results list, because onChecked appends every boolean it is
 * handed. A test can therefore assert both how many callbacks arrived and their values. check
 * launches the quality coroutine on GlobalScope, then drives the main looper until a result lands
 * or the rounds run out.
 */
package app.connect;

import android.os.Looper;

import com.free.vpn.proxy.hotspot.snapvpn.http.entity.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.Core;
import app.core.ServerProfile;
import app.quality.PingResult;
import app.quality.ProfileWriter;
import app.quality.QualityCheckCoroutine;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Without the UI: the profile codec and the connect's server pick by quality check. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Filled only by onChecked; JUnit builds a new instance for each test method, so every test
     * starts with it empty.
     */
    private final List<Boolean> results = new ArrayList<>();
    private final Function1<Boolean, Unit> onChecked = ok -> {
        results.add(ok);
        return Unit.INSTANCE;
    };

    @Test
    public void writtenProfileReadsBackThroughCore() {
        // no profile written yet reads as none
        Core.profileFile.delete();
        // Deleting the file first keeps this null read from depending on a profile an earlier test
        // wrote.
        assertNull(Core.loadProfile());

        // "?>" makes the URL-safe alphabet differ from the plain one
        new ProfileWriter(onChecked).writeProfile(new Server("Tokyo", "JP", "127.0.0.21", "chacha20-ietf-poly1305", "ss", 8389, "p?s>s~w0rd", ""));

        ServerProfile profile = Core.loadProfile();
        // One callback and one only, and it is true: writeProfile reported its success through the
        // function given to ProfileWriter.
        assertEquals(Arrays.asList(true), results);
        assertEquals("Tokyo", profile.name);
        assertEquals("127.0.0.21", profile.host);
        assertEquals(8389, profile.remotePort);
        assertEquals("p?s>s~w0rd", profile.password);
        assertEquals("chacha20-ietf-poly1305", profile.method);
    }

    @Test
    public void qualityCheckPicksAmongTheThreeFastest() {
        // 0.0.0.x never answers a ping, so those keep the unmeasured delay and sort last
        List<String> fast = Arrays.asList("127.0.0.2", "127.0.0.3", "127.0.0.4");
        List<Server> servers = new ArrayList<>();
        for (String ip : Arrays.asList("0.0.0.1", "0.0.0.2", "0.0.0.3", "0.0.0.4", "127.0.0.2", "127.0.0.3", "127.0.0.4")) {
            servers.add(new Server("City " + ip, "US", ip, "aes-256-gcm", "ss", 8388, "pwd", ""));
        }
        ArrayList<PingResult> pings = new ArrayList<>();
        for (Server server : servers) {
            pings.add(new PingResult(server.getIp(), 0, null, 6));
        }

        // The same onChecked is handed to ProfileWriter and to the coroutine, so a write and a
        // check outcome both land in results.
        check(pings, servers);

        // A single true: the check finished once and wrote a profile, whose host is then read
        // back.
        assertEquals(Arrays.asList(true), results);
        String picked = Core.loadProfile().host;
        assertTrue(picked, fast.contains(picked));
        for (PingResult ping : pings) {
            // Only the three loopback hosts end below 5000 ms; every 0.0.0.x entry must stay at or
            // above it, and ping.toString() names any entry that breaks this.
            assertEquals(ping.toString(), fast.contains(ping.ip), ping.delay < 5000);
        }
    }

    @Test
    public void qualityCheckOfNoPingsPicksNoServer() {
        check(new ArrayList<>(), Arrays.asList(new Server("Tokyo", "JP", "127.0.0.21", "aes-256-gcm", "ss", 8388, "pwd", "")));
        // With no pings measured the check reports one false and picks nothing.
        assertEquals(Arrays.asList(false), results);
    }

    private void check(ArrayList<PingResult> pings, List<Server> servers) {
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new QualityCheckCoroutine(pings, servers, new ProfileWriter(onChecked), onChecked, null));
        // Up to 100 rounds of 100 ms looper time plus 50 ms real sleep; idleFor only moves the
        // fake clock, so the sleep lets the coroutine's own threads progress. The loop stops at
        // the first result and never fails by itself; a timeout shows up as an empty results list
        // in the caller's assertion.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
