package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the conversion tracking service, which is not rebuilt here: it logs each report
 * under the tag "AdWords" instead of sending it.
 */
public class AdWordsConversionReporter {
    public static void reportWithConversionId(Context context, String conversionId, String label,
                                              String value, boolean isRepeatable) {
        Log.i("AdWords", "conversionId: " + conversionId + ", label: " + label + ", value: " + value
                + ", isRepeatable: " + isRepeatable);
    }
}
