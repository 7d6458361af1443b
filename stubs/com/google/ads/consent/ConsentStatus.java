package com.google.ads.consent;

/**
 * Stand-in for the Google consent SDK's status of the user's ads consent.
 */
public enum ConsentStatus {
	UNKNOWN,
	NON_PERSONALIZED,
	PERSONALIZED
}
