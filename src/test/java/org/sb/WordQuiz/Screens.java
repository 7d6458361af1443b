package org.sb.WordQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Walks the app the way a player does: from MainActivity, through the intents that each screen
 * starts.
 */
public class Screens {

	public static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Builds the activity that the given one started last, checking its class. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Clicks an item of an adapter view, as a tap on it does. */
	public static void clickItem(AdapterView<?> view, int position) {
		view.performItemClick(null, position, position);
		ShadowLooper.idleMainLooper();
	}

	/** Taps the letter button of a cell in a letter grid. */
	public static void tapLetter(GridView grid, int position) {
		View cell = grid.getAdapter().getView(position, null, grid);
		cell.findViewById(R.id.b_letter).performClick();
		ShadowLooper.idleMainLooper();
	}
}
