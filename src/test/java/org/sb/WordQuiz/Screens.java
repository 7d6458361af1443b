package org.sb.WordQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.sb.WordQuiz.CatchThemAll.WordsListActivity;
import org.sb.WordQuiz.Game.Levelable;
import org.robolectric.shadows.ShadowLooper;

/**
 * Walks the app the way a player does: from MainActivity, through the intents that each screen
 * starts.
 */
public class Screens {

	public static MainActivity start() {
		// setup() runs the whole lifecycle up to resume, so views and adapters are ready when it
		// returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Starts the app and opens the first category, the 4-letter words. */
	public static WordsListActivity openWordList() {
		MainActivity main = start();
		clickItem((ListView) main.findViewById(R.id.lv_categories), 0);
		return next(main, WordsListActivity.class);
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Presses a button of the dialog shown last. */
	public static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs what the click posted to the main looper, so its effect is visible before
		// returning; click, clickItem and tapLetter do the same.
		ShadowLooper.idleMainLooper();
	}

	/** Builds the activity that the given one started last, checking its class. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		return launch(from, type).get();
	}

	public static <T extends Activity> ActivityController<T> launch(Activity from, Class<T> type) {
		// Each call takes the intent off the queue, so asking twice for one start gives null the
		// second time.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The new activity is built from the started intent, so it sees the extras the previous
		// screen put in.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The intent that the given activity started last, checking its action. */
	public static Intent started(Activity from, String action) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(action, intent.getAction());
		return intent;
	}

	public static void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network info is what the app sees as offline.
		shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
			NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
			NetworkInfo.State.CONNECTED) : null);
	}

	/** Taps a letter for each letter of the word, in order, from the pool. */
	public static void spell(Levelable level, GridView letters, String word) {
		// The pool is read again for each letter, since a tap may change it; a letter not in the
		// pool gives index -1.
		for (char letter : word.toUpperCase().toCharArray()) {
			tapLetter(letters, Arrays.asList(level.getGame().getAvailableLetters())
				.indexOf(String.valueOf(letter)));
		}
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Clicks an item of an adapter view, as a tap on it does. */
	public static void clickItem(AdapterView<?> view, int position) {
		// The listener gets a null view and an id equal to the position.
		view.performItemClick(null, position, position);
		ShadowLooper.idleMainLooper();
	}

	/** Taps the letter button of a cell in a letter grid. */
	public static void tapLetter(GridView grid, int position) {
		// A cell is built fresh (no view to reuse), and clicking its button runs the listener the
		// adapter set on it.
		View cell = grid.getAdapter().getView(position, null, grid);
		cell.findViewById(R.id.b_letter).performClick();
		ShadowLooper.idleMainLooper();
	}
}
