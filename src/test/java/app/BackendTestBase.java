package app;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Starts the backend replacement on a free loopback port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer(0).start();
        server.pointAppHere();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }
}
