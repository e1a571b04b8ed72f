/*
 * Tests RREtcetera, which answers device and app queries through UnityPlayer.currentActivity: app
 * name, identity, screen class, TV detection, memory, GL, activity spinner, permissions, shared
 * preferences, localisation and an app-locked dialog. Robolectric shadows set the device state
 * before each call. Tests that change qualifiers or need a fresh activity assign a new
 * currentActivity first.
 */
package io.torverel.androidplugins.systeminfo;

import static com.quavera.adnetworkmediation.RRAdNetworkMediationTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowProgressDialog;

@RunWith(RobolectricTestRunner.class)
public class RREtceteraTest {
    private Activity activity;
    private final RREtcetera etcetera = RREtcetera.instance();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    /**
     * Shadow of the activity's ActivityManager, used to set memory and device configuration.
     */
    private ShadowActivityManager activityManager() {
        return shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
    }

    @Test
    public void applicationNameIsTheManifestLabel() {
        // The label is a resource id, not a literal, so the name must be resolved from resources.
        assertNotEquals(0, activity.getApplicationInfo().labelRes);
        assertEquals("Android Plugins", RREtcetera.getApplicationName());
    }

    @Test
    public void deviceIdentityComesFromTheDevice() {
        // ANDROID_ID is written into secure settings and read back unchanged.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        ShadowBuild.setModel("Model X");
        ShadowBuild.setManufacturer("Maker");
        assertEquals("a1b2", etcetera.GetAndroidID());
        assertEquals(Build.VERSION.SDK_INT, etcetera.OSSDKVersion());
        assertEquals("Model X", etcetera.DeviceModel());
        assertEquals("Maker", etcetera.DeviceManufac());
    }

    @Test
    public void screenClassesFollowSizeAndDensity() {
        // Index-aligned tables. The layout string is "SCREENLAYOUT_SIZE_" plus the size class, and
        // dpi follows Android's density buckets (ldpi 120, mdpi 160, hdpi 240, xhdpi 320, xxhdpi
        // 480). isLargeDevice holds for large and xlarge, while isTabletDevice holds only for
        // xlarge at mdpi, hdpi or xhdpi.
        String[] qualifiers = {"small-ldpi", "normal-xxhdpi", "large-mdpi", "xlarge-mdpi", "xlarge-hdpi", "xlarge-xhdpi",
                "xlarge-xxhdpi"};
        String[] layouts = {"SMALL", "NORMAL", "LARGE", "XLARGE", "XLARGE", "XLARGE", "XLARGE"};
        int[] dpi = {120, 480, 160, 160, 240, 320, 480};
        boolean[] large = {false, false, true, true, true, true, true};
        boolean[] tablet = {false, false, false, true, true, true, false};
        for (int i = 0; i < qualifiers.length; i++) {
            RuntimeEnvironment.setQualifiers(qualifiers[i]);
            UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
            assertEquals("SCREENLAYOUT_SIZE_" + layouts[i], etcetera.getScreenLayoutString());
            assertEquals(qualifiers[i], dpi[i], etcetera.getDensityDpi());
            assertEquals(qualifiers[i], large[i], etcetera.isLargeDevice());
            assertEquals(qualifiers[i], tablet[i], etcetera.isTabletDevice());
        }
    }

    @Test
    public void tvIsADeviceWithoutTouchscreenOrWithTheTvFeature() {
        // The default device has a touchscreen and no TV feature.
        assertFalse(etcetera.IsGoogleTV());
        assertFalse(etcetera.IsGoogleTVFeature());
        // Both conditions change together, so this test does not separate which one makes
        // IsGoogleTV true.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
        shadowOf(activity.getPackageManager()).setSystemFeature("com.google.android.tv", true);
        assertTrue(etcetera.IsGoogleTV());
        assertTrue(etcetera.IsGoogleTVFeature());
    }

