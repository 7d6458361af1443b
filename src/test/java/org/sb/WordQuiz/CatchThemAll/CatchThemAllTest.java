/*
 * Robolectric tests of the word-guessing flow: the word list grid, the level screen where letters
 * are tapped into slots, the clue buttons, and the winning screen. Each test opens screens through
 * Screens and uses the same DatabaseSource instance to seed guessed words or check results, so
 * state set in one step shows on the next screen opened. Clue counts are read and set through
 * Clues directly to reach the edge cases.
 */
package org.sb.WordQuiz.CatchThemAll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.sb.WordQuiz.Database.DatabaseSource;
import org.sb.WordQuiz.Model.Clues;
import org.sb.WordQuiz.Model.Level;
import org.sb.WordQuiz.R;
import org.sb.WordQuiz.Screens;
import org.sb.WordQuiz.StaticMethods;
import org.sb.WordQuiz.Structures.Word;

@RunWith(RobolectricTestRunner.class)
public class CatchThemAllTest {

	/**
	 * Set by openWordList, and read by word() and the tests, so openWordList must run first.
	 */
	private DatabaseSource database;

	private WordsListActivity openWordList() {
		WordsListActivity list = Screens.openWordList();
		database = DatabaseSource.getInstance(list);
		return list;
	}

	private LevelActivity openLevel(WordsListActivity list, int position) {
		Screens.clickItem((GridView) list.findViewById(R.id.gv_levels), position);
		return Screens.next(list, LevelActivity.class);
	}

	/**
	 * Looks up the word a level was started for through its "wordId" extra; -1 comes back when the
	 * extra is absent.
	 */
	private Word word(Intent levelIntent) {
		return database.getWordById(levelIntent.getLongExtra("wordId", -1));
	}

	private Word wordAt(WordsListActivity list, int position) {
		return (Word) ((GridView) list.findViewById(R.id.gv_levels)).getAdapter().getItem(position);
	}

