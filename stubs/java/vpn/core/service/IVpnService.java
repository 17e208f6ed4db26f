// Stand-in for the VPN engine's service interface (the binder its service hands to bound clients).
package vpn.core.service;

import vpn.core.state.VpnState;

/**
 * What a bound client may ask the running VPN service. The service runs in the app's process, so
 * the binder a client receives is this interface itself.
 */
public interface IVpnService {

    /**
     * @return the service state as an ordinal of {@link VpnState}
     */
    int getState();

    void registerCallback(Listener listener);

    void unregisterCallback(Listener listener);

    /**
     * What the service reports to each registered client, on the service's thread.
     */
    interface Listener {
        void stateChanged(int state, String profileName, String msg);
    }
}
