package com.quavera.adnetworkmediation;

/**
 * Told by MediumAdBackgroundSplash when the medium banner's screen closes.
 */
public interface RRMediumBannerInterface {
    void onMediumBannerClosed();
}
