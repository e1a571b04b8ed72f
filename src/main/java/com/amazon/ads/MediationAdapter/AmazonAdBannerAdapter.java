/*
 * Serves Amazon banner ads through Google's legacy mediation custom-event banner interface.
 * requestBannerAd reads an app key, an ecpm and a testing flag from the serverParameter JSON, then
 * applies them to the static AdRegistration. getAdLayout builds the AdLayout once and sizes it in
 * pixels from the display density. An anonymous listener maps Amazon load, failure, expand and
 * collapse events onto the mediation listener. loadAd then runs with an optional "ec" targeting
 * option. The adLayout field is reused across requests until destroy releases it.
 */
package com.amazon.ads.MediationAdapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.DefaultAdListener;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonAdBannerAdapter implements CustomEventBanner {
	AdLayout adLayout;
	String LOG_TAG = "CustomAds";

	/**
	 * The layout is built only when adLayout is null, so on later calls the adSize argument and
	 * the display metrics are ignored until destroy clears it.
	 */
	private AdLayout getAdLayout(Activity context, AdSize adSize) {
		if (adLayout == null) {
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);

			// The xdpi-based factor is only logged; the layout width below uses metrics.density
			// instead.
			Log.d(LOG_TAG, " adSize " + adSize + " metrics: " + metrics.xdpi
					+ " factor: " + (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT) + " scale: "
					+ metrics.scaledDensity);
			com.amazon.device.ads.AdSize adSizeForAmazon = com.amazon.device.ads.AdSize.SIZE_320x50;
			int width = AdSize.BANNER.getWidth();
			
			// Map the requested banner size onto the closest Amazon ad size
			if (adSize.getWidth() == AdSize.BANNER.getWidth()
					&& adSize.getHeight() == AdSize.BANNER.getHeight()) {
				width = adSize.getWidth();
				adSizeForAmazon = com.amazon.device.ads.AdSize.SIZE_320x50;
			} else if (adSize.getWidth() == AdSize.IAB_LEADERBOARD.getWidth()
					&& adSize.getHeight() == AdSize.IAB_LEADERBOARD.getHeight()) {
				width = adSize.getWidth();
				adSizeForAmazon = com.amazon.device.ads.AdSize.SIZE_728x90;
			} else if (adSize.getWidth() == AdSize.IAB_MRECT.getWidth()
					&& adSize.getHeight() == AdSize.IAB_MRECT.getHeight()) {
				width = adSize.getWidth();
				adSizeForAmazon = com.amazon.device.ads.AdSize.SIZE_300x250;
			} else if (adSize.getWidth() == AdSize.IAB_BANNER.getWidth()
					&& adSize.getHeight() == AdSize.IAB_BANNER.getHeight()) {
				width = adSize.getWidth();
				adSizeForAmazon = com.amazon.device.ads.AdSize.SIZE_600x90;
			} else {
				// Every branch sets width to the requested width, so a custom 400x100 request gets
				// SIZE_320x50 but a layout 400 dp wide.
				width = adSize.getWidth();
				adSizeForAmazon = com.amazon.device.ads.AdSize.SIZE_320x50;
			}

			adLayout = new AdLayout(context, adSizeForAmazon);

			float factor = metrics.density;
			// A zero density would give a zero-width layout. As an example, 320 at density 2.0
			// gives 640 pixels.
			if (factor == 0) {
				factor = 1;
			}
			// The width is converted from dp to pixels, and the height wraps whatever the Amazon
			// view measures.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					(int) (width * factor),
					FrameLayout.LayoutParams.WRAP_CONTENT);
			adLayout.setLayoutParams(layoutParams);

		}
		return adLayout;
	}

	@Override
	public void destroy() {
		// After this, the next request builds a fresh layout, so a new size takes effect only
		// after destroy.
		if (adLayout != null) {
			adLayout.destroy();
			adLayout = null;
		}
	}

	@Override
	public void requestBannerAd(final CustomEventBannerListener listener,
			Activity activity, String label, String serverParameter,
			AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra) {

		String appKey = "";
		String ecpm = "";

		boolean isTestingEnabled = false;

		// Keys are read in the order "key", "ecpm", "isTestingEnabled", so JSON lacking "ecpm"
		// leaves testing false even when the flag is present.
		try {
			JSONObject settings = new JSONObject(serverParameter);
			appKey = settings.getString("key");
			ecpm = settings.getString("ecpm");
			isTestingEnabled = settings.getBoolean("isTestingEnabled");
		} catch (JSONException e) {
			e.printStackTrace();
		}
			Log.d(LOG_TAG, " Amazon appKey " + appKey + " ecpm : " + ecpm
					+ " sparam: " + serverParameter + " isTesting Enabled : "
					+ isTestingEnabled);

		// AdRegistration is set through static calls, which the Amazon interstitial adapter also
		// makes, so the last request's key and testing flag apply to both.
		AdRegistration.setAppKey(appKey);
		AdRegistration.enableTesting(isTestingEnabled);
		AdRegistration.enableLogging(isTestingEnabled);

		
		final AdLayout adLayout = getAdLayout(activity, adSize);
		adLayout.setBackgroundColor(Color.BLACK);

		// The listener is replaced on every request, so events go to the most recent mediation
		// listener; it captures the final local adLayout to hand over on load.
		adLayout.setListener(new DefaultAdListener() {
			@Override
			public void onAdLoaded(final Ad ad, final AdProperties adProperties) {

				Log.i(LOG_TAG, adProperties.getAdType().toString()
						+ " Amazon ad loaded successfully.");

				listener.onReceivedAd(adLayout);
			}

			@Override
			public void onAdFailedToLoad(Ad ad, AdError error) {
				Log.w(LOG_TAG, "Amazon Ad failed to load. Code: "
						+ error.getCode() + ", Message: " + error.getMessage());

				listener.onFailedToReceiveAd();
			}

			@Override
			public void onAdExpanded(Ad ad) {
				Log.i(LOG_TAG, "Ad expanded.");

				// An expanded ad is reported as leaving the application, and a collapsed one as a
				// dismissed screen.
				listener.onLeaveApplication();
			}

			@Override
			public void onAdCollapsed(Ad ad) {
				Log.i(LOG_TAG, "Ad collapsed.");

				listener.onDismissScreen();

			}
		});

		// The new listener is already installed, so a load still in flight on the shared layout
		// reports to this request's listener instead of starting a second load.
		if (adLayout.isLoading()) {
			Log.i(LOG_TAG, "An existing ad is loading");
			return;
		}

		

		AdTargetingOptions options = new AdTargetingOptions();

		// "ec" is set only when the ecpm is non-empty and not the literal "0".
		if (ecpm != null && !ecpm.equals("") && !ecpm.equals("0")) {
			options.setAdvancedOption("ec", ecpm);
			Log.i(LOG_TAG, "ecpm: " + ecpm);
		}

		adLayout.loadAd(options);

	}

}
