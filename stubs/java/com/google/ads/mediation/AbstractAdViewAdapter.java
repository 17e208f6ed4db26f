// Stand-in for Google Mobile Ads (com.google.ads.mediation.AbstractAdViewAdapter): a mediation adapter
// holding the interstitial it shows (zzb) and the listener it reports to (zza).
package com.google.ads.mediation;

import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

import com.google.android.gms.ads.InterstitialAd;

public abstract class AbstractAdViewAdapter {
    public InterstitialAd interstitial;
    public MediationRewardedVideoAdListener listener;

    public static MediationRewardedVideoAdListener zza(AbstractAdViewAdapter adapter) {
        return adapter.listener;
    }

    public static InterstitialAd zzb(AbstractAdViewAdapter adapter) {
        return adapter.interstitial;
    }
}
