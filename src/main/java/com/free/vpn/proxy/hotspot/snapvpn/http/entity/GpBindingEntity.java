/*
 * Plain record that Gson fills from the JSON keys "et" and "s" into expiredTms and key, which are
 * read back through two getters.
 */
package com.free.vpn.proxy.hotspot.snapvpn.http.entity;

import com.google.gson.annotations.SerializedName;

public final class GpBindingEntity {
    @SerializedName("et")
    public long expiredTms;
    @SerializedName("s")
    public final String key;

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
