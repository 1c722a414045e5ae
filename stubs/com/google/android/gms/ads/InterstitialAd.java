// Stand-in for Google Mobile Ads' InterstitialAd: the ad service is not rebuilt here, so an
// interstitial never loads and callers take their path without an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    /**
     * The listener is dropped, so onAdClosed never fires.
     */
    public void setAdListener(AdListener adListener) {
    }
}
