package com.google.ads.mediation.admob;

/**
 * Stand-in for the ads SDK's AdMob adapter: only a class to key network extras by.
 */
public class AdMobAdapter {
}
