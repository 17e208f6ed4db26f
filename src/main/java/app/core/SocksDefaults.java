package app.core;

import java.net.InetSocketAddress;

public final class SocksDefaults {
    public static final SocksDefaults Companion = null;
    public static final InetSocketAddress defaultSocksAddress = new InetSocketAddress("127.0.0.1", 1080);
}
