package com.google.ads.consent;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Google consent SDK, whose server can't be reached here. An update answers at
 * once through its listener, the location stays unknown (so in the EEA or unknown), and the ad
 * providers are the ones the app's ads work with.
 */
public class ConsentInformation {

	private static ConsentInformation instance;

	private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

	private final List<AdProvider> adProviders = Arrays.asList(
		new AdProvider("Google", "https://policies.google.com/technologies/partner-sites"));

	public static synchronized ConsentInformation getInstance(Context context) {
		if (instance == null) {
			instance = new ConsentInformation();
		}
		return instance;
	}

	public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
		listener.onConsentInfoUpdated(consentStatus);
	}

	/**
	 * Always true here; the real SDK reports the looked-up location.
	 */
	public boolean isRequestLocationInEeaOrUnknown() {
		return true;
	}

	public ConsentStatus getConsentStatus() {
		return consentStatus;
	}

	public void setConsentStatus(ConsentStatus consentStatus) {
		this.consentStatus = consentStatus;
	}

	public List<AdProvider> getAdProviders() {
		return adProviders;
	}
}
