package com.google.ads.consent;

/**
 * Stand-in for the Google consent SDK's ad provider: a name and its privacy policy address.
 */
public class AdProvider {

	private final String name;
	private final String privacyPolicyUrlString;

	public AdProvider(String name, String privacyPolicyUrlString) {
		this.name = name;
		this.privacyPolicyUrlString = privacyPolicyUrlString;
	}

	public String getName() {
		return name;
	}

	public String getPrivacyPolicyUrlString() {
		return privacyPolicyUrlString;
	}
}
