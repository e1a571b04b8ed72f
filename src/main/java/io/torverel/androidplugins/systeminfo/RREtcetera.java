/*
 * Gives a Unity game access to Android device data and UI through one lazily created singleton.
 * Reflection finds the static UnityPlayer.currentActivity field, and every query reads the current
 * activity through getActivity. These queries cover screen size class, density, memory, GL limits,
 * permissions, dialogs and preferences. Static state is shared across calls: a localization map, a
 * cached SharedPreferences and a reusable spinner dialog. GetSharedPreferences must run before
 * GetSharedPreferencesBoolean can return anything but false.
 */
package io.torverel.androidplugins.systeminfo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.opengl.GLES30;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class RREtcetera {
	/**
	 * Once non-null, this also marks that the reflection lookup has been tried.
	 */
	static private RREtcetera _instance = null;
	private static Class<?> _unityPlayerClass = null;
	private static Field _unityPlayerActivityField = null;
	private static Method _unitySendMessageMethod = null;
	private static ProgressDialog _activityDialog = null;
	/**
	 * Filled by SetLocalizationMap and read by the static GetString.
	 */
	private static HashMap<String, String> m_localizationMap = new HashMap<String, String>();
	/**
	 * Cached by GetSharedPreferences. It stays null until that method is called.
	 */
	private static SharedPreferences prefs = null;

	private AlertDialog m_appLockedDialog = null;
	/**
	 * Set on the first ShowAppLockedDialog call and never cleared, so later calls do nothing.
	 */
	private boolean m_isAppLockedDialogShowing = false;

	public static RREtcetera instance() {
		TryInitStaticMembers();
		return _instance;
	}

	/**
	 * The lookup runs only while _instance is null. Failures are only logged and the instance is
	 * still created, so a failed lookup is never retried, and getActivity then returns null.
	 */
	private static void TryInitStaticMembers() {
		if (_instance == null) {
			try {
				_unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
				_unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
				_unitySendMessageMethod = _unityPlayerClass.getMethod(
						"UnitySendMessage",
						String.class,
						String.class,
						String.class);
			} catch (ClassNotFoundException e) {
				Log.i("QuaveRa", "could not find UnityPlayer class: " + e.getMessage());
			} catch (NoSuchFieldException e) {
				Log.i("QuaveRa", "could not find currentActivity field: " + e.getMessage());
			} catch (Exception e) {
				Log.i("QuaveRa", "unkown exception occurred locating getActivity(): " + e.getMessage());
			}

			_instance = new RREtcetera();
		}
	}

	public static String getApplicationName() {
		ApplicationInfo applicationInfo = getActivity().getApplicationInfo();
		int stringId = applicationInfo.labelRes;
		// A labelRes of 0 means the manifest label is a literal string, so nonLocalizedLabel is
		// used; otherwise the string resource is resolved.
		return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : getActivity().getString(stringId);
	}

	private static Activity getActivity() {
		TryInitStaticMembers();
		if (_unityPlayerActivityField != null) {
			try {
				// currentActivity is static, so Field.get ignores the object passed to it.
				return (Activity) _unityPlayerActivityField.get(_unityPlayerClass);
			} catch (Exception e) {
				Log.i("QuaveRa", "error getting currentActivity: " + e.getMessage());
			}
		}
		return null;
	}

	public String GetAndroidID() {
		return Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public int getDensityDpi() {
		Activity activity = getActivity();
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.densityDpi;
	}

	public String getScreenLayoutString() {
		// The mask keeps only the size bits of screenLayout and drops the other flags packed into
		// it.
		int screenSize = getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		switch (screenSize) {
			case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
				return "SCREENLAYOUT_SIZE_UNDEFINED";
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				return "SCREENLAYOUT_SIZE_SMALL";
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				return "SCREENLAYOUT_SIZE_NORMAL";
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				return "SCREENLAYOUT_SIZE_LARGE";
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				return "SCREENLAYOUT_SIZE_XLARGE";
			default:
				return "UNKNOWN";
		}
	}

	public boolean isLargeDevice() {
		int screenSize = getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
		screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * Returns true only for xlarge screens whose densityDpi is exactly mdpi (160), hdpi (240) or
	 * xhdpi (320). For example, xlarge at 320 gives true, but xlarge at 480 or 213 gives false.
	 */
	public boolean isTabletDevice() {
		Activity activity = getActivity();
		boolean xlargeScreens = (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		if (xlargeScreens) {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			switch(metrics.densityDpi){
			case DisplayMetrics.DENSITY_HIGH:
			case DisplayMetrics.DENSITY_MEDIUM:
			case DisplayMetrics.DENSITY_XHIGH:
				return true;
			default:
				return false;
			}
		}
		return false;

	}

	public int OSSDKVersion(){
		return android.os.Build.VERSION.SDK_INT;
	}

	public String DeviceModel(){
		return android.os.Build.MODEL;
	}

	public String DeviceManufac(){
		return android.os.Build.MANUFACTURER;
	}

	public boolean IsGoogleTV(){
		// Treats a device with no touchscreen feature as a TV.
		return !getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
	}

	public boolean IsGoogleTVFeature() {
		return getActivity().getPackageManager().hasSystemFeature("com.google.android.tv");
	}

	public long GetSystemAvailableMemory() {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		get_activity_manager_from_context(getActivity()).getMemoryInfo(memoryInfo);
		// Converts bytes to MiB by dividing by 1024 * 1024. For example, 2147483648 bytes gives
		// 2048.
		return memoryInfo.availMem / 1048576L;
	}

	public boolean IsLowMemory() {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		get_activity_manager_from_context(getActivity()).getMemoryInfo(memoryInfo);
		return memoryInfo.lowMemory;
	}

	public int GetMemoryClass(){
		return get_activity_manager_from_context(getActivity()).getMemoryClass();
	}

	public int GetGLVersion(){
		return get_activity_manager_from_context(getActivity()).getDeviceConfigurationInfo().reqGlEsVersion;
	}

	public int GetRenderTargetCount(){
		// reqGlEsVersion keeps the major version in its high 16 bits, so 0x30000 means OpenGL ES
		// 3.0. The glGetIntegerv query reads the GL context current on the calling thread.
		if(GetGLVersion() >= 0x30000){
			int[] maxDrawBuffersArr = new int[1];
			GLES30.glGetIntegerv(GLES30.GL_MAX_DRAW_BUFFERS, maxDrawBuffersArr, 0);
			return maxDrawBuffersArr[0];
		}

		// Devices below ES 3.0 are reported as having one render target.
		return 1;
	}

	public boolean IsActivitySpinnerVisible() {
		return _activityDialog != null && _activityDialog.isShowing();
	}

	/**
	 * One dialog is created and then reused while the activity stays the same, and its message is
	 * replaced on each show. A nonzero aAutoCloseMS starts a timer even when hiding. The timer
	 * dismisses whatever is showing when it fires, including a dialog shown by a later call.
	 */
	public void SetActivitySpinnerVisible(final boolean aIsVisible, final String aMessage, final int aAutoCloseMS) {
		// The dialog work is posted to the UI thread, so this can be called from any thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (aIsVisible) {
					// A dialog owned by an earlier activity is replaced, so the spinner always
					// belongs to the current activity.
					if (_activityDialog == null || _activityDialog.getOwnerActivity() != getActivity()) {
						_activityDialog = new ProgressDialog(getActivity());
						_activityDialog.setOwnerActivity(getActivity());
					}
					_activityDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					_activityDialog.setCancelable(false);
					_activityDialog.setMessage(aMessage);
					_activityDialog.show();
				} else {
					if (_activityDialog != null && _activityDialog.isShowing()) {
						_activityDialog.dismiss();
					}
				}
			}
		});

		if (aAutoCloseMS != 0) {
			new Thread() {
				public void run() {
					try{
						// An interrupted sleep falls through, so the dismissal then happens early.
						Thread.sleep(aAutoCloseMS);
					}catch (InterruptedException ex){}

					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (_activityDialog != null && _activityDialog.isShowing()) {
								_activityDialog.dismiss();
							}
						}
					});
				}
			}.start();
		}
	}


	public boolean CheckApplicationPermission(String permissionString){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			return getActivity().checkCallingOrSelfPermission(permissionString) == PackageManager.PERMISSION_GRANTED;
		}

		return true;
	}

	public boolean GetSharedPreferencesBoolean(String aPrefsKey){
		if (prefs != null)
			return prefs.getBoolean(aPrefsKey, false);

		return false;
	}

	public boolean ShouldShowPermissionDialog(String permissionName) {
		return getActivity().shouldShowRequestPermissionRationale(permissionName);
	}

	/**
	 * Below API 23 it sends PERMISSION_GRANTED to the Unity object RRAndroidAppPermission at once.
	 * From API 23 it requests only a permission not yet granted. When the permission is already
	 * granted, nothing is sent to Unity.
	 */
	public void RequestPermission(String permissionString, int requestCode) {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			UnityPlayer.UnitySendMessage("RRAndroidAppPermission", "PermissionRequestCallbackInternal", "PERMISSION_GRANTED");
		}
		else{
			Activity activity = getActivity();
			if(activity.checkCallingOrSelfPermission(permissionString) != PackageManager.PERMISSION_GRANTED) {
				activity.requestPermissions(new String[]{permissionString}, requestCode);
			}
		}
	}

	private static ActivityManager get_activity_manager_from_context(Context a_context) {
		ActivityManager result = (ActivityManager)a_context.getSystemService(Context.ACTIVITY_SERVICE);

		// Throws rather than returning null, so callers can dereference the result directly.
		if (result == null) {
			throw new UnsupportedOperationException("Could not retrieve ActivityManager");
		}

		return result;
	}

	public void SetLocalizationMap(String aKey, String aValue){
		// A repeated key replaces the earlier value.
		m_localizationMap.put(aKey, aValue);
	}

	public static String GetString(String aKey){
		if(m_localizationMap.containsKey(aKey))
			return m_localizationMap.get(aKey);

		// An unknown key returns a marker such as "Missing Key:title" instead of null.
		return "Missing Key:" + aKey;
	}

	public static SharedPreferences GetSharedPreferences() {
		if(prefs == null){
			// Uses a private preferences file named after the app package.
			prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
		}

		return prefs;
	}

	public void ShowAppLockedDialog(final String aTitle, final String aMessage,
										   final String aButtonLabel, final String aButtonURL){
		if(!m_isAppLockedDialogShowing){
			// The flag is set before the dialog is posted, so a second call made before the UI
			// thread runs is also skipped.
			m_isAppLockedDialogShowing = true;

			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					m_appLockedDialog = new AlertDialog.Builder(getActivity())
							.setCancelable(false)
							.setTitle(aTitle)
							.setMessage(aMessage)
							.setPositiveButton(aButtonLabel, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Opens the URL with ACTION_VIEW, then ends this task's
									// activities with finishAffinity. An exception from
									// finishAffinity is only logged.
									Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(aButtonURL));
									getActivity().startActivity(i);
									try{
										getActivity().finishAffinity();
									}catch(Exception e){
										Log.i("QuaveRa", "error calling finishAffinity: " + e.getMessage());
									}
								}
							})
							.setIcon(android.R.drawable.ic_dialog_alert).show();

				}
			});

		}
	}

}
