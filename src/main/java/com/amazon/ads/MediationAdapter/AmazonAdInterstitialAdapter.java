/*
 * Loads and shows Amazon interstitials through Google's legacy mediation custom-event interstitial
 * interface. Each requestInterstitialAd reads a key, an ecpm and a testing flag from the JSON and
 * sets the static AdRegistration. It then detaches any previous InterstitialAd's listener and
 * builds a new one, so events from the older ad stop reaching mediation. The anonymous listener
 * forwards load, failure and dismissal, while expand and collapse are only logged.
 * showInterstitial depends on a prior request having created interstitialAd.
 */
package com.amazon.ads.MediationAdapter;

import android.app.Activity;
import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonAdInterstitialAdapter implements CustomEventInterstitial {

	InterstitialAd interstitialAd;
	String LOG_TAG = "CustomInterstitial";

	@Override
	public void destroy() {

		Log.d("CustomInterstitial", "AmazonAdInterstitialAdapter destroy");
		// The listener is detached from the old ad before the reference is dropped.
		if (interstitialAd != null) {
			interstitialAd.setListener(null);
			interstitialAd = null;
		}
	}

	@Override
	public void requestInterstitialAd(
			final CustomEventInterstitialListener listener, Activity activity,
			String label, String serverParameter, MediationAdRequest mediationAdRequest,
			Object customEventExtra) {

		String appKey = "";
		String ecpm = "";

		boolean isTestingEnabled = false;

		// As in the banner adapter, a missing "ecpm" stops parsing before the testing flag, which
		// then stays false.
		try {
			JSONObject settings = new JSONObject(serverParameter);
			appKey = settings.getString("key");
			ecpm = settings.getString("ecpm");
			isTestingEnabled = settings.getBoolean("isTestingEnabled");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		AdRegistration.setAppKey(appKey);
		AdRegistration.enableTesting(isTestingEnabled);
		AdRegistration.enableLogging(isTestingEnabled);

		Log.d("CustomInterstitial", "custom amazon key " + appKey + " ecpm : "
				+ ecpm + " sparam: " + serverParameter);

		// Detaching the old ad's listener keeps a late result from it from firing onReceivedAd or
		// onFailedToReceiveAd for this request.
		if (interstitialAd != null) {
			interstitialAd.setListener(null);
		}
		interstitialAd = new InterstitialAd(activity);

		interstitialAd.setListener(new DefaultAdListener() {

			@Override
			public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
				Log.i(LOG_TAG, adProperties.getAdType().toString()
						+ " ad loaded successfully.");

				Log.d("CustomInterstitial", "custom amazon received ");
				listener.onReceivedAd();
			}

			@Override
			public void onAdFailedToLoad(Ad ad, AdError error) {
				Log.w(LOG_TAG, "Amazon Ad failed to load. Code: "
						+ error.getCode() + ", Message: " + error.getMessage());

				Log.d("CustomInterstitial", "custom amazon failed ");

				listener.onFailedToReceiveAd();

			}

			@Override
			public void onAdDismissed(Ad ad) {
				Log.i(LOG_TAG, "Amazon Ad has been dismissed by the user.");
				// Dismissal is the only screen event forwarded; expand and collapse below reach
				// mediation only as log lines.
				listener.onDismissScreen();

			}

			@Override
			public void onAdExpanded(Ad ad) {
				Log.d(LOG_TAG,
						"Default Amazon ad listener called - Ad Will Expand.");
			}

			@Override
			public void onAdCollapsed(Ad ad) {
				Log.d(LOG_TAG, "Default Amazon ad listener called - Ad Collapsed.");
			}

		});

		if (interstitialAd.isLoading()) {
			Log.i(LOG_TAG, "An Amazon existing ad is loading");
			return;
		}

		

		AdTargetingOptions options = new AdTargetingOptions();

		// The "ec" option is added only for a non-empty ecpm other than the literal "0".
		if (ecpm != null && !ecpm.equals("") && !ecpm.equals("0")) {
			options.setAdvancedOption("ec", ecpm);
		}

		interstitialAd.loadAd(options);

	}

	@Override
	public void showInterstitial() {
		Log.i(LOG_TAG, "Amazon Interstitial showing");
		interstitialAd.showAd();
	}

}
