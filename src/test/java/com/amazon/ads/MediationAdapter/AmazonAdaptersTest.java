/*
 * Tests AmazonAdBannerAdapter and AmazonAdInterstitialAdapter, whose JSON server parameter carries
 * "key" (registered as the global AdRegistration app key), "ecpm" (stored as advanced option "ec")
 * and "isTestingEnabled". AdRegistration fields are static, so one request's settings are visible
 * through them afterwards. Callbacks are captured with AdmobAdaptersTest's Recorder and run by
 * idle().
 */
package com.amazon.ads.MediationAdapter;

import static com.quavera.adnetworkmediation.RRAdNetworkMediationTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.admob.ads.MediationAdapter.AdmobAdaptersTest.Recorder;
import com.amazon.device.ads.AdRegistration;
import com.google.ads.AdSize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AmazonAdaptersTest {
    private Activity activity;
    private final Recorder listener = new Recorder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the adapter without idling, so callers can inspect adLayout before any callback
     * runs. MediationAdRequest is passed as null.
     */
    private AmazonAdBannerAdapter banner(Recorder to, String serverParameter, AdSize adSize) {
        AmazonAdBannerAdapter adapter = new AmazonAdBannerAdapter();
        adapter.requestBannerAd(to, activity, "label", serverParameter, adSize, null, null);
        return adapter;
    }

    @Test
    public void bannerRegistersTheKeyAndLoadsOnce() {
        AmazonAdBannerAdapter adapter = banner(listener, "{\"key\": \"app\", \"ecpm\": \"0.5\", \"isTestingEnabled\": true}",
                AdSize.BANNER);
        // Registration is global: app key, testing and logging all come from the one parameter
        // string.
        assertEquals("app", AdRegistration.appKey);
        assertTrue(AdRegistration.testing);
        assertTrue(AdRegistration.logging);
        assertEquals("0.5", adapter.adLayout.options.advancedOptions.get("ec"));

        Recorder latest = new Recorder();
        // A second request on the same adapter, with a new listener and a new floor of 0.7.
        adapter.requestBannerAd(latest, activity, "label", "{\"key\": \"app\", \"ecpm\": \"0.7\", \"isTestingEnabled\": true}",
                AdSize.BANNER, null, null);
        // The floor stays 0.5, so the second request reuses the existing layout and does not set
        // its options again.
        assertEquals("0.5", adapter.adLayout.options.advancedOptions.get("ec"));
        idle();
        assertTrue(listener.events.isEmpty());
        // Only the latest listener receives the single load, and the first listener gets nothing.
        assertEquals(Arrays.<Object>asList(adapter.adLayout), latest.events);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerSizeMapsToAmazonSizes() {
        // Index-aligned with the mapped sizes: IAB_BANNER maps to 600x90, and the unmatched
        // 100x100 falls back to 320x50.
        AdSize[] sizes = {AdSize.BANNER, AdSize.IAB_LEADERBOARD, AdSize.IAB_MRECT, AdSize.IAB_BANNER, new AdSize(100, 100)};
        com.amazon.device.ads.AdSize[] mapped = {com.amazon.device.ads.AdSize.SIZE_320x50,
                com.amazon.device.ads.AdSize.SIZE_728x90, com.amazon.device.ads.AdSize.SIZE_300x250,
                com.amazon.device.ads.AdSize.SIZE_600x90, com.amazon.device.ads.AdSize.SIZE_320x50};
        float density = activity.getResources().getDisplayMetrics().density;
        for (int i = 0; i < sizes.length; i++) {
            AmazonAdBannerAdapter adapter = banner(listener, "{\"key\": \"app\", \"ecpm\": \"0\"}", sizes[i]);
            assertSame(sizes[i].toString(), mapped[i], adapter.adLayout.adSize);
            // The layout width is the legacy size's width in dp times the density, truncated to
            // int.
            assertEquals((int) (sizes[i].getWidth() * density), adapter.adLayout.getLayoutParams().width);
        }
        assertEquals(2f, density, 0f);
    }

    @Test
    public void floorAndTestingNeedTheirKeys() {
        // Both an empty and a "0" floor leave "ec" unset.
        assertNull(banner(listener, "{\"key\": \"app\", \"ecpm\": \"\"}", AdSize.BANNER).adLayout.options.advancedOptions.get("ec"));
        assertNull(banner(listener, "{\"key\": \"app\", \"ecpm\": \"0\"}", AdSize.BANNER).adLayout.options.advancedOptions.get("ec"));
        // With no ecpm key the app key is still registered, yet testing is expected to be off even
        // though isTestingEnabled is true.
        banner(listener, "{\"key\": \"app\", \"isTestingEnabled\": true}", AdSize.BANNER);
        assertEquals("app", AdRegistration.appKey);
        assertFalse(AdRegistration.testing);
    }

    @Test
    public void bannerFailsWithoutKey() {
        // An empty key fails the banner once its queued work runs.
        banner(listener, "{\"key\": \"\", \"ecpm\": \"1\"}", AdSize.BANNER);
        idle();
        assertEquals(Arrays.<Object>asList("failed"), listener.events);
    }

    @Test
    public void interstitialLoadsAndIsDismissed() {
        AmazonAdInterstitialAdapter adapter = new AmazonAdInterstitialAdapter();
        adapter.requestInterstitialAd(listener, activity, "label", "{\"key\": \"app\", \"ecpm\": \"3\"}", null, null);
        // The floor is applied at request time, before idle().
        assertEquals("3", adapter.interstitialAd.options.advancedOptions.get("ec"));
        idle();
        adapter.showInterstitial();
        assertEquals(Arrays.<Object>asList("received", "dismissed"), listener.events);

        // A fresh adapter with an empty key appends "failed" as the third event, after "received"
        // and "dismissed".
        new AmazonAdInterstitialAdapter().requestInterstitialAd(listener, activity, "label", "{\"key\": \"\"}", null, null);
        idle();
        assertEquals("failed", listener.events.get(2));
    }
}
