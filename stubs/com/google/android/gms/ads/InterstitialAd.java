// Stand-in for the Google Mobile Ads interstitial: no network and no real ad; loading drops the loaded ad,
// then marks it loaded and tells the listener on the main thread; showing a loaded ad tells the listener that it opened.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Only reports onAdOpened. Unlike a real interstitial, no ad appears and onAdClosed never
     * follows.
     */
    public void show() {
        if (loaded && adListener != null) {
            adListener.onAdOpened();
        }
    }
}
