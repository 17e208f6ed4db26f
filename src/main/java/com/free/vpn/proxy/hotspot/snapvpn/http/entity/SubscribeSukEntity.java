/*
 * Immutable holder of two strings, s and et, which the constructor sets without checks and the
 * getters read back.
 */
package com.free.vpn.proxy.hotspot.snapvpn.http.entity;

public final class SubscribeSukEntity {

    public final String s;

    public final String et;

    public SubscribeSukEntity(String s, String et) {
        this.s = s;
        this.et = et;
    }

    public final String getEt() {
        return et;
    }

    public final String getS() {
        return s;
    }
}
