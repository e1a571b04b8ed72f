/*
 * Bridges Google Mobile Ads banners, interstitials and rewarded videos to a Unity game through one
 * shared instance from instance(), which holds all ad state. Unity is reached by reflection: the
 * current activity is read from the Unity player class, and ad events go back as UnitySendMessage
 * calls to the RRAdNetworkMediationManager object. Without Unity, the static _activity and plain
 * logging are used instead. Public methods post their view and SDK work to the activity's UI
 * thread, and the two readiness checks block the caller until that thread answers. init must run
 * before createBanner, which builds the view and has refreshAd load it; the banner listener then
 * reveals it or hands it to a splash activity. Targeting set through the setters is applied to
 * every banner and interstitial request.
 */
package com.quavera.adnetworkmediation;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.purchase.InAppPurchaseResult;
import com.google.android.gms.ads.purchase.PlayStorePurchaseListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.quavera.amazonad.RRAmazonBackgroundActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

public class RRAdNetworkMediation implements RRMediumBannerInterface, PlayStorePurchaseListener, RewardedVideoAdListener {
    
    /**
     * Compared with the RESPONSE_CODE extra of a finished purchase; only this value is passed on
     * to Unity.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Fallback activity returned by getActivity when the Unity player field could not be found or
     * read; it must be set from outside before any ad call in that case.
     */
    public static Activity _activity = null;
    
    /**
     * Reflection handles filled once, by the first instance() call; they stay null when Unity is
     * not on the classpath, which switches getActivity and UnitySendMessage to their fallbacks.
     */
    private static Class<?> _unityPlayerClass;
    private static Field _unityPlayerActivityField;
    private static Method _unitySendMessageMethod;
    /**
     * Applied to a request only when true; false adds nothing to the request builder.
     */
    private boolean _tagForChildDirectedTreatment;
    
    /**
     * Container that holds the banner view; it is positioned by prepLayout and nulled by
     * destroyBanner and by onMediumBannerClosed.
     */
    protected RelativeLayout _layout = null;
    
    /**
     * Ids added to every banner and interstitial request; the set ignores duplicates on its own.
     */
    public Set<String> _testDevices = new HashSet<String>();
    
    private InterstitialAd _interstitial = null;
    /**
     * Written by the UI-thread runnable in isInterstitalReady and read back by the waiting caller.
     */
    private boolean _interstitialIsLoaded;
    private AdView adView = null;
    /**
     * Makes sure the splash activity is started at most once per createBanner call, even if the
     * banner loads again.
     */
    private boolean _mediumActivityAdded = false;
    private RewardedVideoAd mRewardAd = null;
    
    private static RRAdNetworkMediation _instance;
    /**
     * Set by init; createBanner refuses to run while it is null, although the banner itself uses
     * the unit id passed to createBanner.
     */
    private String AD_UNIT_ID = null;
    
    /**
     * -1 means unset; refreshAd and requestInterstital only send values 0 to 2.
     */
    int gender = -1;
    private Date birthday = null;
    
    /**
     * True when createBanner was called with showBackgroundSplash == 1; the banner then goes into
     * a splash activity instead of the game's content view.
     */
    private Boolean _showBackgroundSplash = false;
    
    /**
     * Creates the shared instance on first call and looks up the Unity hooks at that time only. A
     * lookup failure is only logged, so an instance is still returned and later calls use the
     * fallbacks.
     */
    public static RRAdNetworkMediation instance() {
        if (_instance == null) {
            try {
                _unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
                _unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
                _unitySendMessageMethod = _unityPlayerClass.getMethod(
                                                                      "UnitySendMessage",
                                                                      new Class[] {
                                                                      String.class,
                                                                      String.class,
                                                                      String.class
                                                                      });
            } catch (ClassNotFoundException e) {
                Log.i(CLASS_NAME, "could not find UnityPlayer class: " + e.getMessage());
            } catch (NoSuchFieldException e) {
                Log.i(CLASS_NAME, "could not find currentActivity field: " + e.getMessage());
            } catch (Exception e) {
                Log.i(CLASS_NAME, "unkown exception occurred locating getActivity(): " + e.getMessage());
            }
            
            _instance = new RRAdNetworkMediation();
        }
        
        return _instance;
    }
    
