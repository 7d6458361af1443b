package com.google.ads.consent;

/**
 * Stand-in for the Google consent SDK's callback of a consent information update.
 */
public interface ConsentInfoUpdateListener {

	void onConsentInfoUpdated(ConsentStatus consentStatus);

	void onFailedToUpdateConsentInfo(String errorDescription);
}
