package com.amazon.device.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Amazon Mobile Ads SDK's banner layout. The layout stays empty; see AdLoad for
 * how a load reports.
 */
public class AdLayout extends FrameLayout implements Ad {
    public final AdSize adSize;
    /** The options of the last load. */
    public AdTargetingOptions options;
    private final AdLoad load = new AdLoad();

    public AdLayout(Context context, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public void setListener(DefaultAdListener listener) {
        load.listener = listener;
    }

    public boolean isLoading() {
        return load.loading;
    }

    public boolean loadAd(AdTargetingOptions options) {
        this.options = options;
        load.start(this, "BANNER");
        return true;
    }

    public void destroy() {
        load.destroyed = true;
    }
}
