// Stand-in for Google Mobile Ads: the ad metadata listener
// (com.google.android.gms.ads.reward.AdMetadataListener).
package com.google.android.gms.ads.reward;

public abstract class AdMetadataListener {
    public void onAdMetadataChanged() {
    }
}
