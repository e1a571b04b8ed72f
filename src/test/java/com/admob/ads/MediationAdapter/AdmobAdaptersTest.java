/*
 * Drives AdmobBannerAdapter and AdmobInterstitialAdapter through the custom-event listener
 * interfaces, and checks both the request each adapter builds and the callbacks it reports. The
 * server parameter is a JSON string: "id" becomes the ad unit, and "ecpm" is the floor, sent as
 * the "rusd" extra. Each test makes a request, then calls idle() to run the main-looper work the
 * adapters post. It then inspects Recorder's event list and the fields of the resulting AdView or
 * interstitial. Recorder is public and static because AmazonAdaptersTest reuses it.
 */
package com.admob.ads.MediationAdapter;

import static com.quavera.adnetworkmediation.RRAdNetworkMediationTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.AdView;
import com.quavera.adnetworkmediation.RRAdNetworkMediation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdaptersTest {
    /** The test's own mediation listener: it records what the adapters report. */
    public static class Recorder implements CustomEventBannerListener, CustomEventInterstitialListener {
        public final List<Object> events = new ArrayList<Object>();

        public void onReceivedAd(View view) {
            events.add(view);
        }

        public void onReceivedAd() {
            events.add("received");
        }

        public void onFailedToReceiveAd() {
            events.add("failed");
        }

        public void onLeaveApplication() {
            events.add("left");
        }

        public void onDismissScreen() {
            events.add("dismissed");
        }
    }

    private Activity activity;
    private final Recorder listener = new Recorder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Requests with a fresh MediationAdRequest, runs the queued main-thread work, then removes and
     * returns event 0 as the loaded AdView. Removing it leaves the list empty for the next call
     * and for isEmpty checks. If the load failed, event 0 is "failed" and the cast throws
     * ClassCastException, which fails the test.
     */
    private AdView loadBanner(String serverParameter, AdSize adSize) {
        new AdmobBannerAdapter().requestBannerAd(listener, activity, "label", serverParameter, adSize,
                new MediationAdRequest(), null);
        idle();
        return (AdView) listener.events.remove(0);
    }

    @Test
    public void bannerLoadsTheAdUnitForTheMediation() {
        // Test devices are set on the shared mediation singleton, not on the adapter, and the
        // adapter's request is expected to carry them.
        RRAdNetworkMediation.instance().setTestDevices(new String[] {"phone"});
        AdView adView = loadBanner("{\"id\": \"unit\", \"ecpm\": \"0.5\"}", AdSize.IAB_MRECT);
        assertEquals("unit", adView.adUnitId);
        assertSame(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE, adView.adSize);
        assertTrue(adView.request.testDevices.contains("phone"));
        // The ecpm string reaches the extra unchanged; "0.5" stays "0.5".
        assertEquals("0.5", adView.request.extras.getString("rusd"));
        // loadBanner already removed the AdView, so an empty list means exactly one callback
        // fired.
        assertTrue(listener.events.isEmpty());
    }

    @Test
    public void bannerSizeMapsThroughAmazonAdSize() {
        // Index-aligned with the mapped sizes below. The non-standard 100x100 size has no match
        // and falls back to BANNER, like the unknown name "tiny" passed to
        // AmazonAdSize.getGoogleAdSize.
        AdSize[] legacy = {AdSize.BANNER, AdSize.IAB_MRECT, AdSize.IAB_BANNER, AdSize.IAB_LEADERBOARD,
                AdSize.SMART_BANNER, new AdSize(100, 100)};
        com.google.android.gms.ads.AdSize[] mapped = {com.google.android.gms.ads.AdSize.BANNER,
                com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE, com.google.android.gms.ads.AdSize.FULL_BANNER,
                com.google.android.gms.ads.AdSize.LEADERBOARD, com.google.android.gms.ads.AdSize.SMART_BANNER,
                com.google.android.gms.ads.AdSize.BANNER};
        for (int i = 0; i < legacy.length; i++)
            assertSame(legacy[i].toString(), mapped[i], loadBanner("{\"id\": \"u\", \"ecpm\": \"\"}", legacy[i]).adSize);
        assertSame(com.google.android.gms.ads.AdSize.BANNER, AmazonAdSize.getGoogleAdSize("tiny"));
    }

    @Test
    public void floorIsSentOnlyWhenSet() {
        // Empty "" and "0" both omit the extra, but "0.0" is sent as "0.0", so the check is on the
        // string and not on its numeric value.
        assertNull(loadBanner("{\"id\": \"u\", \"ecpm\": \"\"}", AdSize.BANNER).request.extras.getString("rusd"));
        assertNull(loadBanner("{\"id\": \"u\", \"ecpm\": \"0\"}", AdSize.BANNER).request.extras.getString("rusd"));
        assertEquals("0.0", loadBanner("{\"id\": \"u\", \"ecpm\": \"0.0\"}", AdSize.BANNER).request.extras.getString("rusd"));
        // With no ecpm key the banner still loads, and the extras do not contain the key at all.
        AdView withoutFloor = loadBanner("{\"id\": \"kept\"}", AdSize.BANNER);
        assertEquals("kept", withoutFloor.adUnitId);
        assertFalse(withoutFloor.request.extras.containsKey("rusd"));
    }

    @Test
    public void bannerFailsWithoutIdAndIsSilentAfterDestroy() {
        AdmobBannerAdapter adapter = new AdmobBannerAdapter();
        // An empty id yields a single "failed" and no AdView.
        adapter.requestBannerAd(listener, activity, "label", "{\"id\": \"\", \"ecpm\": \"1\"}", AdSize.BANNER, null, null);
        idle();
        assertEquals(Arrays.<Object>asList("failed"), listener.events);

        adapter.requestBannerAd(listener, activity, "label", "{\"id\": \"u\", \"ecpm\": \"1\"}", AdSize.BANNER, null, null);
        // destroy() before idle() means the load already queued reports nothing, so the list still
        // holds only the first "failed".
        adapter.destroy();
        idle();
        assertEquals(Arrays.<Object>asList("failed"), listener.events);

        adapter.requestBannerAd(listener, activity, "label", "{\"id\": \"u\", \"ecpm\": \"1\"}", AdSize.BANNER, null, null);
        idle();
        adapter.destroy();
        // The AdView from this third request sits at index 1, after "failed". destroy() after a
        // completed load marks that view destroyed.
        assertTrue(((AdView) listener.events.get(1)).destroyed);
    }

    @Test
    public void interstitialShowsOnlyOnceLoaded() {
        AdmobInterstitialAdapter adapter = new AdmobInterstitialAdapter();
        adapter.requestInterstitialAd(listener, activity, "label", "{\"id\": \"inter\", \"ecpm\": \"2\"}", null, null);
        // Showing before the load has run on the main looper does nothing and reports nothing.
        adapter.showInterstitial();
        assertTrue(listener.events.isEmpty());
        idle();
        assertEquals("2", adapter.interstitial.request.extras.getString("rusd"));
        adapter.showInterstitial();
        // Interstitials report the no-argument onReceivedAd, then show() ends with a dismissal.
        assertEquals(Arrays.<Object>asList("received", "dismissed"), listener.events);
    }
}
