/*
 * Holds the JSON key for the ad unit id and the string keys for banner sizes. getGoogleAdSize
 * turns a size key into a Play services AdSize, after the AdMob banner adapter has classified the
 * requested size.
 */
package com.admob.ads.MediationAdapter;

import com.google.android.gms.ads.AdSize;

public class AmazonAdSize {

	// Keys for parameter map
	public static final String kAdUnitId = "id";

	public static final String kBanner = "banner";
	public static final String kMediumBanner = "medium";
	public static final String kFullBanner = "full";
	public static final String kLeaderBoard = "leaderboard";
	public static final String kSmartBanner = "smart";

	/**
	 * matches compares the whole string as a regex, and these plain-letter keys make it an exact
	 * comparison; an unknown key such as "tall" falls back to BANNER.
	 */
	public static AdSize getGoogleAdSize(String adSize) {
		if (adSize.matches(kBanner)) {
			return AdSize.BANNER;
		} else if (adSize.matches(kMediumBanner)) {
			return AdSize.MEDIUM_RECTANGLE;
		} else if (adSize.matches(kFullBanner)) {
			return AdSize.FULL_BANNER;
		} else if (adSize.matches(kLeaderBoard)) {
			return AdSize.LEADERBOARD;
		} else if (adSize.matches(kSmartBanner)) {
			return AdSize.SMART_BANNER;
		} else {
			return AdSize.BANNER;
		}
	}
	
	
}
