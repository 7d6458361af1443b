/*
 * Plays the time-trial mode through its screens: main menu, difficulty choice, one game screen per
 * level, a win screen per word, and a final result. The first test checks that each difficulty
 * shows its own title and picks ten distinct words. It then plays a hard game, setting each
 * level's time by hand and spelling the stored word, and follows the win screens to the result,
 * which shows, shares and restarts. The other tests check that the timer stops while paused, and
 * that the result screen only replaces a stored best time with a lower total.
 */
package org.sb.WordQuiz.TimeTrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.sb.WordQuiz.Database.DatabaseSource;
import org.sb.WordQuiz.MainActivity;
import org.sb.WordQuiz.Model.TimeTrialGame;
import org.sb.WordQuiz.R;
import org.sb.WordQuiz.Screens;
import org.sb.WordQuiz.StaticMethods;

@RunWith(RobolectricTestRunner.class)
public class TimeTrialTest {

	/**
	 * Returns the controller rather than the activity, so the test can pause, stop and destroy the
	 * game itself.
	 */
	private ActivityController<TimeTrialActivity> startGame(int button) {
		MainActivity main = Screens.start();
		Screens.click(main, R.id.b_time_trial);
		DifficultyActivity difficulty = Screens.next(main, DifficultyActivity.class);
		Screens.click(difficulty, button);
		return Screens.launch(difficulty, TimeTrialActivity.class);
	}

	@Test
	public void aGameOfTenDistinctWordsEndsWithTheResult() throws InterruptedException {
		int[] buttons = {R.id.b_easy, R.id.b_medium, R.id.b_hard, R.id.b_extreme};
		int[] names = {R.string.diff_easy, R.string.diff_medium, R.string.diff_hard, R.string.diff_extreme};
		ActivityController<TimeTrialActivity> controller = null;
		TimeTrialActivity game = null;
		for (int i = 0; i < buttons.length; i++) {
			if (controller != null) {
				// The previous game is torn down before the next difficulty starts.
				controller.pause().stop().destroy();
			}
			controller = startGame(buttons[i]);
			game = controller.get();
			assertEquals(game.getString(names[i]), Screens.text(game, R.id.tv_screen_title));
			// Ten ids in a set still give ten, so no word repeats within a game.
			assertEquals(10, new HashSet<>(game.wordsIds).size());
		}
		controller.pause().stop().destroy();
		controller = startGame(R.id.b_hard);
		game = controller.get();
		long total = 0;
		WinningGameActivity result = null;
		for (int level = 0; level < 10; level++) {
			assertEquals((level + 1) + " / 10", Screens.text(game, R.id.tv_level));
			// The guessing grid has one column per letter of the hidden word.
			assertEquals(game.getGame().getGuessingLetters().length,
				((GridView) game.findViewById(R.id.gv_guessing_word)).getNumColumns());
			// paused, the word's time stays as set, and the total adds it
			game.onBackPressed();
			Thread.sleep(50);
			// Level n is set to n seconds, so after ten levels the total is 1 + 2 + ... + 10 = 55.
			TimeTrialGame.setActualTime(game, level + 1);
			total += level + 1;
			// The level's word is read from the database by its id and tapped letter by letter
			// from the letter pool.
			String word = DatabaseSource.getInstance(game).getWordById(game.wordsIds.get(level)).getWord();
			Screens.spell(game, (GridView) game.findViewById(R.id.gv_letters), word);
			// The full spelling finishes the game screen; the total is checked only after it is
			// destroyed.
			assertTrue(game.isFinishing());
			controller.pause().stop().destroy();
			// The stored total equals the running sum, e.g. 1 + 2 + 3 = 6 after the third level.
			assertEquals(total, TimeTrialGame.getTotalTime(game));
			WinningLevelActivity win = Screens.next(game, WinningLevelActivity.class);
			assertEquals(word, Screens.text(win, R.id.tv_word));
			Screens.click(win, R.id.b_next);
			// For levels 0 to 8 the Next button starts another game screen; after the tenth word
			// it opens the result screen instead.
			if (level < 9) {
				controller = Screens.launch(win, TimeTrialActivity.class);
				game = controller.get();
			} else {
				result = Screens.next(win, WinningGameActivity.class);
			}
		}
		// The 55 seconds is shown as the user's time and as a new best, and is stored as the best
		// time for hard.
		assertEquals(StaticMethods.formatDuration(total), Screens.text(result, R.id.tv_user_time));
		assertEquals(result.getString(R.string.new_best_time), Screens.text(result, R.id.tv_new_best));
		assertEquals(StaticMethods.formatDuration(total), Screens.text(result, R.id.tv_user_best));
		assertEquals(total, TimeTrialGame.getBestTime(result, TimeTrialGame.DIFF_HARD));

		Screens.click(result, R.id.b_share);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(result.getString(R.string.share_via), shadowOf(dialog).getTitle().toString());
		// Item 1 of the share dialog starts a chooser whose wrapped intent carries the share text,
		// checked here by its beginning.
		shadowOf(dialog).clickOnItem(1);
		Intent chooser = Screens.started(result, Intent.ACTION_CHOOSER);
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
			.startsWith(result.getString(R.string.time_trial_time_share) + " " + result.getString(R.string.diff_hard)
				+ " - " + StaticMethods.formatDuration(total) + "\nPlay Word Quiz too: " + StaticMethods.getGooglePlayLink(result)));

