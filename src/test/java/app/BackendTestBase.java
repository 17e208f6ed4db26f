package app;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

import app.core.Core;
import backend.BackendServer;
import vpn.core.state.VpnState;

/** Starts the backend replacement on a free loopback port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer(0).start();
        server.pointAppHere();
    }

    /** As a new process: the VPN is idle (Core's state outlives a test in this class loader), and
     *  the user has granted the VPN permission, so VpnService.prepare asks nothing. */
    @Before
    public void freshProcess() {
        Core.state = VpnState.Idle;
        ShadowVpnService.setPrepareResult(null);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }
}
