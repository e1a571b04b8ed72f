package com.google.android.gms.ads.purchase;

/**
 * Stand-in for the Google Mobile Ads SDK's listener of purchases made from an ad.
 */
public interface PlayStorePurchaseListener {
    boolean isValidPurchase(String productId);

    void onInAppPurchaseFinished(InAppPurchaseResult result);
}
