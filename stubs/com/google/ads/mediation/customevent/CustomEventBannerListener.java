package com.google.ads.mediation.customevent;

import android.view.View;

/**
 * Stand-in for the listener that the ads SDK's mediation hands to a custom-event banner.
 */
public interface CustomEventBannerListener {
    void onReceivedAd(View view);

    void onFailedToReceiveAd();

    void onLeaveApplication();

    void onDismissScreen();
}
