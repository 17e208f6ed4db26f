// Stand-in for Facebook Audience Network (com.facebook.ads.AudienceNetworkActivity): the screen an
// interstitial is shown in. It is the Google Mobile Ads stand-in's full-screen ad screen under this
// SDK's name: it shows the session InterstitialAd.show() registered and reports to it.
package com.facebook.ads;

import com.google.android.gms.ads.AdActivity;

public class AudienceNetworkActivity extends AdActivity {
}
