package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads SDK's ad: a banner layout or an interstitial.
 */
public interface Ad {
}
