// Stand-in for the ad service's InterstitialAd, which can't be had here. It loads nothing: loadAd
// tells the listener onAdLoaded later on the main thread, and show() shows a plain placeholder
// dialog that names the ad unit.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Context mContext;
    private String mAdUnitId;
    private AdListener mAdListener;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Ignores the request and always reports a load, never a failure, unlike the real class,
        // which fetches an ad and may call onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        new AlertDialog.Builder(mContext)
                .setTitle("Ad placeholder")
                .setMessage(mAdUnitId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
