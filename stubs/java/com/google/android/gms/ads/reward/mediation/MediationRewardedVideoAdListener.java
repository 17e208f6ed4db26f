// Stand-in for Google Mobile Ads (com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener):
// the listener type a mediation adapter holds. No caller uses a member.
package com.google.android.gms.ads.reward.mediation;

public interface MediationRewardedVideoAdListener {
}
