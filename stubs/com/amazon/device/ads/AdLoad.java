package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Part of the Amazon stand-in: the load that AdLayout and InterstitialAd share. Ad serving is not
 * rebuilt: the result is posted to the main thread, a failure when no app key is registered and a
 * loaded ad otherwise, and goes to the listener set when it runs.
 */
class AdLoad {
    DefaultAdListener listener;
    boolean loading;
    boolean loaded;
    boolean destroyed;

    void start(final Ad ad, final String adType) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = !TextUtils.isEmpty(AdRegistration.appKey);
                if (destroyed || listener == null)
                    return;
                if (loaded)
                    listener.onAdLoaded(ad, new AdProperties(adType));
                else
                    listener.onAdFailedToLoad(ad, new AdError("NO_APP_KEY", "No app key is registered"));
            }
        });
    }
}
