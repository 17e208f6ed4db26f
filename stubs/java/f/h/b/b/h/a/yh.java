// Stand-in for Google Mobile Ads: the mediation rewarded-video listener implementation (obfuscated
// f.h.b.b.h.a.yh); a is its remote part, n0 delivers changed ad metadata.
package f.h.b.b.h.a;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

public class yh implements MediationRewardedVideoAdListener {
    public final Remote a;

    public yh(Remote remote) {
        this.a = remote;
    }

    public interface Remote {
        void n0(Bundle metadata) throws RemoteException;
    }
}
