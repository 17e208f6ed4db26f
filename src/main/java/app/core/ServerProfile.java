/*
 * Mutable holder for one proxy server's settings. The masked constructor sets defaults, then
 * Core.loadProfile overwrites the fields one by one. toJson writes only server, password, port and
 * method, and toString prints that JSON. equals and hashCode cover all eighteen fields in the same
 * order, so equal profiles hash alike.
 */
package app.core;

import android.annotation.TargetApi;
import android.util.LongSparseArray;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class ServerProfile {
    public String cityName;
    public String countryCode;
    public String domain;
    public String host;
    public String individual;
    public boolean ipv6;
    public String method;
    public boolean metered;
    @TargetApi(28)
    public boolean preferIpv6Routing;
    public String password;
    public String plugin;
    public String name;
    public String proxyMode;
    public int remotePort;
    public String remoteDns;
    public String route;
    public boolean tcpFastOpen;
    public boolean udpFallback;

    public ServerProfile() {
        this(null, null, null, null, null, 0, null, null, null, null, false, false, false, false, false, null, null, null, 262143);
    }

    /**
     * Each mask bit, from 1 for name up to 65536 for proxyMode, picks the default for one slot.
     * For the int and boolean slots, a clear bit keeps the argument instead. Example: 262143 - 32
     * = 262111 keeps remotePort from the argument, so passing 443 gives port 443.
     */
    public ServerProfile(String name, String countryCode, String cityName, String host, String domain, int remotePort, String password, String method, String route, String remoteDns, boolean ipv6, boolean udpFallback, boolean tcpFastOpen, boolean metered, boolean preferIpv6Routing, String individual, String proxyMode, String plugin, int mask) {
        // String arguments are not taken over: a string slot gets its default when its mask bit is set and stays null otherwise
        String nameValue = (mask & 1) != 0 ? "" : null;
        String countryCodeValue = (mask & 2) != 0 ? "" : null;
        String cityNameValue = (mask & 4) != 0 ? "" : null;
        String hostValue = (mask & 8) != 0 ? "127.0.0.1" : null;
        String domainValue = (mask & 16) != 0 ? "" : null;
        int portValue = (mask & 32) != 0 ? 28141 : remotePort;
        String passwordValue = (mask & 64) != 0 ? "PASSWORD_PLACEHOLDER" : null;
        String methodValue = (mask & 128) != 0 ? "chacha20-ietf-poly1305" : null;
        String routeValue = (mask & 256) != 0 ? "all" : null;
        String remoteDnsValue = (mask & 512) != 0 ? "dns.google" : null;
        boolean ipv6Value = (mask & 1024) != 0 ? true : ipv6;
        boolean udpFallbackValue = (mask & 2048) != 0 ? true : udpFallback;
        boolean tcpFastOpenValue = (mask & 4096) != 0 ? false : tcpFastOpen;
        boolean meteredValue = (mask & 8192) != 0 ? true : metered;
        boolean preferIpv6RoutingValue = (mask & 16384) != 0 ? false : preferIpv6Routing;
        String packageName;
        // Bit 32768 reads the package name through Core.getApp, so this path throws when app is
        // unset.
        if ((mask & 32768) != 0) {
            packageName = Core.getApp().getPackageName();
            Intrinsics.checkExpressionValueIsNotNull(packageName, "Core.app.packageName");
        } else {
            packageName = null;
        }
        String proxyModeValue = (mask & 65536) != 0 ? "" : null;
        // String slots with a clear bit are null, so construction only completes when bits 1, 2,
        // 4, 8, 16, 64, 128, 256, 512, 32768 and 65536 are all set. Otherwise the first null slot,
        // in this order, throws.
        if (nameValue == null) {
            Intrinsics.checkNotNullParameter(nameValue, "name");
            throw null;
        } else if (countryCodeValue == null) {
            Intrinsics.checkNotNullParameter(countryCodeValue, "countryCode");
            throw null;
        } else if (cityNameValue == null) {
            Intrinsics.checkNotNullParameter(cityNameValue, "cityName");
            throw null;
        } else if (hostValue == null) {
            Intrinsics.checkNotNullParameter(hostValue, "host");
            throw null;
        } else if (domainValue == null) {
            Intrinsics.checkNotNullParameter(domainValue, "domain");
            throw null;
        } else if (passwordValue == null) {
            Intrinsics.checkNotNullParameter(passwordValue, "password");
            throw null;
        } else if (methodValue == null) {
            Intrinsics.checkNotNullParameter(methodValue, "method");
            throw null;
        } else if (routeValue == null) {
            Intrinsics.checkNotNullParameter(routeValue, "route");
            throw null;
        } else if (remoteDnsValue == null) {
            Intrinsics.checkNotNullParameter(remoteDnsValue, "remoteDns");
            throw null;
        } else if (packageName == null) {
            Intrinsics.checkNotNullParameter(packageName, "individual");
            throw null;
        } else if (proxyModeValue == null) {
            Intrinsics.checkNotNullParameter(proxyModeValue, "proxyMode");
            throw null;
        } else {
            this.name = nameValue;
            this.countryCode = countryCodeValue;
            this.cityName = cityNameValue;
            this.host = hostValue;
            this.domain = domainValue;
            this.remotePort = portValue;
            this.password = passwordValue;
            this.method = methodValue;
            this.route = routeValue;
            this.remoteDns = remoteDnsValue;
            this.ipv6 = ipv6Value;
            this.udpFallback = udpFallbackValue;
            this.tcpFastOpen = tcpFastOpenValue;
            this.metered = meteredValue;
            this.preferIpv6Routing = preferIpv6RoutingValue;
            this.individual = packageName;
            this.proxyMode = proxyModeValue;
            // plugin always starts null; loadProfile assigns it afterwards.
            this.plugin = null;
        }
    }

    /**
     * A null profile throws NullPointerException, and JSONException passes through rethrow
     * unchecked. The port is written as text, so 8388 becomes "8388". Putting a null value removes
     * the key, so a null host leaves out server.
     */
    public static JSONObject toJson(ServerProfile serverProfile, LongSparseArray longSparseArray, int mask) {
        try {
            if (serverProfile == null) {
                throw null;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("server", serverProfile.host);
            jsonObject.put("password", serverProfile.password);
            jsonObject.put("server_port", String.valueOf(serverProfile.remotePort));
            jsonObject.put("method", serverProfile.method);
            return jsonObject;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public String toString() {
        // The result depends only on host, password, remotePort and method.
        String jSONObject = toJson(this, null, 1).toString();
        Intrinsics.checkExpressionValueIsNotNull(jSONObject, "toJson().toString()");
        return jSONObject;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ServerProfile)) {
            return false;
        }
        ServerProfile profile = (ServerProfile) other;
        // Comparisons are null-safe: two profiles whose field is null on both sides count as equal
        // for that field.
        if (!Intrinsics.areEqual(this.name, profile.name) || !Intrinsics.areEqual(this.countryCode, profile.countryCode) || !Intrinsics.areEqual(this.cityName, profile.cityName) || !Intrinsics.areEqual(this.host, profile.host) || !Intrinsics.areEqual(this.domain, profile.domain) || this.remotePort != profile.remotePort || !Intrinsics.areEqual(this.password, profile.password) || !Intrinsics.areEqual(this.method, profile.method) || !Intrinsics.areEqual(this.route, profile.route) || !Intrinsics.areEqual(this.remoteDns, profile.remoteDns) || this.ipv6 != profile.ipv6 || this.udpFallback != profile.udpFallback || this.tcpFastOpen != profile.tcpFastOpen || this.metered != profile.metered || this.preferIpv6Routing != profile.preferIpv6Routing || !Intrinsics.areEqual(this.individual, profile.individual) || !Intrinsics.areEqual(this.proxyMode, profile.proxyMode) || !Intrinsics.areEqual(this.plugin, profile.plugin)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0 and booleans 1 or 0. The running value can overflow int and
        // wrap, which still gives a consistent hash.
        int result = this.name != null ? this.name.hashCode() : 0;
        result = result * 31 + (this.countryCode != null ? this.countryCode.hashCode() : 0);
        result = result * 31 + (this.cityName != null ? this.cityName.hashCode() : 0);
        result = result * 31 + (this.host != null ? this.host.hashCode() : 0);
        result = result * 31 + (this.domain != null ? this.domain.hashCode() : 0);
        result = result * 31 + this.remotePort;
        result = result * 31 + (this.password != null ? this.password.hashCode() : 0);
        result = result * 31 + (this.method != null ? this.method.hashCode() : 0);
        result = result * 31 + (this.route != null ? this.route.hashCode() : 0);
        result = result * 31 + (this.remoteDns != null ? this.remoteDns.hashCode() : 0);
        result = result * 31 + (this.ipv6 ? 1 : 0);
        result = result * 31 + (this.udpFallback ? 1 : 0);
        result = result * 31 + (this.tcpFastOpen ? 1 : 0);
        result = result * 31 + (this.metered ? 1 : 0);
        result = result * 31 + (this.preferIpv6Routing ? 1 : 0);
        result = result * 31 + (this.individual != null ? this.individual.hashCode() : 0);
        result = result * 31 + (this.proxyMode != null ? this.proxyMode.hashCode() : 0);
        return result * 31 + (this.plugin != null ? this.plugin.hashCode() : 0);
    }

    /**
     * Same erased-cast trick as in DeviceCheck, so a checked exception leaves toJson without being
     * declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
