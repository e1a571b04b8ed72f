package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads SDK's registration: it keeps the app key and flags.
 */
public class AdRegistration {
    public static String appKey;
    public static boolean testing;
    public static boolean logging;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void enableTesting(boolean enable) {
        testing = enable;
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }
}
