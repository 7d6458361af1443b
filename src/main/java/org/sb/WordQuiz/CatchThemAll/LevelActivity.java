/*
 * Runs one word-guessing level. onCreate loads the word whose id arrives in the intent, gets its
 * Game through Game.getInstance, and binds the guessing slots and the available letters to two
 * grids through LettersAdapter, which receives this activity as its Levelable. Whenever the
 * letters change, setAdaptersToGridViews rebuilds both adapters from the arrays the Game returns.
 * Clue buttons act only after confirmation in showCluesDialog, which runs the supplied Callable on
 * Yes. wordGuessed either opens WinningLevelActivity and records the word, or shakes the guessing
 * grid; startNewLevel calls Game.createNewGame before launching this activity.
 */
package org.sb.WordQuiz.CatchThemAll;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.Callable;

import org.sb.WordQuiz.Database.DatabaseSource;
import org.sb.WordQuiz.ExpandableHeightGridView;
import org.sb.WordQuiz.Game.LettersAdapter;
import org.sb.WordQuiz.Game.Levelable;
import org.sb.WordQuiz.Game.ShareDialog;
import org.sb.WordQuiz.Model.Clues;
import org.sb.WordQuiz.Model.Game;
import org.sb.WordQuiz.R;
import org.sb.WordQuiz.StaticMethods;
import org.sb.WordQuiz.Structures.Word;

public class LevelActivity extends Activity implements View.OnClickListener, Levelable {

