package org.sb.WordQuiz;

import android.content.Context;
import android.os.Bundle;

import com.brasavex.libraries.consents.model.ConsentId;
import com.brasavex.libraries.consents.model.ConsentPreferences;
import com.brasavex.libraries.consents.model.UserConsent;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

/**
 * Builds the request that every banner and interstitial loads.
 */
public class AdsHelper {

	/**
	 * Asks for non-personalized ads when the user chose them on the ads consent page.
	 */
	public static AdRequest getAdRequest(Context context) {
		AdRequest.Builder builder = new AdRequest.Builder();
		if (new ConsentPreferences(context).getConsentAnswer(ConsentId.ADS_CONSENT)
				== UserConsent.ADS_NON_PERSONALIZED) {
			Bundle extras = new Bundle();
			// AdMob reads "npa" set to "1" as a request for non-personalized ads; with no stored
			// answer or any other answer the request carries no extras at all.
			extras.putString("npa", "1");
			builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}
		return builder.build();
	}
}
