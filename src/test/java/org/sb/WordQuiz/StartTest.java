/*
 * Drives the start screen through Robolectric and the Screens helpers, which click views, run the
 * main looper and read the intents each screen starts. The first test checks that a first start
 * stores a word set that a second start doesn't add to, that the consent pages include four
 * required ids, and that the buttons open the difficulty and options screens. The second test
 * checks that the first category opens a level grid of 4-letter words, while the second one starts
 * nothing and shows a toast until fifty words are guessed.
 */
package org.sb.WordQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.brasavex.libraries.consents.ConsentPage;
import com.brasavex.libraries.consents.ConsentsConfig;
import com.brasavex.libraries.consents.model.ConsentId;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.sb.WordQuiz.CatchThemAll.WordsListActivity;
import org.sb.WordQuiz.Database.DatabaseSource;
import org.sb.WordQuiz.Options.OptionsActivity;
import org.sb.WordQuiz.Structures.Word;
import org.sb.WordQuiz.TimeTrial.DifficultyActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startStoresTheWordsOnceSetsUpConsentsAndOpensTheModes() {
		MainActivity main = Screens.start();
		DatabaseSource database = DatabaseSource.getInstance(main);
		int stored = database.getAllWords().size();
		assertTrue(stored >= 320);
		for (int length = 4; length <= 13; length++) {
			// Lengths 4 to 9 need at least 50 words each and lengths 10 to 13 at least 5, so
			// length 9 needs 50 and length 10 needs 5.
			assertTrue(database.getWordsByNumberOfLetters(length).size() >= (length <= 9 ? 50 : 5));
		}
		// A second start must not store the words again, so the count stays the same.
		Screens.start();
		assertEquals(stored, database.getAllWords().size());

		ArrayList<String> ids = new ArrayList<>();
		for (ConsentPage page : ConsentsConfig.INSTANCE.getPages()) {
			ids.add(page.getId());
		}
		assertTrue(ids.containsAll(java.util.Arrays.asList(ConsentId.DETAILED_USER_AGE_CONSENT,
			ConsentId.QUESTIONS_CONSENT, ConsentId.ANALYTICS_CONSENT, ConsentId.ADS_CONSENT)));

		ListView categories = main.findViewById(R.id.lv_categories);
		// Ten rows, the same count as the lengths 4 to 13 checked above.
		assertEquals(10, categories.getAdapter().getCount());
		Screens.click(main, R.id.b_time_trial);
		// next consumes the started intent and checks its class, so the options check below sees
		// only the intent of its own click.
		Screens.next(main, DifficultyActivity.class);
		Screens.click(main, R.id.b_options);
		Screens.next(main, OptionsActivity.class);
	}

	@Test
	public void aCategoryOpensItsWordsUnlessItIsBlocked() {
		MainActivity main = Screens.start();
		ListView categories = main.findViewById(R.id.lv_categories);
		Screens.clickItem(categories, 0);
		WordsListActivity list = Screens.next(main, WordsListActivity.class);
		GridView levels = list.findViewById(R.id.gv_levels);
		assertEquals(DatabaseSource.getInstance(main).getWordsByNumberOfLetters(4).size(),
			levels.getAdapter().getCount());
		assertEquals(4, ((Word) levels.getAdapter().getItem(0)).getLength());

		Screens.clickItem(categories, 1);
		assertNull(shadowOf(main).getNextStartedActivity());
		// The toast names 50, the number of guessed words the blocked category asks for.
		assertEquals(main.getString(R.string.level_blocked, 50), ShadowToast.getTextOfLatestToast());

		DatabaseSource database = DatabaseSource.getInstance(main);
		ArrayList<Word> words = database.getAllWords();
		// The guessed words come from the whole list, whatever their length; 49 of them is one
		// short, so the next click still starts nothing.
		for (int i = 0; i < 49; i++) {
			database.createGuessedWord(words.get(i).getId());
		}
		Screens.clickItem(categories, 1);
		assertNull(shadowOf(main).getNextStartedActivity());
		database.createGuessedWord(words.get(49).getId());
		Screens.clickItem(categories, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The fiftieth guessed word unlocks the second category, which opens with a letter count
		// of 5.
		assertEquals(5, intent.getIntExtra("letterCount", -1));
	}
}
