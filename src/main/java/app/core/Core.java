/*
 * Holds process-wide VPN state and services: the Application, a mutable connection state, lazily
 * built system services, a bind address and a stored server profile. The static block wires
 * ConnectivityProvider, ApplicationProvider and the arc0 DeviceCheck into Lazy values, and reads
 * the device check at once to pick bindAddress. The app field must be assigned first: without it,
 * getApp, both Lazy services, startService and closeService throw an uninitialized-property
 * exception, and loadProfile returns null. loadProfile turns the base64 profile file into a
 * ServerProfile, startService starts VpnService and closeService broadcasts a close action.
 */
package app.core;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.github.shadowsocks.bg.VpnService;

import vpn.core.state.VpnState;

import java.io.File;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class Core {
    public static final Core instance = null;
    public static final Lazy connectivityManager;
    public static Application app;
    /**
     * Public and mutable; it starts as Idle, and isConnected reports true only while it equals
     * Connected.
     */
    public static VpnState state;
    public static final Lazy application;
    public static final Lazy deviceCheck;
    public static final String bindAddress;
    public static Function1<? super Context, PendingIntent> pendingIntentFactory;
    /**
     * Must be assigned before loadProfile; an unset file throws before the try block, so that
     * exception reaches the caller instead of becoming null.
     */
    public static File profileFile;

    static {
        ConnectivityProvider connectivityProvider = ConnectivityProvider.instance;
        connectivityManager = LazyKt.lazy(connectivityProvider);
        ApplicationProvider applicationProvider = ApplicationProvider.instance;
        application = LazyKt.lazy(applicationProvider);
        // The arc0 check, not the storage-encryption check, decides bindAddress.
        DeviceCheck arc = DeviceCheck.arcNetworkCheck;
        deviceCheck = LazyKt.lazy(arc);
        // Reading the Lazy here runs the arc0 lookup during class initialization. The first thread
        // that touches Core can wait through the retry delays, up to 200+400+800+1600+3200 = 6200
        // ms when every lookup throws.
        bindAddress = ((Boolean) deviceCheck.getValue()).booleanValue() ? "0.0.0.0" : "127.0.0.1";
        state = VpnState.Idle;
    }

    public static final Application getApp() {
        Application app = Core.app;
        if (app != null) {
            return app;
        }
        // Throws Kotlin's UninitializedPropertyAccessException when app was never set; the throw
        // null after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("app");
        throw null;
    }

    public static final ServerProfile loadProfile() {
        File file = Core.profileFile;
        if (file == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profileFile");
            throw null;
        }
        try {
            String encoded = FilesKt.readText(file, Charsets.UTF_8);
            // A file written with the plain alphabet and '+' or '/' does not decode.
            byte[] bytes = Base64.decode(encoded, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            Intrinsics.checkExpressionValueIsNotNull(bytes, "Base64.decode(p, Base64.…_WRAP or Base64.URL_SAFE)");
            // Splits on the literal separator /##/. Slots 0 to 17 must all exist, and slot 18 too
            // unless slot 17 is "null"; otherwise an IndexOutOfBoundsException is caught below and
            // the load returns null.
            List<String> parts = StringsKt.split(new String(bytes, Charsets.UTF_8), new String[]{"/##/"}, false, 0);
            // Mask 262143 sets all 18 low bits, so every field starts at its default. This
            // includes the package name read through getApp, which throws inside the try when app
            // is unset.
            ServerProfile profile = new ServerProfile(null, null, null, null, null, 0, null, null, null, null, false, false, false, false, false, null, null, null, 262143);
            String str = parts.get(0);
            // Kotlin's split yields no null entries, so each check passes and the slot is copied.
            if (str != null) {
                profile.name = str;
                String countryCode = parts.get(1);
                if (countryCode != null) {
                    profile.countryCode = countryCode;
                    String cityName = parts.get(2);
                    if (cityName != null) {
                        profile.cityName = cityName;
                        String host = parts.get(3);
                        if (host != null) {
                            profile.host = host;
                            String domain = parts.get(4);
                            if (domain != null) {
                                profile.domain = domain;
                                // Non-numeric text raises NumberFormatException, which is caught
                                // below, so the whole load returns null.
                                profile.remotePort = Integer.parseInt(parts.get(5));
                                String password = parts.get(6);
                                if (password != null) {
                                    profile.password = password;
                                    String method = parts.get(7);
                                    if (method != null) {
                                        profile.method = method;
                                        String route = parts.get(8);
                                        if (route != null) {
                                            profile.route = route;
                                            String remoteDns = parts.get(9);
                                            if (remoteDns != null) {
                                                profile.remoteDns = remoteDns;
                                                // Only the exact text "1" gives true; "true" or " 1"
                                                // gives false.
                                                profile.ipv6 = Intrinsics.areEqual(parts.get(10), "1");
                                                profile.udpFallback = Intrinsics.areEqual(parts.get(11), "1");
                                                profile.tcpFastOpen = Intrinsics.areEqual(parts.get(12), "1");
                                                profile.metered = Intrinsics.areEqual(parts.get(13), "1");
                                                profile.preferIpv6Routing = Intrinsics.areEqual(parts.get(14), "1");
                                                String individual = parts.get(15);
                                                if (individual != null) {
                                                    profile.individual = individual;
                                                    String slotText = parts.get(16);
                                                    if (slotText != null) {
                                                        profile.proxyMode = slotText;
                                                        // A literal "null" in slot 17 means no value; otherwise slot 18 holds it
                                                        Optional<String> optionalSocksAddress = Intrinsics.areEqual(parts.get(17), "null") ? new Present<>(null) : Absent.instance;
                                                        if (optionalSocksAddress instanceof Absent) {
                                                            slotText = parts.get(18);
                                                        } else if (optionalSocksAddress instanceof Present) {
                                                            slotText = (String) ((Present) optionalSocksAddress).value;
                                                        } else {
                                                            throw new NoWhenBranchMatchedException();
                                                        }
                                                        profile.plugin = slotText;
                                                        return profile;
                                                    }
                                                    Intrinsics.checkNotNullParameter(slotText, "<set-?>");
                                                    throw null;
                                                }
                                                Intrinsics.checkNotNullParameter(individual, "<set-?>");
                                                throw null;
                                            }
                                            Intrinsics.checkNotNullParameter(remoteDns, "<set-?>");
                                            throw null;
                                        }
                                        Intrinsics.checkNotNullParameter(route, "<set-?>");
                                        throw null;
                                    }
                                    Intrinsics.checkNotNullParameter(method, "<set-?>");
                                    throw null;
                                }
                                Intrinsics.checkNotNullParameter(password, "<set-?>");
                                throw null;
                            }
                            Intrinsics.checkNotNullParameter(domain, "<set-?>");
                            throw null;
                        }
                        Intrinsics.checkNotNullParameter(host, "<set-?>");
                        throw null;
                    }
                    Intrinsics.checkNotNullParameter(cityName, "<set-?>");
                    throw null;
                }
                Intrinsics.checkNotNullParameter(countryCode, "<set-?>");
                throw null;
            }
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            throw null;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public static final boolean isConnected() {
        return state == VpnState.Connected;
    }

    /**
     * ContextCompat calls startForegroundService on API 26 and later and startService before that;
     * the intent names VpnService explicitly.
     */
    public static final void startService() {
        Application app = getApp();
        Application context = getApp();
        ContextCompat.startForegroundService(app, new Intent(context, VpnService.class));
    }

    /**
     * The intent names no component, so delivery depends on receivers registered for this action.
     */
    public static final void closeService() {
        Application app = getApp();
        app.sendBroadcast(new Intent("com.github.shadowsocks.CLOSE"));
    }

    /**
     * The first call runs ConnectivityProvider; later calls return the cached manager.
     */
    public static final ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) connectivityManager.getValue();
    }

    /**
     * On API 24 and later this is the DeviceProtectedApplication wrapper rather than app itself;
     * it is built once, on the first call.
     */
    public static final Application getAppContext() {
        return (Application) application.getValue();
    }
}