		Screens.click(result, R.id.b_restart);
		// The restart intent has no action, asks for hard from level 0, and the stored total is
		// back to 0.
		Intent restart = Screens.started(result, null);
		assertEquals(TimeTrialGame.DIFF_HARD, restart.getIntExtra("difficulty", -1));
		assertEquals(0, restart.getIntExtra("levelNumber", -1));
		assertEquals(0, TimeTrialGame.getTotalTime(result));
		assertTrue(result.isFinishing());
	}

	@Test
	public void theTimerCountsSecondsAndPausesWithTheMenu() throws InterruptedException {
		ActivityController<TimeTrialActivity> controller = startGame(R.id.b_easy);
		TimeTrialActivity game = controller.get();
		View pauseMenu = game.findViewById(R.id.rl_pause_menu);
		assertEquals(View.GONE, pauseMenu.getVisibility());
		// After about 1.5 seconds the back key opens the pause menu, and idling the looper lets
		// the pending updates run before the time is read.
		Thread.sleep(1500);
		game.onBackPressed();
		assertEquals(View.VISIBLE, pauseMenu.getVisibility());
		Thread.sleep(100);
		ShadowLooper.idleMainLooper();
		long time = TimeTrialGame.getActualTime(game);
		assertTrue(time >= 2);
		assertEquals(StaticMethods.formatDuration(time), Screens.text(game, R.id.tv_clues));
		// While paused, 1.2 seconds of waiting must not change the time.
		Thread.sleep(1200);
		assertEquals(time, TimeTrialGame.getActualTime(game));

		Screens.click(game, R.id.b_resume_game);
		assertEquals(View.GONE, pauseMenu.getVisibility());
		Thread.sleep(1200);
		assertTrue(TimeTrialGame.getActualTime(game) > time);

		// Pausing the activity also brings up the pause menu.
		controller.pause();
		assertEquals(View.VISIBLE, pauseMenu.getVisibility());
		Screens.click(game, R.id.b_end_game);
		// The negative answer keeps the game open; only the positive one finishes it.
		Screens.answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		Screens.click(game, R.id.b_end_game);
		Screens.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		controller.stop().destroy();
	}

	/**
	 * Stores a best time for medium and a total, then opens the result screen directly for medium,
	 * skipping the game.
	 */
	private WinningGameActivity result(long bestTime, long totalTime) {
		MainActivity main = Screens.start();
		TimeTrialGame.setBestTime(main, TimeTrialGame.DIFF_MEDIUM, bestTime);
		TimeTrialGame.setTotalTime(main, totalTime);
		Intent intent = new Intent(main, WinningGameActivity.class)
			.putExtra("difficulty", TimeTrialGame.DIFF_MEDIUM);
		return Robolectric.buildActivity(WinningGameActivity.class, intent).setup().get();
	}

	@Test
	public void onlyALowerTotalReplacesTheBestTime() {
		// A total of 50 against a best of 40 shows try again and keeps 40.
		WinningGameActivity result = result(40, 50);
		assertEquals(result.getString(R.string.try_again), Screens.text(result, R.id.tv_new_best));
		assertEquals(StaticMethods.formatDuration(40), Screens.text(result, R.id.tv_user_best));
		assertEquals(40, TimeTrialGame.getBestTime(result, TimeTrialGame.DIFF_MEDIUM));
		result = result(50, 50);
		assertEquals(50, TimeTrialGame.getBestTime(result, TimeTrialGame.DIFF_MEDIUM));
		// A total of 50 against a best of 60 is a new best and replaces it with 50.
		result = result(60, 50);
		assertEquals(result.getString(R.string.new_best_time), Screens.text(result, R.id.tv_new_best));
		assertEquals(StaticMethods.formatDuration(50), Screens.text(result, R.id.tv_user_best));
		assertEquals(50, TimeTrialGame.getBestTime(result, TimeTrialGame.DIFF_MEDIUM));
		Screens.click(result, R.id.b_end);
		assertTrue(result.isFinishing());
	}
}