	private Game game;
	/**
	 * Zero-based level position from the intent; the screen shows it plus one, so position 0
	 * appears as level 1.
	 */
	private int levelNumber;
	private Word guessingWord;
	private ExpandableHeightGridView gvGuessingWord;
	private ExpandableHeightGridView gvLetters;
	private LettersAdapter guessingAdapter;
	private LettersAdapter availableAdapter;
	private TextView tvClues;
	private boolean letterSelected;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_level);
		// grid view guessing word
		gvGuessingWord = (ExpandableHeightGridView) findViewById(R.id.gv_guessing_word);
		gvLetters = (ExpandableHeightGridView) findViewById(R.id.gv_letters);
		gvGuessingWord.setExpanded(true);
		gvLetters.setExpanded(true);
		// clues textview
		tvClues = (TextView) findViewById(R.id.tv_clues);
		TextView tvLevel = (TextView) findViewById(R.id.tv_level);
		// listeners
		findViewById(R.id.ib_fb).setOnClickListener(this);
		findViewById(R.id.ib_one_letter).setOnClickListener(this);
		findViewById(R.id.ib_all_letters).setOnClickListener(this);
		findViewById(R.id.ib_remove_incorrect).setOnClickListener(this);
		findViewById(R.id.ib_clear_letters).setOnClickListener(this);
		findViewById(R.id.b_like).setOnClickListener(this);
		// get word from intent
		long wordId = getIntent().getLongExtra("wordId", -1);
		// A missing wordId leaves -1, which sends onCreate to finish() instead of building a game;
		// a missing levelNumber defaults to 1 and a missing extraLetters to 0.
		int extraLetters = getIntent().getIntExtra("extraLetters", 0);
		levelNumber = getIntent().getIntExtra("levelNumber", 1);
		// set level number
		tvLevel.setText(Integer.toString(levelNumber + 1));
		if (wordId != -1) {
			// The word must be loaded first: setBarTitle indexes the categories by its length, and
			// Game.getInstance takes its text together with the count of extra letters.
			guessingWord = DatabaseSource.getInstance(getApplicationContext()).getWordById(wordId);
			setBarTitle();
			game = Game.getInstance(guessingWord.getWord(), extraLetters);
			// Both grids get their adapters before centering, and centering uses the lengths of
			// the two letter arrays as element counts.
			setAdaptersToGridViews();
			setGridViewElementsCentered(gvGuessingWord, game.getGuessingLetters().length);
			setGridViewElementsCentered(gvLetters, game.getAvailableLetters().length);			
		} else {
			// word was not successfully loaded, finish activity
			finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so the displayed count matches the stored clue total, which the
		// clue dialogs and the winning screen change.
		tvClues.setText(Integer.toString(Clues.getClues(getApplicationContext())));
	}
	
	/**
	 * Categories are indexed by word length minus four: a four-letter word takes the first entry,
	 * a five-letter word the second.
	 */
	private void setBarTitle() {
		((TextView) findViewById(R.id.tv_screen_title))
			.setText(getResources().getStringArray(R.array.categories)[guessingWord.getLength() - 4]);
	}
	
	private LettersAdapter getGuessingWordAdapter() {
		final String[] guessingArray = game.getGuessingLetters();
		return new LettersAdapter(getApplicationContext(), R.layout.game_guessing_letter_grid, guessingArray, this);
	}
	
	private LettersAdapter getLettersAdapter() {
		String[] lettersArray = game.getAvailableLetters();
		return new LettersAdapter(getApplicationContext(), R.layout.game_available_letter_grid, lettersArray, this);
	}
	
	/**
	 * Creates fresh adapters instead of notifying the old ones, so each call shows the current
	 * arrays from the Game; it runs after every change of letters, including from the clue
	 * callables.
	 */
	@Override
	public void setAdaptersToGridViews() {
		guessingAdapter = getGuessingWordAdapter();
		availableAdapter = getLettersAdapter();
		gvGuessingWord.setAdapter(guessingAdapter);
		gvLetters.setAdapter(availableAdapter);
		gvGuessingWord.setGravity(Gravity.CENTER);
	}

	@Override
	public Game getGame() {
		return this.game;
	}
	
	/**
	 * A correct word starts WinningLevelActivity without the alreadyGuessed extra, so that screen
	 * treats it as a new win, then stores the word as guessed and closes the level; a wrong word
	 * shows a toast and plays the bad animation on the guessing grid.
	 */
	@Override
	public void wordGuessed() {
		// check if the word is guessed
		if (game.checkGuessedWord()) {
			// show winning level
			Intent intent = new Intent(getApplicationContext(), WinningLevelActivity.class);
			intent.putExtra("wordId", guessingWord.getId());
			intent.putExtra("levelNumber", levelNumber);
			startActivity(intent);
			// update database and finish activity
			DatabaseSource.getInstance(getApplicationContext()).createGuessedWord(guessingWord.getId());
			finish();
		} else {
			// show that the guessed word is wrong
			StaticMethods.showCustomToast(this, getString(R.string.wrong_answer));
			Animation animation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.bad);
			gvGuessingWord.startAnimation(animation);
		}
	}
	
	/**
	 * Fits the grid to the screen width: it computes how many 40dp columns with 10dp gaps fit,
	 * uses the smaller of that and elementsCount, and splits the leftover width into equal left
	 * and right padding so the letters sit centered.
	 */
	public void setGridViewElementsCentered(GridView gridView, int elementsCount) {
		DisplayMetrics metrics = new DisplayMetrics(); 
		 getWindowManager().getDefaultDisplay().getMetrics(metrics);
		 int screenWidth = metrics.widthPixels;
		 // Sizes below use scaledDensity, so they grow with the user's font scale as well as with
		 // screen density.
		 final float scale = metrics.scaledDensity;
		 // calculate selector size
		 Rect rect = new Rect();
		 gridView.getSelector().getPadding(rect);
		 int selectorDelta = rect.left + rect.right;
		 // column width of 40dp in pixels
		 int columnWidth = (int) Math.floor(40 * scale);
		 // get spacing size in pixels
		 int spacingSize = (int) Math.floor(10 * scale);
		 // calculate new number of columns
		 float numberOfColumnsF = (screenWidth - selectorDelta + spacingSize) * 1.0f / (columnWidth + spacingSize);
		 // n columns need n*column + (n-1)*spacing pixels, so adding one spacing to the free width
		 // before dividing by column+spacing gives the largest n that fits. Example: width 720,
		 // scale 2 and no selector padding give (720+20)/100 = 7.4, floored to 7 columns.
		 int newNumberOfColumns = (int) Math.floor(numberOfColumnsF);
		 // calculate how many pixels of free space left
		 int freeSpace;
		 // With fewer letters than columns only the letters' width counts: continuing the example
		 // with 5 letters, freeSpace = 720 - (400 + 80) = 240, so 120 pixels of padding go on each
		 // side.
		 if (newNumberOfColumns > elementsCount) {
			 freeSpace = screenWidth - (elementsCount * columnWidth 
					 + (elementsCount - 1) * spacingSize + selectorDelta);
		 } else {
			 freeSpace = screenWidth - (newNumberOfColumns * columnWidth 
					 + (newNumberOfColumns - 1) * spacingSize + selectorDelta);
		 }
		 // set columns number
		 gridView.setNumColumns(Math.min(newNumberOfColumns, elementsCount));
		 // set columns width
		 gridView.setColumnWidth(columnWidth);
		 // set vertical and horizontal spacing
		 gridView.setVerticalSpacing(spacingSize);
		 // In the padding set next, integer division drops an odd leftover pixel, and the top and
		 // bottom padding equal the spacing.
		 gridView.setHorizontalSpacing(spacingSize);
		 // set paddings left and right
		 gridView.setPadding(freeSpace / 2, spacingSize, freeSpace / 2, spacingSize);
	}
	
	@Override
	public void onClick(View v) {
		Callable<Void> callable;
		Resources resources;
		switch (v.getId()) {
			case R.id.ib_fb:
				// The shared text is the share prefix followed by the string getAllLetters
				// returns.
				String message = getResources().getString(R.string.game_level_share1)
					+ getGame().getAllLetters();
				String invite = getResources().getString(R.string.ask_friends);
				new ShareDialog(this).showShareDialog(invite, message);
				break;
			case R.id.b_like:
				// open facebook page
				if (StaticMethods.isOnline(this)) {
					startActivity(StaticMethods.getFacebookIntent(getApplicationContext()));
				} else {
					Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.ib_one_letter:
				// Checked before the clue balance, so with no empty letter box the user sees that
				// message even when clues would suffice.
				if (game.canDoClueOneLetter()) {
					if (Clues.canSubtractClues(getApplicationContext(), Clues.POINTS_ONE_LETTER)) {
						resources = getResources();
						// callable that's called when Yes is clicked
						callable = () -> {
							// put one letter to its proper place
							boolean allCorrect = game.clueOneLetter(getApplicationContext());
							setAdaptersToGridViews(); // reset adapters
							// check the answer
							if (allCorrect) {
								wordGuessed();
							}
							// The counter is refreshed here because the clue action may change the
							// stored total.
							tvClues.setText(Integer.toString(Clues.getClues(getApplicationContext())));
							return null;
						};
						// show dialog to confirm
						showCluesDialog(resources.getString(R.string.message_one_letter), 
							Clues.POINTS_ONE_LETTER, callable);
					} else {
						StaticMethods.showCustomToast(this, 
								getResources().getString(R.string.not_enough_clues));
					}
				} else {
					StaticMethods.showCustomToast(this, 
						getResources().getString(R.string.no_empty_letter_boxes));
				}
				break;
			case R.id.ib_all_letters:
				if (Clues.canSubtractClues(getApplicationContext(), Clues.POINTS_ALL_LETTERS)) {
					resources = getResources();
					callable = () -> {
						// put all letters to proper places
						game.clueAllLetters(getApplicationContext());
						setAdaptersToGridViews(); // reset adapters
						// Called after filling every slot; wordGuessed itself chooses between the
						// winning screen and the wrong-answer feedback.
						wordGuessed(); // try winning check
						tvClues.setText(Integer.toString(Clues.getClues(getApplicationContext())));
						return null;
					};
					showCluesDialog(resources.getString(R.string.message_all_letters), 
							Clues.POINTS_ALL_LETTERS, callable);
				} else {
					StaticMethods.showCustomToast(this, 
					getResources().getString(R.string.not_enough_clues));
				}
				break;
			case R.id.ib_remove_incorrect:
				// Unlike the one-letter clue, this and the all-letters clue check only the clue
				// balance, not the game state.
				if (Clues.canSubtractClues(getApplicationContext(), Clues.POINTS_REMOVE_INCORRECT)) {
					resources = getResources();
					callable = () -> {
						// remove the incorrect letters
						game.clueRemoveIncorrectLetters(getApplicationContext());
						setAdaptersToGridViews(); // reset adapters
						tvClues.setText(Integer.toString(Clues.getClues(getApplicationContext())));
						return null;
					};
					showCluesDialog(resources.getString(R.string.message_remove_incorrect_letters), 
							Clues.POINTS_REMOVE_INCORRECT, callable);
				} else {
					StaticMethods.showCustomToast(this, 
							getResources().getString(R.string.not_enough_clues));
				}
				break;
			case R.id.ib_clear_letters:
				// clear all letters
				game.clearAllLetters();
				// Clearing needs no dialog or clue check; the grids are rebuilt so the emptied
				// slots show.
				setAdaptersToGridViews();
				break;
		}
	}
	
	/**
	 * The dialog text is the message, a space and the clue cost, for example message plus " 3"
	 * when value is 3. On Yes the callable runs and the adapters are rebuilt once more; an
	 * exception from it is only printed. No cancels the dialog.
	 */
	private void showCluesDialog(final String message, final int value, final Callable<Void> callable) {
		DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
	        switch (which) {
        		case DialogInterface.BUTTON_POSITIVE:
        			try {
        				callable.call();
        				setAdaptersToGridViews();
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        			break;
        		case DialogInterface.BUTTON_NEGATIVE:
        			// cancel dialog
        			dialog.cancel();
        			break;
        	}
		};
		
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message + " " + value)
        	.setTitle(getResources().getString(R.string.clue))
            .setPositiveButton(getResources().getText(R.string.yes), dialogClickListener)
            .setNegativeButton(getResources().getText(R.string.no), dialogClickListener)
            .show();
	}
	
	/**
	 * Calls Game.createNewGame before starting LevelActivity, whose onCreate then gets its game
	 * from Game.getInstance; levelNumber is the zero-based position in the word list, and no
	 * extraLetters extra is passed, so the level reads 0.
	 */
	public static void startNewLevel(Activity activity, long wordId, int levelNumber) {
		Game.createNewGame();
		Intent intent = new Intent(activity.getApplicationContext(), LevelActivity.class);
		intent.putExtra("wordId", wordId);
		intent.putExtra("levelNumber", levelNumber);
		activity.startActivity(intent);
	}
}