    @Test
    public void memoryIsReadFromTheActivityManager() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 3221225472 bytes is exactly 3072 MiB. Adding 1048575 leaves the result 3072, so memory
        // is reported in whole MiB rounded down.
        memoryInfo.availMem = 3221225472L + 1048575L;
        memoryInfo.lowMemory = true;
        activityManager().setMemoryInfo(memoryInfo);
        activityManager().setMemoryClass(192);
        assertEquals(3072, etcetera.GetSystemAvailableMemory());
        assertTrue(etcetera.IsLowMemory());
        assertEquals(192, etcetera.GetMemoryClass());
    }

    @Test
    public void glVersionComesFromTheDeviceConfiguration() {
        ConfigurationInfo info = new ConfigurationInfo();
        // GetGLVersion returns reqGlEsVersion unchanged, and this configuration is expected to
        // give one render target.
        info.reqGlEsVersion = 0x20000;
        activityManager().setDeviceConfigurationInfo(info);
        assertEquals(0x20000, etcetera.GetGLVersion());
        assertEquals(1, etcetera.GetRenderTargetCount());
    }

    @Test
    public void activitySpinnerShowsHidesAndClosesItself() throws Exception {
        // A timeout of 0 leaves the spinner up until hidden explicitly.
        etcetera.SetActivitySpinnerVisible(true, "Loading", 0);
        assertTrue(etcetera.IsActivitySpinnerVisible());
        ShadowProgressDialog spinner = shadowOf((android.app.ProgressDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals("Loading", spinner.getMessage());
        etcetera.SetActivitySpinnerVisible(false, null, 0);
        assertFalse(etcetera.IsActivitySpinnerVisible());

        // Showing again reuses the same dialog: the earlier shadow now holds the new message.
        etcetera.SetActivitySpinnerVisible(true, "Saving", 50);
        assertTrue(etcetera.IsActivitySpinnerVisible());
        assertEquals("Saving", spinner.getMessage());
        // With a 50 ms timeout the spinner hides itself on the main looper, so this loop polls and
        // idles for up to 5 s.
        for (int waited = 0; waited < 5000 && etcetera.IsActivitySpinnerVisible(); waited += 10) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(etcetera.IsActivitySpinnerVisible());

        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        etcetera.SetActivitySpinnerVisible(true, "Recreated", 0);
        // With a new current activity, the spinner is rebuilt and owned by that activity.
        assertSame(UnityPlayer.currentActivity, ShadowAlertDialog.getLatestDialog().getOwnerActivity());
    }

    @Test
    public void permissionsAreCheckedAndRequestedOnlyWhenMissing() {
        String camera = Manifest.permission.CAMERA;
        assertFalse(etcetera.CheckApplicationPermission(camera));
        etcetera.RequestPermission(camera, 7);
        // The request passes the permission and request code through unchanged.
        assertEquals(camera, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(camera);
        assertTrue(etcetera.CheckApplicationPermission(camera));
        // A fresh activity starts with no recorded request, so a null here proves that a granted
        // permission is not requested again.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        etcetera.RequestPermission(camera, 8);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        assertFalse(etcetera.ShouldShowPermissionDialog(camera));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(camera, true);
        assertTrue(etcetera.ShouldShowPermissionDialog(camera));
    }

    @Test
    public void preferencesAreReadOnceOpened() {
        // Written to the preferences file named after the package in private mode. commit() writes
        // synchronously.
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("sound", true).commit();
        // Reads return false until GetSharedPreferences() opens the file. A key that is absent
        // still reads false after that.
        assertFalse(etcetera.GetSharedPreferencesBoolean("sound"));
        RREtcetera.GetSharedPreferences();
        assertTrue(etcetera.GetSharedPreferencesBoolean("sound"));
        assertFalse(etcetera.GetSharedPreferencesBoolean("music"));
    }

    @Test
    public void localizationReturnsTheSetEntryOrMissingKey() {
        etcetera.SetLocalizationMap("play", "Spielen");
        assertEquals("Spielen", RREtcetera.GetString("play"));
        // An unset key returns "Missing Key:" followed by the key.
        assertEquals("Missing Key:quit", RREtcetera.GetString("quit"));
    }

    @Test
    public void appLockedDialogIsShownOnceAndOpensTheUrl() {
        etcetera.ShowAppLockedDialog("Locked", "Please update", "Update", "https://example.com/update");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be dismissed with back or by tapping outside.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Locked", shadowOf(dialog).getTitle());
        assertEquals("Please update", shadowOf(dialog).getMessage());
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());

        // The positive button starts an activity whose data is the URL and finishes the current
        // activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://example.com/update", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        etcetera.ShowAppLockedDialog("Locked", "Please update", "Update", "https://example.com/update");
        // A second call shows no new dialog, so the latest dialog is still the first one.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