    /**
     * Stored for later requests; it does not change a request that is already loading.
     */
    public void setTagForChildDirectedTreatment (boolean tag){
        _tagForChildDirectedTreatment = tag;
    }
    
    /**
     * Adds each id once. The emulator id is added inside the loop, so it joins the set only when
     * at least one id is passed; an empty array changes nothing but the log.
     */
    public void setTestDevices(String[] testDeviceIds) {
        Log.i(CLASS_NAME, "setting: " + String.valueOf(testDeviceIds.length) + " test devices");
        for (int i = 0; i < testDeviceIds.length; i++) {
            if (!_testDevices.contains(testDeviceIds[i]))
                _testDevices.add(testDeviceIds[i]);
            
            if (!_testDevices.contains(AdRequest.DEVICE_ID_EMULATOR))
                _testDevices.add(AdRequest.DEVICE_ID_EMULATOR);
        }
        Log.i(CLASS_NAME, "total test devices: " + _testDevices.size());
    }
    
    /**
     * Prefers the live Unity activity on each call, so a changed activity is picked up; a read
     * error is logged and _activity is returned.
     */
    private static Activity getActivity() {
        if (_unityPlayerActivityField != null) {
            try {
                // The field is static, so the object argument is ignored by reflection.
                return (Activity) _unityPlayerActivityField.get(_unityPlayerClass);
            } catch (Exception e) {
                Log.i(CLASS_NAME, "error getting currentActivity: " + e.getMessage());
            }
        }
        return _activity;
    }
    
    /**
     * Calls the static Unity method with a null receiver; any invocation error is logged and
     * swallowed, so listener callbacks never throw from here.
     */
    private void UnitySendMessage(String gameObject, String functionName, String functionParameter) {
        if (_unitySendMessageMethod != null) {
            try {
                Log.i(CLASS_NAME, "UnitySendMessage calling: " + functionName + "(" + functionParameter + ")");
                _unitySendMessageMethod.invoke(null, gameObject, functionName, functionParameter);
            } catch (IllegalArgumentException e) {
                Log.i(CLASS_NAME, "could not find UnitySendMessage method: " + e.getMessage());
            } catch (IllegalAccessException e) {
                Log.i(CLASS_NAME, "could not find UnitySendMessage method: " + e.getMessage());
            } catch (InvocationTargetException e) {
                Log.i(CLASS_NAME, "could not find UnitySendMessage method: " + e.getMessage());
            }
        } else {
            Log.i(CLASS_NAME, "UnitySendMessage: " + gameObject + ", " + functionName + ", "
                  + functionParameter);
        }
    }

    /**
     * Stores the key that createBanner checks before doing any work.
     */
    public void init (String apiKey){
        AD_UNIT_ID = apiKey;
    }
    
    /**
     * Creates the container on first use; on reuse it first detaches it from its parent, which is
     * expected to be a FrameLayout, so it can be attached again.
     */
    protected void prepLayout(int alignment) {
        
        if (_layout == null) {
            _layout = new RelativeLayout(getActivity());
        } else {
            FrameLayout fl = (FrameLayout) _layout.getParent();
            if (null != fl) {
                fl.removeView(_layout);
            }
        }
        
        // Alignment codes 0 to 6 pick a corner, edge or center; any other value leaves gravity 0.
        int gravity = 0;
        switch (alignment) {
            case 0: // top left
                gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case 1: // top center
                gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            case 2: // top right
                gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case 3: // center
                gravity = Gravity.CENTER;
                break;
            case 4: // bottom left
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case 5: // bottom center
                gravity = Gravity.BOTTOM | Gravity.CENTER;
                break;
            case 6: // bottom right
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
        }
        
        _layout.setGravity(gravity);
    }
    
