/*
 * Tests the RRAdNetworkMediation singleton end to end: banner placement and lifecycle, the medium
 * banner on its own splash activity, interstitials, rewarded video, targeting, purchases,
 * conversion reports and device size. setUp clears the private _instance by reflection, so every
 * test starts from a new instance whose activity is UnityPlayer.currentActivity. Messages to the
 * game are read back from the "Unity" log tag as "RRAdNetworkMediationManager.<method>(<args>)".
 * idle() and offMain() are public so other test classes can run posted main-looper work and make
 * calls from a background thread as Unity does.
 */
package com.quavera.adnetworkmediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.purchase.InAppPurchaseResult;
import com.quavera.amazonad.RRAmazonBackgroundActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RRAdNetworkMediationTest {
    /**
     * Prefix of each game message, so GAME + "onAdLoaded()" matches a logged call.
     */
    private static final String GAME = "RRAdNetworkMediationManager.";
    private Activity activity;
    private RRAdNetworkMediation mediation;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // Resets the singleton so state from one test does not leak into the next. The string must
        // match the private field's name or getDeclaredField throws.
        Field instance = RRAdNetworkMediation.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        mediation = RRAdNetworkMediation.instance();
    }

    /** What the game received, as the Unity stand-in logs it. */
    static List<String> unity() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
            messages.add(item.msg);
        return messages;
    }

    public static void idle() {
        // Runs every task currently posted to the main looper, which is where the mediation does
        // its view and ad work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls as Unity's thread does, while the main Looper runs. */
    public static boolean offMain(Callable<Boolean> call) throws Exception {
        // The callable runs on a new thread while this main thread keeps idling the looper every 2
        // ms, so a call that posts to the main thread and waits can finish. The loop only ends
        // when the task completes, and get() rethrows any failure wrapped in ExecutionException.
        FutureTask<Boolean> task = new FutureTask<Boolean>(call);
        new Thread(task).start();
        while (!task.isDone()) {
            idle();
            Thread.sleep(2);
        }
        return task.get();
    }

    /**
     * Reads a private field of the current instance by reflection.
     */
    private Object field(String name) throws Exception {
        Field field = RRAdNetworkMediation.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(mediation);
    }

    /**
     * Always passes 0 as the last createBanner argument and returns child 0 of _layout as the
     * AdView.
     */
    private AdView banner(String unit, int style, int alignment) {
        mediation.createBanner(unit, style, alignment, 0);
        return (AdView) mediation._layout.getChildAt(0);
    }

    @Test
    public void bannerIsShownOnTheGameScreenOnceLoaded() throws Exception {
        mediation.init("key");
        // Style 3 with alignment 6, which is expected to give bottom-right gravity.
        AdView adView = banner("unit", 3, 6);
        RelativeLayout layout = mediation._layout;
        assertEquals("unit", adView.adUnitId);
        assertSame(activity.findViewById(android.R.id.content), layout.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, layout.getGravity());
        // The layout is attached but stays invisible until the ad loads.
        assertEquals(View.INVISIBLE, layout.getVisibility());

        idle();
        assertEquals(Arrays.asList(GAME + "onAdLoaded()"), unity());
        assertEquals(View.VISIBLE, layout.getVisibility());

        // hideBanner(true) hides the AdView itself, not the layout.
        mediation.hideBanner(true);
        assertEquals(View.INVISIBLE, adView.getVisibility());
        // Destroying detaches both the layout and the AdView and clears _layout.
        mediation.destroyBanner();
        assertNull(layout.getParent());
        assertNull(adView.getParent());
        assertNull(mediation._layout);

        banner("unit", 0, 0);
        // Calls from a non-main thread, including hide and refresh after destroy, are run by the
        // idle() below and must neither throw nor recreate the layout.
        Thread unity = new Thread(() -> {
            mediation.destroyBanner();
            mediation.hideBanner(true);
            mediation.refreshAd();
        });
        unity.start();
        unity.join();
        idle();
        assertNull(mediation._layout);
    }

    @Test
    public void bannerStyleChoosesTheSizeAndAlignmentTheGravity() {
        mediation.init("key");
        // Index-aligned by style: styles 4 and 5 both give SMART_BANNER.
        AdSize[] sizes = {AdSize.BANNER, AdSize.MEDIUM_RECTANGLE, AdSize.FULL_BANNER, AdSize.LEADERBOARD,
                AdSize.SMART_BANNER, AdSize.SMART_BANNER};
        for (int style = 0; style < sizes.length; style++) {
            AdView adView = banner("unit", style, 0);
            assertSame(sizes[style], adView.adSize);
            // The expected width is the ad's dp width converted with
            // RRAmazonBackgroundActivity.dpToPixel.
            assertEquals((int) RRAmazonBackgroundActivity.dpToPixel(activity, sizes[style].getWidth()),
                    adView.getLayoutParams().width);
        }
        // Alignments 0 to 5 map to these gravities in order; 3 is CENTER.
        int[] gravities = {Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                Gravity.TOP | Gravity.RIGHT, Gravity.CENTER, Gravity.BOTTOM | Gravity.LEFT,
                Gravity.BOTTOM | Gravity.CENTER};
        for (int alignment = 0; alignment < gravities.length; alignment++) {
            banner("unit", 0, alignment);
            assertEquals(gravities[alignment], mediation._layout.getGravity());
        }
    }

    @Test
    public void bannerNeedsInitAndAnAdUnit() {
        // Before init(), createBanner creates no layout.
        mediation.createBanner("unit", 0, 0, 0);
        assertNull(mediation._layout);

        mediation.init("key");
        // An empty unit reaches the game as a load failure with "Invalid request", and the layout
        // stays invisible.
        banner("", 0, 0);
        idle();
        assertEquals(Arrays.asList(GAME + "onAdFailedToLoad(onAdFailedToLoad: Invalid request)"), unity());
        assertEquals(View.INVISIBLE, mediation._layout.getVisibility());
    }

    @Test
    public void targetingReachesTheBannerAndInterstitialRequests() throws Exception {
        // Targeting is set before init() and must reach both the banner request and the later
        // interstitial request.
        mediation.setTestDevices(new String[] {"phone"});
        mediation.setTagForChildDirectedTreatment(true);
        mediation.setBirthday(2, 3, 2001);
        mediation.setGender(1);
        mediation.init("key");
        AdRequest request = banner("unit", 0, 0).request;
        // The emulator's id is added next to the configured devices.
        assertEquals(new HashSet<String>(Arrays.asList("phone", AdRequest.DEVICE_ID_EMULATOR)), request.testDevices);
        assertTrue(request.childDirected);
        assertEquals(1, request.gender);
        // setBirthday takes day, month and year, and the month goes straight to GregorianCalendar
        // as its zero-based index: (2, 3, 2001) becomes GregorianCalendar(2001, 3, 2).
        assertEquals(new GregorianCalendar(2001, 3, 2).getTime(), request.birthday);

        mediation.setGender(3);
        mediation.requestInterstital("inter");
        request = ((com.google.android.gms.ads.InterstitialAd) field("_interstitial")).request;
        // Gender 3 is not accepted and becomes -1 in the request, while the earlier targeting
        // remains.
        assertEquals(-1, request.gender);
        assertTrue(request.childDirected);
        assertEquals(new GregorianCalendar(2001, 3, 2).getTime(), request.birthday);
        assertTrue(request.testDevices.contains("phone"));
    }

    @Test
    public void mediumBannerShowsOnItsSplashUntilItIsLeft() {
        mediation.init("key");
        // Style 1 with last argument 1 routes the banner to MediumAdBackgroundSplash instead of
        // the game screen, so the layout is not attached here.
        mediation.createBanner("unit", 1, 3, 1);
        RelativeLayout layout = mediation._layout;
        assertNull(layout.getParent());
        idle();

        // After idle() the mediation has started the splash with an intent. Robolectric does not
        // launch it, so the test builds it from that intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediumAdBackgroundSplash.class.getName(), started.getComponent().getClassName());
        ActivityController<MediumAdBackgroundSplash> splash =
                Robolectric.buildActivity(MediumAdBackgroundSplash.class, started).setup();
        assertSame(layout, MediumAdBackgroundSplash.bannerLayout);
        // The layout's parent is the splash's own layout, whose parent is the content view.
        assertSame(splash.get().findViewById(android.R.id.content), ((View) layout.getParent()).getParent());
        assertEquals(View.VISIBLE, layout.getVisibility());

        // Back finishes the splash. Destroying it detaches the layout and reports closed, so the
        // mediation clears _layout and sends onAdClosed().
        splash.get().onBackPressed();
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        assertNull(layout.getParent());
        assertNull(mediation._layout);
        assertEquals(Arrays.asList(GAME + "onAdLoaded()", GAME + "onAdClosed()"), unity());
        // hideBanner with no banner left must not throw.
        mediation.hideBanner(true);
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        assertFalse(mediation.isInterstitalReady());
        mediation.requestInterstital("inter");
        idle();
        assertEquals(Arrays.asList(GAME + "interstitialReceivedAd(inter)"), unity());
        // Called through offMain, as Unity's thread would call it.
        assertTrue(offMain(mediation::isInterstitalReady));

        // Called on the main thread it runs at once: presenting and dismissing are both logged,
        // and _interstitial is cleared afterwards.
        mediation.displayInterstital();
        assertEquals(Arrays.asList(GAME + "interstitialReceivedAd(inter)", GAME + "interstitialPresentingScreen()",
                GAME + "interstitialDismissingScreen()"), unity());
        assertNull(field("_interstitial"));
    }

    @Test
    public void interstitialCallsQueuedBeforeItClosesNeitherCrashNorHang() throws Exception {
        mediation.requestInterstital("inter");
        idle();
        // The background call blocks waiting for the main thread. Main then displays the same
        // interstitial itself, and idle() runs the queued work, so the background readiness check
        // must return false within 5 s instead of throwing or hanging.
        FutureTask<Boolean> ready = new FutureTask<Boolean>(() -> {
            mediation.displayInterstital();
            return mediation.isInterstitalReady();
        });
        Thread unity = new Thread(ready);
        unity.start();
        // Waits until the background thread is parked, meaning its display request is queued.
        while (unity.getState() != Thread.State.WAITING)
            Thread.sleep(2);
        mediation.displayInterstital();
        idle();
        assertFalse(ready.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void interstitialWithoutAdUnitFails() {
        mediation.requestInterstital("");
        idle();
        assertEquals(Arrays.asList(GAME + "interstitialFailedToReceiveAd(onAdFailedToLoad: Invalid request)"), unity());
    }

    @Test
    public void rewardedVideoLoadsAndRewards() throws Exception {
        assertFalse(offMain(mediation::isRewardVideoLoaded));
        mediation.requestRewardVideoAd("video");
        idle();
        assertEquals(Arrays.asList(GAME + "onRewardedVideoAdLoaded()"), unity());
        assertTrue(offMain(mediation::isRewardVideoLoaded));

        mediation.displayRewardVideo();
        // The reward message carries type and amount ("reward,1"), and the closed message is the
        // last one logged.
        assertTrue(unity().contains(GAME + "onRewarded(reward,1)"));
        assertEquals(GAME + "onRewardedVideoAdClosed()", unity().get(unity().size() - 1));
    }

    @Test
    public void rewardedVideoWithoutAdUnitFails() {
        mediation.requestRewardVideoAd("");
        idle();
        // A rewarded video with an empty unit fails with error code 1.
        assertEquals(Arrays.asList(GAME + "onRewardedVideoAdFailedToLoad(Reward Video error with code: 1)"), unity());
    }

    @Test
    public void onlyAPaidPurchaseWithResponseOkReachesTheGame() {
        // An unpaid result, and a paid one with response 7, both send nothing.
        mediation.onInAppPurchaseFinished(new InAppPurchaseResult("gems"));
        InAppPurchaseResult refused = new InAppPurchaseResult("gems");
        refused.setPaid(7, "{}");
        mediation.onInAppPurchaseFinished(refused);
        assertTrue(unity().isEmpty());

        InAppPurchaseResult paid = new InAppPurchaseResult("gems");
        // Only BILLING_RESPONSE_RESULT_OK forwards the purchase, with the product id as argument.
        paid.setPaid(RRAdNetworkMediation.BILLING_RESPONSE_RESULT_OK, "{}");
        mediation.onInAppPurchaseFinished(paid);
        assertEquals(Arrays.asList(GAME + "onInAppPurchaseFinished(gems)"), unity());
    }

    @Test
    public void conversionReportReachesTheReporter() {
        // The report is expected as one log line in this exact format under the tag read below.
        mediation.conversionReport("id", "label", "1.5", true);
        assertEquals("conversionId: id, label: label, value: 1.5, isRepeatable: true",
                ShadowLog.getLogsForTag("AdWords").get(0).msg);
    }

    @Test
    public void deviceSizeFollowsScreenLayoutAndDensity() {
        // Index-aligned: only large-mdpi counts as large and only xlarge-mdpi as xlarge, so the
        // same size class at ldpi is not enough and density matters too.
        String[] qualifiers = {"normal-xhdpi", "large-ldpi", "large-mdpi", "xlarge-ldpi", "xlarge-mdpi"};
        boolean[] large = {false, false, true, false, false};
        boolean[] xlarge = {false, false, false, false, true};
        for (int i = 0; i < qualifiers.length; i++) {
            RuntimeEnvironment.setQualifiers(qualifiers[i]);
            // A new activity per qualifier, so the current activity's resources reflect the new
            // configuration.
            UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
            assertEquals(qualifiers[i], large[i], mediation.isLargeDevice());
            assertEquals(qualifiers[i], xlarge[i], mediation.isXLargeDevice());
        }
    }
}
