package com.free.vpn.proxy.hotspot.snapvpn.http.entity;

import f.h.e.d0.b;

/**
 * Holds the expiry time and key read from the fields tagged "et" and "s".
 */
public final class GpBindingEntity {
    @b("et")
    public long expiredTms;
    @b("s")
    public final String key;

    /**
     * The key starts as an empty string and expiredTms as 0 until they are set.
     */
    public GpBindingEntity() {
        key = "";
    }

    public final long getExpiredTms() {
        return this.expiredTms;
    }

    public final String getKey() {
        return this.key;
    }
}