    /**
     * Maps style codes to sizes: 0 BANNER, 1 MEDIUM_RECTANGLE, 2 FULL_BANNER, 3 LEADERBOARD, and 4
     * or any other value SMART_BANNER.
     */
    private AdSize getAdSize(int style) {
        AdSize adSize = AdSize.SMART_BANNER;
        switch (style) {
            case 0:
                adSize = AdSize.BANNER;
                break;
            case 3:
                adSize = AdSize.LEADERBOARD;
                break;
            case 1:
                adSize = AdSize.MEDIUM_RECTANGLE;
                break;
            case 2:
                adSize = AdSize.FULL_BANNER;
                break;
            case 4:
            default:
                adSize = AdSize.SMART_BANNER;
                break;
        }
        
        return adSize;
    }
    
    /**
     * Builds a fresh banner on the UI thread and starts loading it; the banner stays hidden until
     * BannerAdListener.onAdLoaded reveals it.
     */
    public void createBanner (final String adUnitId, final int style, final int alignment,
                              final int showBackgroundSplash) {
        
        if (AD_UNIT_ID == null){
            Log.i(CLASS_NAME, "APP_KEY null or another ad is loading!");
            return;
        }
        
        _mediumActivityAdded = false;
        // Only exactly 1 turns the splash mode on; any other number turns it off.
        _showBackgroundSplash = showBackgroundSplash == 1 ? true : false;
        
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Called from inside a UI-thread runnable, so destroyBanner's own runOnUiThread
                // runs at once and the old views are gone before prepLayout. In splash mode this
                // also clears a container that no AdView holds.
                if (adView != null | _showBackgroundSplash) {
                    destroyBanner();
                }
                
                prepLayout(alignment);
                AdSize adSize = getAdSize(style);
                adView = new AdView(getActivity());
                adView.setAdSize(adSize);
                adView.setAdUnitId(adUnitId);
                adView.setBackgroundColor(Color.BLACK);
                // The container starts hidden so nothing shows until an ad has loaded.
                _layout.setVisibility(View.INVISIBLE);
                // The view is sized from the ad size in dp converted to pixels; for example a
                // 320x50 BANNER on a density-2 screen becomes 640x100 pixels.
                _layout.addView(adView, new ViewGroup.LayoutParams(
                                                                   (int) RRAmazonBackgroundActivity
                                                                   .dpToPixel(getActivity(), adSize.getWidth()),
                                                                   (int) RRAmazonBackgroundActivity.dpToPixel(
                                                                                                       getActivity(), adSize.getHeight())));
                
                // In splash mode the container is not attached here; onAdLoaded hands it to the
                // splash activity instead.
                if (!_showBackgroundSplash) {
                    getActivity().addContentView(_layout, new ViewGroup.LayoutParams(
                                                                                     ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                
                adView.setAdListener(new BannerAdListener());
                refreshAd();
            }
        });
    }
    
