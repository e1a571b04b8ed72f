package com.google.ads.mediation.customevent;

/**
 * Stand-in for the listener that the ads SDK's mediation hands to a custom-event interstitial.
 */
public interface CustomEventInterstitialListener {
    void onReceivedAd();

    void onFailedToReceiveAd();

    void onLeaveApplication();

    void onDismissScreen();
}
