// Stand-in for the ad service's AdRequest, which can't be had here; see InterstitialAd.
package com.google.android.gms.ads;

/**
 * A request for an ad; it carries nothing.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            // Always an empty request, unlike the real builder, which also takes keywords and test
            // devices.
            return new AdRequest();
        }
    }
}
