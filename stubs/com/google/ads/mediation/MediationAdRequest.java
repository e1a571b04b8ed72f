package com.google.ads.mediation;

/**
 * Stand-in for the ads SDK's mediation request, which the adapters receive and do not read.
 */
public class MediationAdRequest {
}
