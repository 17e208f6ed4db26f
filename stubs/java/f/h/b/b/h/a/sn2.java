// Stand-in for Google Mobile Ads: the interstitial's internal ad manager (obfuscated f.h.b.b.h.a.sn2).
// e is its remote part once an ad has loaded: y0() is "ready to show", E() the ad metadata.
package f.h.b.b.h.a;

import android.os.Bundle;
import android.os.RemoteException;

public final class sn2 {
    public Remote e;

    public interface Remote {
        boolean y0() throws RemoteException;

        Bundle E() throws RemoteException;
    }
}
