package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener: the ad service is not rebuilt here. The stand-in
 * ads only ever call onAdFailedToLoad.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
