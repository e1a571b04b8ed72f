package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request: it keeps what the builder was given.
 */
public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    public final Set<String> testDevices;
    /** The AdMob network extras. */
    public final Bundle extras;
    public final boolean childDirected;
    /** -1 when no gender was set. */
    public final int gender;
    public final Date birthday;

    private AdRequest(Builder builder) {
        testDevices = builder.testDevices;
        extras = builder.extras;
        childDirected = builder.childDirected;
        gender = builder.gender;
        birthday = builder.birthday;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        // Only AdMobAdapter gets a bundle in this stub; any other class gives null. The SDK
        // returns whatever extras were added for that adapter class.
        return adapterClass == AdMobAdapter.class ? extras : null;
    }

    public static final class Builder {
        private final Set<String> testDevices = new HashSet<String>();
        private final Bundle extras = new Bundle();
        private boolean childDirected;
        private int gender = -1;
        private Date birthday;

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addNetworkExtras(AdMobExtras networkExtras) {
            extras.putAll(networkExtras.getExtras());
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean tag) {
            childDirected = tag;
            return this;
        }

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
