/*
 * Runs one scripted session as the host would, with no assertions: it prints device info from
 * RREtcetera, drives the mediation through a banner, an interstitial and a rewarded video, then
 * loads a banner through the mediation adapter interface. Output goes to stdout, including the log
 * lines the plugins write.
 */
package com.quavera.example;

import static com.quavera.adnetworkmediation.RRAdNetworkMediationTest.idle;
import static com.quavera.adnetworkmediation.RRAdNetworkMediationTest.offMain;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.quavera.adnetworkmediation.RRAdNetworkMediation;
import com.unity3d.player.UnityPlayer;

import io.torverel.androidplugins.systeminfo.RREtcetera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the host's part under Robolectric: Unity's player, the game's C# and the ads SDK's
 * mediation. Run it with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void playTheGame() throws Exception {
        // Sends Robolectric's log output to stdout, so messages to the game are printed.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        RREtcetera etcetera = RREtcetera.instance();
        System.out.println("application name: " + RREtcetera.getApplicationName());
        System.out.println("density dpi: " + etcetera.getDensityDpi() + ", screen layout: " + etcetera.getScreenLayoutString());
        System.out.println("SDK version: " + etcetera.OSSDKVersion() + ", model: " + etcetera.DeviceModel());
        etcetera.SetLocalizationMap("play", "Play");
        // "quit" was never set, so it prints the missing-key text that GetString returns.
        System.out.println("play: " + RREtcetera.GetString("play") + ", quit: " + RREtcetera.GetString("quit"));

        RRAdNetworkMediation mediation = RRAdNetworkMediation.instance();
        // init() must come first, because createBanner does nothing before it.
        mediation.init("app-key");
        mediation.setTestDevices(new String[] {"test-device"});
        // Style 0 is BANNER and alignment 5 is bottom-centre.
        mediation.createBanner("banner-unit", 0, 5, 0);
        mediation.requestInterstital("interstitial-unit");
        // Runs the loads posted to the main looper so the ready checks below see them.
        idle();
        // Checked through offMain, as Unity's thread would call it.
        System.out.println("interstitial ready: " + offMain(mediation::isInterstitalReady));
        mediation.displayInterstital();
        mediation.requestRewardVideoAd("video-unit");
        idle();
        System.out.println("reward video loaded: " + offMain(mediation::isRewardVideoLoaded));
        mediation.displayRewardVideo();

        // Loaded by class name and used only through CustomEventBanner. newInstance needs a public
        // no-argument constructor.
        CustomEventBanner adapter = (CustomEventBanner) Class.forName("com.admob.ads.MediationAdapter.AdmobBannerAdapter")
                .newInstance();
        adapter.requestBannerAd(new CustomEventBannerListener() {
            public void onReceivedAd(View view) {
                System.out.println("mediation: onReceivedAd " + view.getClass().getName());
            }

            public void onFailedToReceiveAd() {
                System.out.println("mediation: onFailedToReceiveAd");
            }

            public void onLeaveApplication() {
                System.out.println("mediation: onLeaveApplication");
            }

            public void onDismissScreen() {
                System.out.println("mediation: onDismissScreen");
            }
        }, activity, "AdmobBannerAdapter", "{\"id\": \"mediated-unit\", \"ecpm\": \"0.5\"}", AdSize.BANNER,
                new MediationAdRequest(), null);
        // Runs the adapter's posted load so the listener prints its callback.
        idle();
    }
}
