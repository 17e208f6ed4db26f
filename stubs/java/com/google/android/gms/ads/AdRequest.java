// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest): the request a load is made with.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
