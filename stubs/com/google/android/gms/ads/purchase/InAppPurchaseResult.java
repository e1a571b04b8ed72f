package com.google.android.gms.ads.purchase;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Google Mobile Ads SDK's result of a purchase made from an ad. Billing is not
 * rebuilt: a result answers unpaid (Activity.RESULT_CANCELED) for its product, and only a test's
 * own call to setPaid makes it paid.
 */
public class InAppPurchaseResult {
    private final String productId;
    private final Intent purchaseData = new Intent();
    private int resultCode = Activity.RESULT_CANCELED;
    public boolean finished;

    public InAppPurchaseResult(String productId) {
        this.productId = productId;
    }

    /** For tests only: a paid result (-1) whose data carries the store's response code and purchase. */
    public void setPaid(int responseCode, String inAppPurchaseData) {
        resultCode = Activity.RESULT_OK;
        purchaseData.putExtra("RESPONSE_CODE", responseCode);
        purchaseData.putExtra("INAPP_PURCHASE_DATA", inAppPurchaseData);
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getProductId() {
        return productId;
    }

    public Intent getPurchaseData() {
        return purchaseData;
    }

    public void finishPurchase() {
        finished = true;
    }
}