	/**
	 * The drawable resource the cell's done image was created from, read through its Robolectric
	 * shadow.
	 */
	private static int imageOf(View cell) {
		return shadowOf(((ImageView) cell.findViewById(R.id.iv_completed)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void wordListShowsNumberedColouredCellsAndOpensLevelsOrWins() {
		WordsListActivity list = openWordList();
		// cells, screens and the start share one database handle
		assertSame(database, DatabaseSource.getInstance(list.getApplicationContext()));
		// Guessing the second word and reopening the list makes the counter show 1 and cell 1 show
		// the done state.
		database.createGuessedWord(wordAt(list, 1).getId());
		list = openWordList();
		GridView grid = list.findViewById(R.id.gv_levels);
		assertEquals("1", Screens.text(list, R.id.tv_all_words));

		View guessed = grid.getAdapter().getView(1, null, grid);
		TextView number = guessed.findViewById(R.id.tv_item_number);
		assertEquals("2", number.getText().toString());
		// The number text uses the 4-letter level colour, since the list opened here is the
		// 4-letter one.
		assertEquals(Level.getLevelColor(list, 4).getTextColor(), number.getCurrentTextColor());
		assertEquals(R.drawable.level_done, imageOf(guessed));
		assertEquals(View.VISIBLE, guessed.findViewById(R.id.tv_word).getVisibility());
		// a recycled cell of a guessed word shows an unguessed word without the done image
		View recycled = grid.getAdapter().getView(0, guessed, grid);
		assertEquals(R.drawable.level_not_done, imageOf(recycled));
		assertEquals(View.INVISIBLE, recycled.findViewById(R.id.tv_word).getVisibility());

		// A guessed word opens its winning screen directly, and an unguessed one opens a level
		// carrying its id as "wordId".
		Screens.clickItem(grid, 1);
		WinningLevelActivity win = Screens.next(list, WinningLevelActivity.class);
		assertEquals(wordAt(list, 1).getWord(), Screens.text(win, R.id.tv_word));
		Screens.clickItem(grid, 0);
		Intent level = shadowOf(list).getNextStartedActivity();
		assertEquals(LevelActivity.class.getName(), level.getComponent().getClassName());
		assertEquals(wordAt(list, 0).getId(), level.getLongExtra("wordId", -1));
	}

	@Test
	public void aLevelIsWonByTappingItsLettersInOrder() {
		WordsListActivity list = openWordList();
		LevelActivity level = openLevel(list, 0);
		Word word = word(level.getIntent());
		GridView letters = level.findViewById(R.id.gv_letters);
		GridView slots = level.findViewById(R.id.gv_guessing_word);

		// the pool holds every letter of the word
		String[] pool = level.getGame().getAvailableLetters().clone();
		// split("") yields one string per char, so "tree" gives t, r, e, e; sorting both arrays
		// compares them as multisets. The pool was cloned so sorting leaves the game's own array
		// in its order.
		String[] expected = word.getWord().split("");
		Arrays.sort(pool);
		Arrays.sort(expected);
		assertEquals(Arrays.asList(expected), Arrays.asList(pool));
		// the slots take one column each, so the padding centres them
		assertEquals(pool.length, slots.getNumColumns());

		// A tap on a pool letter fills the first slot, and a tap on that slot empties it; the pool
		// still lists every letter, so the letter went back.
		Screens.tapLetter(letters, 0);
		assertEquals(pool[0], level.getGame().getGuessingLetters()[0]);
		Screens.tapLetter(slots, 0);
		assertEquals("", level.getGame().getGuessingLetters()[0]);
		assertEquals(pool.length, letters.getAdapter().getCount());

		// The reversed word is spelt: all but its last letter through spell, and the final one by
		// clicking its pool cell directly. Filling every slot with a wrong answer animates the
		// slots and shows the wrong-answer toast.
		String reversed = new StringBuilder(word.getWord()).reverse().toString();
		Screens.spell(level, letters, reversed.substring(1));
		letters.getAdapter().getView(Arrays.asList(level.getGame().getAvailableLetters())
			.indexOf(reversed.substring(0, 1)), null, letters).findViewById(R.id.b_letter).performClick();
		assertNotNull(slots.getAnimation());
		assertEquals(level.getString(R.string.wrong_answer), ShadowToast.getTextOfLatestToast());
		// Clear empties the slots so the real word can be spelt from the start.
		Screens.click(level, R.id.ib_clear_letters);
		assertEquals("", level.getGame().getGuessingLetters()[0]);

		Screens.spell(level, letters, word.getWord());
		// A correct spelling stores the word as guessed and finishes the level before the winning
		// screen opens.
		assertTrue(database.isWordGuessed(word.getId()));
		assertTrue(level.isFinishing());
		WinningLevelActivity win = Screens.next(level, WinningLevelActivity.class);
		assertEquals(word.getDescription(), Screens.text(win, R.id.tv_description));
	}

	@Test
	public void cluesCostOneThreeAndFiveAfterYes() {
		LevelActivity level = openLevel(openWordList(), 0);
		Word word = word(level.getIntent());
		TextView clues = level.findViewById(R.id.tv_clues);
		// The level shows the clue count, 35 at the start here.
		assertEquals("35", clues.getText().toString());

		// Answering no leaves the count alone; yes spends one clue and fills one slot, leaving
		// length minus one slots empty.
		Screens.click(level, R.id.ib_one_letter);
		Screens.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(35, Clues.getClues(level));
		Screens.click(level, R.id.ib_one_letter);
		Screens.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("34", clues.getText().toString());
		assertEquals(word.getLength() - 1, Arrays.asList(level.getGame().getGuessingLetters()).stream()
			.filter(String::isEmpty).count());

		// Removing the incorrect letters costs three clues: 34 drops to 31.
		Screens.click(level, R.id.ib_remove_incorrect);
		Screens.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("31", clues.getText().toString());

		// With 4 clues the all-letters clue is refused with a toast and no dialog. With exactly 5
		// it is allowed, spends all 5 and wins the word.
		Clues.setClues(level, 4);
		Screens.click(level, R.id.ib_all_letters);
		assertEquals(level.getString(R.string.not_enough_clues), ShadowToast.getTextOfLatestToast());
		Clues.setClues(level, 5);
		Screens.click(level, R.id.ib_all_letters);
		Screens.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, Clues.getClues(level));
		assertTrue(database.isWordGuessed(word.getId()));
		Screens.next(level, WinningLevelActivity.class);

		// On the second word, zero clues refuses even the one-letter clue. With every slot filled,
		// that clue reports no empty box instead of asking.
		level = openLevel(openWordList(), 1);
		Clues.setClues(level, 0);
		Screens.click(level, R.id.ib_one_letter);
		assertEquals(level.getString(R.string.not_enough_clues), ShadowToast.getTextOfLatestToast());
		Clues.setClues(level, 3);
		for (int i = 0; i < word(level.getIntent()).getLength(); i++) {
			Screens.tapLetter((GridView) level.findViewById(R.id.gv_letters), i);
		}
		Screens.click(level, R.id.ib_one_letter);
		assertEquals(level.getString(R.string.no_empty_letter_boxes), ShadowToast.getTextOfLatestToast());
		// Declining the remove-incorrect dialog keeps all 3 clues.
		Screens.click(level, R.id.ib_remove_incorrect);
		Screens.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, Clues.getClues(level));
	}

	@Test
	public void winningScreenGivesAClueEveryThirdWordAndGoesOn() {
		WordsListActivity list = openWordList();
		// Two extra guesses make the win at position 0 the third guessed word, which the winning
		// screen rewards with one clue, giving 36.
		database.createGuessedWord(wordAt(list, 5).getId());
		database.createGuessedWord(wordAt(list, 6).getId());
		LevelActivity level = openLevel(list, 0);
		Screens.spell(level, (GridView) level.findViewById(R.id.gv_letters), wordAt(list, 0).getWord());
		WinningLevelActivity win = Screens.next(level, WinningLevelActivity.class);
		assertEquals(View.VISIBLE, win.findViewById(R.id.tv_clue_won).getVisibility());
		assertEquals(36, Clues.getClues(win));

		// Find out more opens a web search for the word.
		Screens.click(win, R.id.tv_find_out_more);
		assertEquals("https://www.google.com/search?q=" + wordAt(list, 0).getWord(),
			Screens.started(win, Intent.ACTION_VIEW).getDataString());

		// Next starts the next unguessed word with the next level number
		Screens.click(win, R.id.b_next);
		// Next finishes the winning screen and opens the word at position 1, labelled as level 2.
		assertTrue(win.isFinishing());
		level = Screens.next(win, LevelActivity.class);
		assertEquals(wordAt(list, 1).getId(), level.getIntent().getLongExtra("wordId", -1));
		assertEquals("2", Screens.text(level, R.id.tv_level));
		Screens.spell(level, (GridView) level.findViewById(R.id.gv_letters), wordAt(list, 1).getWord());
		win = Screens.next(level, WinningLevelActivity.class);
		// That win is the fourth guessed word, so no clue is shown or added and the count stays
		// 36.
		assertEquals(View.GONE, win.findViewById(R.id.tv_clue_won).getVisibility());
		assertEquals(36, Clues.getClues(win));

		// ... and the winning screen of a guessed one, still counting levels
		database.createGuessedWord(wordAt(list, 2).getId());
		// Word 2 is already guessed, so Next opens its winning screen flagged "alreadyGuessed"
		// with levelNumber 2; Next from there opens a level labelled 4.
		Screens.click(win, R.id.b_next);
		WinningLevelActivity guessed = Screens.next(win, WinningLevelActivity.class);
		assertTrue(guessed.getIntent().getBooleanExtra("alreadyGuessed", false));
		assertEquals(2, guessed.getIntent().getIntExtra("levelNumber", -1));
		Screens.click(guessed, R.id.b_next);
		level = Screens.next(guessed, LevelActivity.class);
		assertEquals("4", Screens.text(level, R.id.tv_level));
		// End finishes the winning screen.
		Screens.click(guessed, R.id.b_end);
		assertTrue(guessed.isFinishing());
	}

	@Test
	public void shareButtonsOpenTheShareDialog() {
		WordsListActivity list = openWordList();
		LevelActivity level = openLevel(list, 0);
		// The ask-friends dialog's second item starts a chooser whose text holds the level's
		// letters and the store link. Its first item needs a connection and only shows a toast
		// when offline.
		Screens.click(level, R.id.ib_fb);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(level.getString(R.string.ask_friends), shadowOf(dialog).getTitle().toString());
		shadowOf(dialog).clickOnItem(1);
		Intent chooser = Screens.started(level, Intent.ACTION_CHOOSER);
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertEquals("Help me find the word made of these letters: " + level.getGame().getAllLetters()
			+ "\nPlay Word Quiz too: " + StaticMethods.getGooglePlayLink(level), text);

		Screens.setOnline(false);
		Screens.click(level, R.id.ib_fb);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(level.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());

		Word word = wordAt(list, 0);
		Screens.spell(level, (GridView) level.findViewById(R.id.gv_letters), word.getWord());
		WinningLevelActivity win = Screens.next(level, WinningLevelActivity.class);
		// On the winning screen, the shared text holds the word and its description joined by " -
		// ".
		Screens.click(win, R.id.ib_share);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(win.getString(R.string.share_via), shadowOf(dialog).getTitle().toString());
		shadowOf(dialog).clickOnItem(1);
		chooser = Screens.started(win, Intent.ACTION_CHOOSER);
		text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains(word.getWord() + " - " + word.getDescription()));
	}

	@Test
	public void likeOpensTheFacebookPageOnlyOnline() {
		LevelActivity level = openLevel(openWordList(), 0);
		// Like starts a view intent on the Facebook page when online; offline it shows a toast and
		// starts nothing.
		Screens.click(level, R.id.b_like);
		assertTrue(Screens.started(level, Intent.ACTION_VIEW).getDataString().startsWith("https://www.facebook.com/"));
		Screens.setOnline(false);
		Screens.click(level, R.id.b_like);
		assertEquals(level.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(level).getNextStartedActivity());
	}
}
