// Stand-in for the ad service's AdListener, which can't be had here; see InterstitialAd.
package com.google.android.gms.ads;

/**
 * Told when an ad is loaded.
 */
public abstract class AdListener {

    /**
     * Only onAdLoaded exists here, unlike the real AdListener, which also has callbacks such as
     * onAdFailedToLoad and onAdClosed.
     */
    public void onAdLoaded() {
    }
}
