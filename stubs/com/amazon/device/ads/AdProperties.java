package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads SDK's properties of a loaded ad.
 */
public class AdProperties {
    private final String adType;

    public AdProperties(String adType) {
        this.adType = adType;
    }

    /** "BANNER" or "INTERSTITIAL". */
    public String getAdType() {
        return adType;
    }
}
