package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.purchase.PlayStorePurchaseListener;

/**
 * Stand-in for the Google Mobile Ads SDK's interstitial. Ad serving is not rebuilt: a load reports
 * on the main thread as AdView's does, and showing a loaded ad opens and closes it at once.
 */
public class InterstitialAd {
    private String adUnitId;
    /** The request of the last load. */
    public AdRequest request;
    public PlayStorePurchaseListener purchaseListener;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setPlayStorePurchaseParams(PlayStorePurchaseListener listener, String publicKey) {
        purchaseListener = listener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(adUnitId);
                if (adListener == null)
                    return;
                if (loaded)
                    adListener.onAdLoaded();
                else
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        if (adListener != null)
            adListener.onAdOpened();
        if (adListener != null)
            adListener.onAdClosed();
    }
}
