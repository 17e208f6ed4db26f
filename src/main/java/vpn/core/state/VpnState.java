package vpn.core.state;

/**
 * State of the VPN service as the app shows it. The order is part of the contract: the service
 * reports its state as an ordinal, and the main screen treats 0 and 4 as idle.
 */
public enum VpnState {
    Idle,
    Connecting,
    Connected,
    Stopping,
    Stopped
}
