package org.sb.WordQuiz;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows its interstitial as soon as it has loaded.
 */
public class MyAdListener extends AdListener {

	private InterstitialAd interstitial;

	public MyAdListener(InterstitialAd interstitial) {
		this.interstitial = interstitial;
	}

	@Override
	public void onAdLoaded() {
		// Each completed load displays the ad at once, so no separate show call is needed.
		interstitial.show();
	}
}
