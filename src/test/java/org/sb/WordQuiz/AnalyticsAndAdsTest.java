/*
 * Robolectric tests that drive the real screens through Screens and check two outside effects:
 * what reaches the Crashlytics log tag, and the ad request and visibility of ads. Consent answers
 * are written straight into ConsentPreferences and take effect on the next screen started. That is
 * why each test reopens a screen after changing an answer.
 */
package org.sb.WordQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.brasavex.libraries.consents.model.ConsentId;
import com.brasavex.libraries.consents.model.ConsentPreferences;
import com.brasavex.libraries.consents.model.UserConsent;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import io.fabric.sdk.android.Fabric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.sb.WordQuiz.CatchThemAll.LevelActivity;
import org.sb.WordQuiz.CatchThemAll.WinningLevelActivity;
import org.sb.WordQuiz.CatchThemAll.WordsListActivity;
import org.sb.WordQuiz.Database.DatabaseSource;
import org.sb.WordQuiz.Structures.Word;
import org.sb.WordQuiz.analytics.AnalyticsFactory;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndAdsTest {

	/**
	 * Joins the message and throwable of each item logged under the Crashlytics tag, so an empty
	 * string means nothing was forwarded.
	 */
	private static String crashlyticsLog() {
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) {
			log.append(item.msg).append(item.throwable).append('\n');
		}
		return log.toString();
	}

	@Test
	public void analyticsForwardsLogsOnlyWithConsent() {
		MainActivity main = Screens.start();
		AnalyticsFactory.INSTANCE.log("Tag", "method", "before consent");
		AnalyticsFactory.INSTANCE.logException("Tag", "method", new IllegalStateException("dropped"));
		assertEquals("", crashlyticsLog());

		// Agreeing and then starting the main screen again switches forwarding on; the calls made
		// before that must stay out of the log.
		new ConsentPreferences(main).updateConsent(ConsentId.ANALYTICS_CONSENT, UserConsent.AGREE);
		Screens.start();
		assertTrue(Fabric.isInitialized());
		AnalyticsFactory.INSTANCE.log("Tag", "method", "with consent");
		AnalyticsFactory.INSTANCE.logException("Tag", "method", new IllegalStateException("kept"));
		String log = crashlyticsLog();
		assertTrue(log.contains("Tag.method") && log.contains("with consent") && log.contains("kept"));
		assertTrue(!log.contains("before consent") && !log.contains("dropped"));
	}

	@Test
	public void adRequestsAskForNonPersonalizedAdsOnlyWhenChosenAndBannersHideOffline() {
		WordsListActivity list = Screens.openWordList();
		AdView banner = list.findViewById(R.id.adView);
		// With no ads answer stored, the request carries no AdMob extras bundle, and while online
		// the banner stays visible.
		assertNull(banner.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));
		assertEquals(View.VISIBLE, banner.getVisibility());

		new ConsentPreferences(list).updateConsent(ConsentId.ADS_CONSENT, UserConsent.ADS_NON_PERSONALIZED);
		// Both changes land before the list is reopened, so the new banner gets the
		// non-personalized extra and is hidden for being offline.
		Screens.setOnline(false);
		list = Screens.openWordList();
		banner = list.findViewById(R.id.adView);
		assertEquals("1", banner.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
		assertEquals(View.GONE, banner.getVisibility());
	}

	/**
	 * Wins the word at this position end to end and counts the items logged under the
	 * InterstitialAd tag. The log is cleared first, and the main looper is idled so a load
	 * finished on it is counted.
	 */
	private int interstitialsAfterWinning(WordsListActivity list, int position) {
		ShadowLog.clear();
		GridView grid = list.findViewById(R.id.gv_levels);
		Screens.clickItem(grid, position);
		LevelActivity level = Screens.next(list, LevelActivity.class);
		Screens.spell(level, (GridView) level.findViewById(R.id.gv_letters),
			((Word) grid.getAdapter().getItem(position)).getWord());
		Screens.next(level, WinningLevelActivity.class);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}

	@Test
	public void anInterstitialIsShownOnEveryFourthGuessedWord() {
		WordsListActivity list = Screens.openWordList();
		DatabaseSource database = DatabaseSource.getInstance(list);
		assertEquals(0, interstitialsAfterWinning(list, 0));
		// The first win makes one guessed word and shows no interstitial; guessing words 5 and 6
		// brings the total to three, so winning position 1 makes the fourth and shows one.
		database.createGuessedWord(((Word) ((GridView) list.findViewById(R.id.gv_levels)).getAdapter().getItem(5)).getId());
		database.createGuessedWord(((Word) ((GridView) list.findViewById(R.id.gv_levels)).getAdapter().getItem(6)).getId());
		assertEquals(1, interstitialsAfterWinning(list, 1));
	}
}
