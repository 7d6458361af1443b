/*
 * Robolectric tests of the Options screen and the statistics screen it opens. Each test starts at
 * the main screen and seeds state directly through DatabaseSource, Clues and TimeTrialGame. It
 * then clicks through and checks the started intents, toasts and shown texts.
 */
package org.sb.WordQuiz.Options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ProgressBar;

import com.brasavex.libraries.consents.ui.ConsentActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.sb.WordQuiz.Database.DatabaseSource;
import org.sb.WordQuiz.MainActivity;
import org.sb.WordQuiz.Model.Clues;
import org.sb.WordQuiz.Model.TimeTrialGame;
import org.sb.WordQuiz.R;
import org.sb.WordQuiz.Screens;
import org.sb.WordQuiz.Structures.Word;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	/**
	 * Set by openOptions so that guessWords can reach the shared database; openOptions must run
	 * first.
	 */
	private MainActivity main;

	private OptionsActivity openOptions() {
		main = Screens.start();
		Screens.click(main, R.id.b_options);
		return Screens.next(main, OptionsActivity.class);
	}

	private void guessWords(int count) {
		DatabaseSource database = DatabaseSource.getInstance(main);
		// Marks the first count words of the full list as guessed; a count above the word total
		// throws an IndexOutOfBoundsException.
		ArrayList<Word> words = database.getAllWords();
		for (int i = 0; i < count; i++) {
			database.createGuessedWord(words.get(i).getId());
		}
	}

	@Test
	public void optionsOpenStatisticsLikePrivacyPolicyAndConsents() {
		OptionsActivity options = openOptions();
		Screens.click(options, R.id.b_statistics);
		Screens.next(options, StatisticsActivity.class);
		Screens.click(options, R.id.b_like);
		assertTrue(Screens.started(options, Intent.ACTION_VIEW).getDataString().startsWith("https://www.facebook.com/"));
		// Privacy policy opens a fixed web page, and Consents starts the consent activity.
		Screens.click(options, R.id.bPrivacyPolicy);
		assertEquals("https://www.quizmaker.example/privacy-policy/",
			Screens.started(options, Intent.ACTION_VIEW).getDataString());
		Screens.click(options, R.id.bConsents);
		assertEquals(ConsentActivity.class.getName(),
			shadowOf(options).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rateOpensTheStoreOrElseItsWebPage() {
		OptionsActivity options = openOptions();
		// The store app's market URI is the first choice, and the store web page is the fallback.
		String market = "market://details?id=org.sb.WordQuiz";
		String web = "http://play.google.com/store/apps/details?id=org.sb.WordQuiz";
		// checkActivities makes an intent that no activity resolves fail to start, so only the
		// intents registered below can open.
		shadowOf(options.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(options.getPackageManager()).addResolveInfoForIntent(
			new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		// Only the web URL resolves at first, so rate falls back to it; once the market URI
		// resolves too, it is chosen.
		Screens.click(options, R.id.b_rate);
		assertEquals(web, Screens.started(options, Intent.ACTION_VIEW).getDataString());
		shadowOf(options.getPackageManager()).addResolveInfoForIntent(
			new Intent(Intent.ACTION_VIEW, Uri.parse(market)), browser);
		Screens.click(options, R.id.b_rate);
		assertEquals(market, Screens.started(options, Intent.ACTION_VIEW).getDataString());

		// When offline, rate only shows the no-internet toast.
		Screens.setOnline(false);
		Screens.click(options, R.id.b_rate);
		assertEquals(options.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resetGameClearsGuessedWordsCluesAndBestTimesAfterYes() {
		OptionsActivity options = openOptions();
		guessWords(3);
		Clues.setClues(options, 7);
		TimeTrialGame.setBestTime(options, TimeTrialGame.DIFF_EXTREME, 90);

		Screens.click(options, R.id.b_reset_game);
		// No keeps all three guessed words; the main looper is idled so any work posted from the
		// dialog has run before the check.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(3, DatabaseSource.getInstance(options).getAllGuessedWords().size());

		Screens.click(options, R.id.b_reset_game);
		// Yes clears the guessed words, restores the starting clue count, zeroes the best times
		// and shows a toast.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, DatabaseSource.getInstance(options).getAllGuessedWords().size());
		assertEquals(Clues.CLUE_START_NUMBER, Clues.getClues(options));
		assertEquals(0, TimeTrialGame.getBestTime(options, TimeTrialGame.DIFF_EXTREME));
		assertEquals(options.getString(R.string.game_reseted), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void statisticsShowGuessedWordsPercentAndBestTimes() {
		OptionsActivity options = openOptions();
		guessWords(10);
		TimeTrialGame.setBestTime(options, TimeTrialGame.DIFF_EASY, 75);
		Screens.click(options, R.id.b_statistics);
		StatisticsActivity statistics = Screens.next(options, StatisticsActivity.class);
		int total = DatabaseSource.getInstance(options).getAllWords().size();
		assertEquals("10", Screens.text(statistics, R.id.tv_passed_levels));
		assertEquals(Integer.toString(total), Screens.text(statistics, R.id.tv_total_levels));
		// The percent uses integer division: with 10 guessed of 400 words, 1000 / 400 gives 2,
		// shown as "2%".
		assertEquals((1000 / total) + "%", Screens.text(statistics, R.id.tv_percent));
		ProgressBar progress = statistics.findViewById(R.id.pb_category_progress);
		assertEquals(total, progress.getMax());
		assertEquals(10, progress.getProgress());
		// A best easy time of 75 seconds shows as 1:15, and the unset hard time shows 0:00.
		assertEquals("1:15", Screens.text(statistics, R.id.tv_time_easy));
		assertEquals("0:00", Screens.text(statistics, R.id.tv_time_hard));
	}
}
