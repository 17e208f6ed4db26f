/*
 * Value holder for one ping: ip, delay and an optional body. equals and hashCode use all three
 * fields, with null-safe checks on ip and body.
 */
package app.quality;

import kotlin.jvm.internal.Intrinsics;

public final class PingResult {
    public final String ip;
    public int delay;
    public final Object body;

    // bits of defaultsMask replace delay (2) and body (4) with their defaults
    public PingResult(String ip, int delay, Object body, int defaultsMask) {
        // Example: mask 6 sets both bits, so PingResult(ip, 120, x, 6) ends with delay 5000 and
        // body null.
        if ((defaultsMask & 2) != 0) {
            delay = 5000;
        }
        if ((defaultsMask & 4) != 0) {
            body = null;
        }
        this.ip = ip;
        this.delay = delay;
        this.body = body;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PingResult) {
                PingResult pingResult = (PingResult) obj;
                if (Intrinsics.areEqual(this.ip, pingResult.ip)) {
                    // Once the ips match, delay and body must also match for the two to be equal.
                    if (!(this.delay == pingResult.delay) || !Intrinsics.areEqual(this.body, pingResult.body)) {
                        return false;
                    }
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.ip;
        // Example: ip null, delay 10, body null gives (0*31+10)*31+0 = 310.
        int hashCode = (((str != null ? str.hashCode() : 0) * 31) + this.delay) * 31;
        Object obj = this.body;
        return hashCode + (obj != null ? obj.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Output reads PingWrap(ip=a, delay=80, body=null), with the label differing from the
        // class name.
        sb.append("PingWrap(");
        sb.append("ip=");
        sb.append(this.ip);
        sb.append(", ");
        sb.append("delay=");
        sb.append(this.delay);
        sb.append(", ");
        sb.append("body=");
        sb.append(this.body);
        sb.append(")");
        return sb.toString();
    }
}
