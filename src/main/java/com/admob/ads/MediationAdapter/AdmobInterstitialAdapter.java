/*
 * Loads a Play services interstitial for the legacy mediation custom-event interface. It reads the
 * ad unit id and ecpm from the serverParameter JSON the same way the AdMob banner adapter does.
 * The class is its own AdListener, so load, failure, close and leave events flow to
 * interstitialListener. showInterstitial only has an effect after the load succeeds. destroy
 * detaches the listener and drops both references.
 */
package com.admob.ads.MediationAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.quavera.adnetworkmediation.RRAdNetworkMediation;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobInterstitialAdapter extends AdListener implements
		CustomEventInterstitial {

	InterstitialAd interstitial;
	CustomEventInterstitialListener interstitialListener;

	@Override
	public void destroy() {
		Log.d("CustomInterstitial", "AdmobInterstital Custom destroy");

		// Once interstitial is null, showInterstitial does nothing until a new request runs.
		if (interstitial != null) {
			interstitial.setAdListener(null);
		}
		interstitial = null;
		interstitialListener = null;

	}

	@Override
	public void requestInterstitialAd(
			CustomEventInterstitialListener listener, Activity activity,
			String label, String serverParameter, MediationAdRequest mediationAdRequest,
			Object customEventExtra) {
		interstitialListener = listener;
		String appKey = "";
		String ecpm = "";
		// A missing "ecpm" key keeps the id already read; a parse failure is printed and the load
		// still starts.
		try {
			JSONObject settings = new JSONObject(serverParameter);
			appKey = settings.getString(AmazonAdSize.kAdUnitId);
			ecpm = settings.getString("ecpm");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(appKey);
		interstitial.setAdListener(this);
		
		AdRequest.Builder builder = new AdRequest.Builder();

		for (String testDevice : RRAdNetworkMediation.instance()._testDevices) {
			builder.addTestDevice(testDevice);
		}
		
		// As in the banner adapter, "rusd" is sent only for a non-empty ecpm other than the
		// literal "0".
		if(ecpm != null && !ecpm.equals("") && !ecpm.equals("0"))
		{
			Bundle extras = new Bundle();
			extras.putString("rusd", ecpm);
			builder.addNetworkExtras(new AdMobExtras(extras));
		}
		AdRequest adRequest = builder.build();
		
	    Log.d("CustomInterstitial", "custom admob ad unit " + appKey + " ecpm : " + ecpm + " sparam: " + serverParameter);
		interstitial.loadAd(adRequest);
	}

	@Override
	public void showInterstitial() {
		// Calling this before loading finishes, or after destroy, silently does nothing and
		// reports no failure to mediation.
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	public void onAdLoaded() {
		Log.d("CustomInterstitial", "custom admob received ");

		if (interstitialListener != null) {
			interstitialListener.onReceivedAd();
		}
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Log.d("CustomInterstitial", "custom admob failed ");

		if (interstitialListener != null) {
			interstitialListener.onFailedToReceiveAd();
		}
	}

	@Override
	public void onAdOpened() {
	}

	@Override
	public void onAdClosed() {
		// A closed interstitial is reported as onDismissScreen, so mediation learns the
		// full-screen ad is gone.
		if (interstitialListener != null) {
			interstitialListener.onDismissScreen();
		}
	}

	@Override
	public void onAdLeftApplication() {
		if (interstitialListener != null) {
			interstitialListener.onLeaveApplication();
		}
	}

}
