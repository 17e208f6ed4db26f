// Stand-in for the VPN engine's traffic statistics record.
package vpn.core.service;

/**
 * Bytes per second and bytes in total, sent (tx) and received (rx), of a running tunnel.
 */
public final class VpnStats {
    public long txRate;
    public long rxRate;
    public long txTotal;
    public long rxTotal;

    public VpnStats(long txRate, long rxRate, long txTotal, long rxTotal) {
        this.txRate = txRate;
        this.rxRate = rxRate;
        this.txTotal = txTotal;
        this.rxTotal = rxTotal;
    }
}