    /**
     * The null check is repeated on the UI thread because a queued destroyBanner may run before
     * this runnable.
     */
    public void hideBanner (final boolean hide) {
        if (adView == null)
            return;
        
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView == null)
                    return;
                if (hide) {
                    adView.setVisibility(View.INVISIBLE);
                } else {
                    adView.setVisibility(View.VISIBLE);
                }
                if (_layout != null)
                    _layout.requestLayout();
            }
        });
    }
    
    /**
     * Forwards lifecycle calls to the banner; with no banner they do nothing.
     */
    public void resume() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null)
                    adView.resume();
            }
        });
    }
    
    public void pause() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null)
                    adView.pause();
            }
        });
    }
    
    /**
     * Tears down on the UI thread in this order: empty and detach the container, detach and
     * destroy the AdView, then null both so later calls see no banner.
     */
    public void destroyBanner() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_layout != null) {
                    _layout.removeAllViews();
                    _layout.setVisibility(View.INVISIBLE);
                    
                    ViewGroup parentView = (ViewGroup) _layout.getParent();
                    if (parentView != null) {
                        parentView.removeView(_layout);
                    }
                }
                
                if (adView != null) {
                    ViewGroup parentView = (ViewGroup) adView.getParent();
                    if (parentView != null) {
                        parentView.removeView(adView);
                    }
                    
                    adView.destroy();
                }
                
                _layout = null;
                adView = null;
                
            }
        });
    }
    
    /**
     * Builds a request from the stored targeting and loads it into the current banner; with no
     * banner it returns before posting anything.
     */
    public void refreshAd() {
        if (adView == null)
            return;
        
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequest.Builder builder = new AdRequest.Builder();
                
                for (String device : _testDevices)
                    builder.addTestDevice(device);
                
                if (_tagForChildDirectedTreatment)
                    builder.tagForChildDirectedTreatment(_tagForChildDirectedTreatment);
                
                if (gender >= 0 && gender <= 2) {
                    builder.setGender(gender);
                }
                
                if (birthday != null) {
                    builder.setBirthday(birthday);
                }
                
                AdRequest adRequest = builder.build();
                // Checked again because destroyBanner may have run between posting and running.
                if (adView != null)
                    adView.loadAd(adRequest);
            }
        });
    }
    
    /**
     * Only splash mode reacts, by tearing the banner down; otherwise the press is just logged.
     */
    public void backButtonPressed() {
        Log.d("CustomAds", "back button pressed");
        
        if (_showBackgroundSplash) {
            Log.d("CustomAds", "destroy start");
            destroyBanner();
        }
    }
    
    /**
     * Values outside 0 to 2 reset gender to -1, so no gender is sent.
     */
    public void setGender(int genderType) {
        gender = -1;
        if (genderType >= 0 && genderType <= 2)
            gender = genderType;
    }
    
    /**
     * GregorianCalendar months count from 0, so setBirthday(5, 0, 1990) gives 5 January 1990.
     */
    public void setBirthday(int day, int month, int year) {
        birthday = null;
        Calendar calendar = new GregorianCalendar(year, month, day);
        birthday = calendar.getTime();
    }
    
    /**
     * True only when the screen size bucket is exactly LARGE and the density is at least medium
     * (160 dpi); an XLARGE screen returns false here.
     */
    public boolean isLargeDevice() {
        Activity activity = RRAdNetworkMediation.getActivity();
        boolean large = ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                          Configuration.SCREENLAYOUT_SIZE_LARGE);
        if (large) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if (metrics.densityDpi >= DisplayMetrics.DENSITY_MEDIUM) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Same test as isLargeDevice but for the XLARGE bucket only.
     */
    public boolean isXLargeDevice() {
        Activity activity = RRAdNetworkMediation.getActivity();
        boolean xlarge = ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                          Configuration.SCREENLAYOUT_SIZE_XLARGE);
        if (xlarge) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if (metrics.densityDpi >= DisplayMetrics.DENSITY_MEDIUM) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Sends the conversion from the UI thread, using the activity current when the runnable runs.
     */
    public void conversionReport(final String id, final String labelId, final String convValue, final boolean isRepeatable) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdWordsConversionReporter.reportWithConversionId(RRAdNetworkMediation.getActivity(), id,
                                                                 labelId, convValue, isRepeatable);
            }});
    }
    
    /**
     * Uses system display density and truncates; for example 50 dp at density 2.0 gives 100 px.
     */
    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }
    
    /**
     * Truncates toward zero; for example 75 px at density 2.0 gives 37 dp.
     */
    public static int pxToDp(int px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (px / density);
    }
    
    /**
     * Returns the measured pixel height, which is 0 with no banner and also before the view has
     * been laid out.
     */
    public float getAdViewHeight() {
        return (adView == null) ? 0 : adView.getHeight();
    }
    
    /**
     * Replaces any earlier interstitial with a new one and starts loading it with the stored
     * targeting. The old one's listener is removed first so its callbacks stop reaching
     * InterstitialListener.
     */
    public void requestInterstital(final String APP_KEY) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                
                if (_interstitial != null) {
                    _interstitial.setAdListener(null);
                    _interstitial = null;
                }
                
                _interstitial = new InterstitialAd(getActivity());
                _interstitial.setAdUnitId(APP_KEY);
                _interstitial.setAdListener(new InterstitialListener());
                // Routes in-app purchase flow from the ad to isValidPurchase and
                // onInAppPurchaseFinished.
                _interstitial.setPlayStorePurchaseParams(RRAdNetworkMediation.this,null);
                
                AdRequest.Builder builder = new AdRequest.Builder();
                
                for (String device : _testDevices)
                    builder.addTestDevice(device);
                
                if (_tagForChildDirectedTreatment)
                    builder.tagForChildDirectedTreatment(_tagForChildDirectedTreatment);
                
                
                if (gender >= 0 && gender <= 2) {
                    builder.setGender(gender);
                }
                
                if (birthday != null) {
                    builder.setBirthday(birthday);
                }
                
                AdRequest adRequest = builder.build();
                _interstitial.loadAd(adRequest);
            }
        });
    }
    
    /**
     * Blocks the calling thread until the UI thread has read isLoaded. The caller holds the
     * runnable's monitor until wait releases it, so the runnable's notify cannot happen before the
     * wait. Without an interstitial it returns false at once.
     */
    public boolean isInterstitalReady() {
        if (_interstitial == null)
            return false;
        
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (_interstitial != null) {
                    _interstitialIsLoaded = _interstitial.isLoaded();
                }
                synchronized (this) {
                    this.notify();
                }
            }
        };
        
        // Reset first so that an exception during the wait leaves the result false.
        _interstitialIsLoaded = false;
        synchronized (runnable) {
            try {
                getActivity().runOnUiThread(runnable);
                runnable.wait();
            } catch (Exception e) {
                Log.i(CLASS_NAME, "exception checking for interstitial.isLoaded flag: " + e);
            }
        }
        
        return _interstitialIsLoaded;
    }
    
    /**
     * Shows only an interstitial that has finished loading; otherwise nothing happens.
     */
    public void displayInterstital() {
        if (_interstitial == null)
            return;
        
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_interstitial != null && _interstitial.isLoaded()) {
                    _interstitial.show();
                }
            }
        });
    }

    /**
     * Forwards interstitial events to Unity, with the failure reason as text.
     */
    private final class InterstitialListener extends AdListener {
        @Override
        public void onAdClosed() {
            // Dropping the closed ad makes isInterstitalReady return false until
            // requestInterstital is called again.
            _interstitial.setAdListener(null);
            _interstitial = null;
            
            Log.d(CLASS_NAME, "interstitialDismissingScreen");
            UnitySendMessage("RRAdNetworkMediationManager", "interstitialDismissingScreen", "");
        }
        
        @Override
        public void onAdFailedToLoad(int errorCode) {
            String errorReason = "onAdFailedToLoad: " + getErrorReason(errorCode);
            Log.d(CLASS_NAME, errorReason);
            UnitySendMessage("RRAdNetworkMediationManager", "interstitialFailedToReceiveAd",
                             errorReason);
        }
        
        @Override
        public void onAdLeftApplication() {
            Log.d(CLASS_NAME, "interstitialLeavingApplication");
            UnitySendMessage("RRAdNetworkMediationManager", "interstitialLeavingApplication", "");
        }
        
        @Override
        public void onAdOpened() {
            Log.d(CLASS_NAME, "interstitial:interstitialPresentingScreen");
            UnitySendMessage("RRAdNetworkMediationManager", "interstitialPresentingScreen", "");
        }
        
        @Override
        public void onAdLoaded() {
            Log.d(CLASS_NAME, "interstitial: onAdLoaded");
            UnitySendMessage("RRAdNetworkMediationManager", "interstitialReceivedAd",
                             _interstitial.getAdUnitId());
        }
    }
    
    /**
     * Forwards banner events to Unity and makes the banner visible once an ad has loaded.
     */
    private final class BannerAdListener extends AdListener {
        @Override
        public void onAdClosed() {
            Log.d(CLASS_NAME, "onAdClosed");
            UnitySendMessage("RRAdNetworkMediationManager", "onAdClosed", "");
        }
        
        @Override
        public void onAdFailedToLoad(int errorCode) {
            String errorReason = "onAdFailedToLoad: " + getErrorReason(errorCode);
            Log.d(CLASS_NAME, errorReason);
            UnitySendMessage("RRAdNetworkMediationManager", "onAdFailedToLoad", errorReason);
        }
        
        @Override
        public void onAdLeftApplication() {
            Log.d(CLASS_NAME, "onAdLeftApplication");
            UnitySendMessage("RRAdNetworkMediationManager", "onAdLeftApplication", "");
        }
        
        @Override
        public void onAdOpened() {
            Log.d(CLASS_NAME, "onAdOpened");
            UnitySendMessage("RRAdNetworkMediationManager", "onAdOpened", "");
        }
        
        @Override
        public void onAdLoaded() {
            Log.d(CLASS_NAME, "onAdLoaded");
            UnitySendMessage("RRAdNetworkMediationManager", "onAdLoaded", "");
            
            // Nothing is revealed if the AdView has been hidden through hideBanner.
            if (adView.getVisibility() == View.VISIBLE) {
                
                if (_showBackgroundSplash && !_mediumActivityAdded) {
                    _mediumActivityAdded = true;
                    
                    Intent intent = new Intent(getActivity(), MediumAdBackgroundSplash.class);
                    // The static fields must be set before startActivity so the splash activity
                    // finds the container and the callback when it starts.
                    MediumAdBackgroundSplash.bannerLayout = _layout;
                    MediumAdBackgroundSplash.mediumBannerInterface = RRAdNetworkMediation
                    .instance();
                    getActivity().startActivity(intent);
                }
                
                if (_layout != null)
                    _layout.setVisibility(View.VISIBLE);
                RRAdNetworkMediation.this.hideBanner(false);
                Log.d(CLASS_NAME, " AdView is visible now ... ");
            }
        }
    }
    
    /**
     * Called from the splash activity; clearing _layout makes the next prepLayout build a new
     * container.
     */
    @Override
    public void onMediumBannerClosed() {
        _layout = null;
        Log.d(CLASS_NAME, "::: onAdClosed");
        UnitySendMessage("RRAdNetworkMediationManager", "onAdClosed", "");
    }
    
    /**
     * Accepts every product id.
     */
    public boolean isValidPurchase(String productId) {
        Log.d(CLASS_NAME, " isValidPurchase ->>>>" +productId);
        return true;
    }
    
    public void onInAppPurchaseFinished(InAppPurchaseResult result) {
        String TEST_TAG = "Iap-Ad";
        Log.i(TEST_TAG, "onInAppPurchaseFinished" + " Start");
        int resultCode = result.getResultCode();
        Log.i(TEST_TAG, "result code: " + resultCode);
        String productId = result.getProductId();
        // Only result code -1 takes the purchase path. The purchase is finished whatever
        // RESPONSE_CODE holds, but Unity hears of it only when that code is 0; a missing extra
        // also reads as 0.
        if (resultCode == -1) {
            Log.i(TEST_TAG, "purchased product id: " + productId);
            int response =
            result.getPurchaseData().getIntExtra("RESPONSE_CODE", 0);
            String inAppDataJson =
            result.getPurchaseData().getStringExtra("INAPP_PURCHASE_DATA");
            Log.i(TEST_TAG, "response code: " + response);
            Log.i(TEST_TAG, "purchase data: " + inAppDataJson);
            result.finishPurchase();
            if (response == BILLING_RESPONSE_RESULT_OK) {
                UnitySendMessage("RRAdNetworkMediationManager", "onInAppPurchaseFinished", productId);
            }
        } else {
            Log.w(TEST_TAG, "Failed to purchase product: " + productId);
        }
        Log.i(TEST_TAG, "onInAppPurchaseFinished" + " End");
    }
    
    /**
     * Written by the UI-thread runnable in isRewardVideoLoaded and read by the waiting caller.
     */
    boolean videoLoaded = false;
    
    /**
     * Creates the rewarded-video object once and routes its events to this instance. Each call
     * loads a new ad with a bare request, so the stored targeting is not applied.
     */
    public void requestRewardVideoAd(final String REWARD_VIDEO_UNIT_ID){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mRewardAd == null){
                    mRewardAd = MobileAds.getRewardedVideoAdInstance(getActivity());
                    mRewardAd.setRewardedVideoAdListener(RRAdNetworkMediation.this);
                }
                
                AdRequest adRequest = new AdRequest.Builder().build();
                Bundle extras = adRequest.getNetworkExtrasBundle(AdMobAdapter.class);
                // Sets the _noRefresh extra in the adapter bundle when the request provides one.
                if (extras != null) {
                    extras.putBoolean("_noRefresh", true);
                }
                mRewardAd.loadAd(REWARD_VIDEO_UNIT_ID, adRequest);
            }});
    }

    /**
     * Uses the same blocking hand-off as isInterstitalReady: the caller waits on the runnable
     * until the UI thread has read isLoaded, and it gets false when no reward ad exists.
     */
    public boolean isRewardVideoLoaded(){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mRewardAd != null) {
                    videoLoaded = mRewardAd.isLoaded();
                }
                // always wake the waiting caller, even when no reward ad exists yet
                synchronized (this) {
                    this.notify();
                }
            }
        };

        videoLoaded = false;

        synchronized (runnable) {
            try {
                getActivity().runOnUiThread(runnable);
                runnable.wait();
            } catch (Exception e) {
                Log.i(CLASS_NAME, "exception checking for RewardVideo.isLoaded flag: " + e);
            }
        }


        return videoLoaded;
    }

    /**
     * Shows the video only if it is loaded; otherwise the call does nothing.
     */
    public void displayRewardVideo(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardAd != null && mRewardAd.isLoaded()) {
                    mRewardAd.show();
                }
            }});
    }

    @Override
    public void onRewarded(RewardItem reward) {
        Log.i("REWARD_VIDEO", "onRewarded: " + "Reward Type: " + reward.getType() + " Amount: " + reward.getAmount());
        // Sends type and amount joined by a comma, for example "coins,10".
        UnitySendMessage("RRAdNetworkMediationManager", "onRewarded", reward.getType()+","+reward.getAmount());
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.i("REWARD_VIDEO", "onRewardedVideoAdClosed");
        UnitySendMessage("RRAdNetworkMediationManager", "onRewardedVideoAdClosed", "");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.i("REWARD_VIDEO", "onRewardedVideoAdFailedToLoad: " + "Code " + errorCode);
        UnitySendMessage("RRAdNetworkMediationManager", "onRewardedVideoAdFailedToLoad", "Reward Video error with code: " + errorCode);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.i("REWARD_VIDEO", "onRewardedVideoAdLeftApplication");
        UnitySendMessage("RRAdNetworkMediationManager", "onRewardedVideoAdLeftApplication", "");
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.i("REWARD_VIDEO", "onRewardedVideoAdLoaded");
        UnitySendMessage("RRAdNetworkMediationManager", "onRewardedVideoAdLoaded", "");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.i("REWARD_VIDEO", "onRewardedVideoAdOpened");
        UnitySendMessage("RRAdNetworkMediationManager", "onRewardedVideoAdOpened", "");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.i("REWARD_VIDEO", "onRewardedVideoStarted");
        UnitySendMessage("RRAdNetworkMediationManager", "onRewardedVideoStarted", "");
    }

    /**
     * Turns the four known SDK error codes into text; any other code leaves the reason empty, so
     * callers' messages end after "onAdFailedToLoad: ".
     */
    public String getErrorReason(int errorCode) {
        String errorReason = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }
    
    /**
     * Log tag shared by most messages in the class; the purchase and reward-video logs use their
     * own tags.
     */
    private static final String CLASS_NAME = "com.quavera.rradNetworkMediation";
}
