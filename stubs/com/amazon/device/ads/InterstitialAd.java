package com.amazon.device.ads;

import android.app.Activity;

/**
 * Stand-in for the Amazon Mobile Ads SDK's interstitial. See AdLoad for how a load reports;
 * showing a loaded ad shows and dismisses it at once.
 */
public class InterstitialAd implements Ad {
    /** The options of the last load. */
    public AdTargetingOptions options;
    private final AdLoad load = new AdLoad();

    public InterstitialAd(Activity activity) {
    }

    public void setListener(DefaultAdListener listener) {
        load.listener = listener;
    }

    public boolean isLoading() {
        return load.loading;
    }

    public boolean loadAd(AdTargetingOptions options) {
        this.options = options;
        load.start(this, "INTERSTITIAL");
        return true;
    }

    public boolean showAd() {
        if (!load.loaded)
            return false;
        load.loaded = false;
        if (load.listener != null)
            load.listener.onAdDismissed(this);
        return true;
    }
}
