/*
 * Serves as a custom-event banner for Google's legacy mediation interface, loading the ad through
 * a Play services AdView. requestBannerAd reads the ad unit id and ecpm from the serverParameter
 * JSON. It maps the requested legacy AdSize to a size key, which AmazonAdSize turns into a Play
 * services AdSize. It then builds an AdRequest with the shared test devices and an optional "rusd"
 * extra, and starts the load. The class registers itself as the AdView's listener, so load,
 * failure and leave events reach the stored bannerListener. destroy detaches and clears every
 * field, after which the null checks turn late callbacks into no-ops.
 */
package com.admob.ads.MediationAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.quavera.adnetworkmediation.RRAdNetworkMediation;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobBannerAdapter extends AdListener implements
		CustomEventBanner {

	private String LOG_TAG = "CustomAds";

	private AdView adView;

	private CustomEventBannerListener bannerListener;

	private RelativeLayout layout;
	@Override
	public void destroy() {
		Log.d("CustomAds", "Custom Admob destroy is called");
		if (layout != null) {
			layout.removeAllViews();
		}

		if (adView != null) {
			adView.setAdListener(null);
			adView.destroy();
		}
		adView = null;
		layout = null;
		bannerListener = null;
	}

	@Override
	public void requestBannerAd(CustomEventBannerListener listener,
			Activity activity, String label, String serverParameter,
			AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra) {
		// Stored first so that callbacks caused by the load below find the mediation listener.
		bannerListener = listener;
		String appKey = "";
		String ecpm = "";
		// Keys are read in order, so JSON with "id" but no "ecpm" keeps the id and leaves ecpm at
		// its default; on any JSONException the request still goes ahead with whatever was read.
		try {
			JSONObject settings = new JSONObject(serverParameter);
			appKey = settings.getString(AmazonAdSize.kAdUnitId);
			ecpm = settings.getString("ecpm");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		adView = new AdView(activity);

		// Sizes match only on exact width and height, so any size outside these five, such as a
		// custom 320x100, keeps the kBanner default.
		String adSizeString = AmazonAdSize.kBanner;
		if (adSize.getWidth() == AdSize.BANNER.getWidth()
				&& adSize.getHeight() == AdSize.BANNER.getHeight()) {
			adSizeString = AmazonAdSize.kBanner;
		} else if (adSize.getWidth() == AdSize.IAB_MRECT.getWidth()
				&& adSize.getHeight() == AdSize.IAB_MRECT.getHeight()) {
			adSizeString = AmazonAdSize.kMediumBanner;
		} else if (adSize.getWidth() == AdSize.IAB_BANNER.getWidth()
				&& adSize.getHeight() == AdSize.IAB_BANNER.getHeight()) {
			adSizeString = AmazonAdSize.kFullBanner;
		} else if (adSize.getWidth() == AdSize.IAB_LEADERBOARD.getWidth()
				&& adSize.getHeight() == AdSize.IAB_LEADERBOARD.getHeight()) {
			adSizeString = AmazonAdSize.kLeaderBoard;
		} else if (adSize.getWidth() == AdSize.SMART_BANNER.getWidth()
				&& adSize.getHeight() == AdSize.SMART_BANNER.getHeight()) {
			adSizeString = AmazonAdSize.kSmartBanner;
		}
		// As a trace, a 300x250 request matches IAB_MRECT, becomes "medium", and getGoogleAdSize
		// returns MEDIUM_RECTANGLE.
		com.google.android.gms.ads.AdSize adSizeForGoogle = AmazonAdSize.getGoogleAdSize(adSizeString);
		adView.setAdSize(adSizeForGoogle);

		adView.setAdUnitId(appKey);
		// Registering this object routes the AdView's events into the overrides at the end of the
		// class.
		adView.setAdListener(this);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		adView.setLayoutParams(layoutParams);
		adView.setX(0);
		adView.setY(0);

		layout = new RelativeLayout(activity);

		ViewGroup.LayoutParams layoutParamsAdLayout = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		layout.setLayoutParams(layoutParamsAdLayout);
		
		AdRequest.Builder builder = new AdRequest.Builder();

		// Each id in the shared mediation instance's test device list is added to this request.
		for (String testDevice : RRAdNetworkMediation.instance()._testDevices) {
			builder.addTestDevice(testDevice);
		}

		
		// The ecpm goes out as the "rusd" extra only when it is non-empty and not exactly "0"; the
		// check compares strings, so "0.0" is still sent.
		if (ecpm != null && !ecpm.equals("") && !ecpm.equals("0")) {
			Bundle extras = new Bundle();
			extras.putString("rusd", ecpm);
			builder.addNetworkExtras(new AdMobExtras(extras));
		}

		AdRequest adRequest = builder.build();
		
		Log.d(LOG_TAG, " Custom Admob appKey " + appKey + " ecpm : " + ecpm
				+ " sparam: " + serverParameter);
		// The load is asynchronous, and its result arrives through onAdLoaded or onAdFailedToLoad.
		adView.loadAd(adRequest);
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Log.d(LOG_TAG, " Custom Admob failed ");

		if (bannerListener != null) {
			bannerListener.onFailedToReceiveAd();
		}
	}

	@Override
	public void onAdLeftApplication() {
		if (bannerListener != null) {
			bannerListener.onLeaveApplication();
		}
	}

	@Override
	public void onAdLoaded() {
		Log.d(LOG_TAG, " Custom Admob loaded ");

		if (bannerListener != null) {
			// The AdView itself is handed to mediation, which places it on screen.
			bannerListener.onReceivedAd(adView);
		}
	}

	/**
	 * Open and close events are not forwarded to the banner listener.
	 */
	@Override
	public void onAdClosed() {
	}

	@Override
	public void onAdOpened() {
	}

}
