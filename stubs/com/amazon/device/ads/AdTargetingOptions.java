package com.amazon.device.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Amazon Mobile Ads SDK's targeting options.
 */
public class AdTargetingOptions {
    public final Map<String, String> advancedOptions = new HashMap<String, String>();

    public AdTargetingOptions setAdvancedOption(String key, String value) {
        advancedOptions.put(key, value);
        return this;
    }
}
