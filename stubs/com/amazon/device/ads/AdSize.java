package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads SDK's banner sizes.
 */
public final class AdSize {
    public static final AdSize SIZE_320x50 = new AdSize();
    public static final AdSize SIZE_300x250 = new AdSize();
    public static final AdSize SIZE_600x90 = new AdSize();
    public static final AdSize SIZE_728x90 = new AdSize();

    private AdSize() {
    }
}
