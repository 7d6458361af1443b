/*
 * Lists the words of one length, taken from the letterCount extra, in a grid and opens the chosen
 * one: a guessed word goes to WinningLevelActivity with alreadyGuessed set, any other to a new
 * LevelActivity. onResume rebuilds the adapter and the guessed-word total so that returning from a
 * level shows the new state.
 */
package org.sb.WordQuiz.CatchThemAll;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.sb.WordQuiz.AdsHelper;
import org.sb.WordQuiz.Database.DatabaseSource;
import org.sb.WordQuiz.R;
import org.sb.WordQuiz.StaticMethods;
import org.sb.WordQuiz.Structures.Word;

public class WordsListActivity extends Activity implements AdapterView.OnItemClickListener {

	private int letterCount;
	/**
	 * Kept so onItemClick can map a grid position back to its word; replaced on each adapter
	 * rebuild.
	 */
	private ArrayList<Word> wordsList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.words_levels);
		// load the ad for user's device
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = AdsHelper.getAdRequest(getApplicationContext());
		mAdView.loadAd(adRequest);
		// hide the ad when offline
		if (!StaticMethods.isOnline(this)) {
			mAdView.setVisibility(View.GONE);
		} else {
			mAdView.setVisibility(View.VISIBLE);
		}
		// get letter count from intent
		letterCount = getIntent().getIntExtra("letterCount", -1);
		// letterCount is -1 when the extra is missing; setGridViewAdapter then finishes the
		// activity.
		setBarTitle();
		setGridViewAdapter();
		getGuessedWords();
	}
	@Override
	protected void onResume() {
		super.onResume();
		setGridViewAdapter();
		getGuessedWords();
	}
	
	/**
	 * Same mapping as in LevelActivity: length 4 takes the first category.
	 */
	private void setBarTitle() {
		// title
		((TextView) findViewById(R.id.tv_screen_title))
			.setText(getResources().getStringArray(R.array.categories)[letterCount - 4]);
	}
	
	private void setGridViewAdapter() {
		GridView gvWords = (GridView) findViewById(R.id.gv_levels);
		if (letterCount != -1) {
			// get words from database by the number of letters
			wordsList = DatabaseSource.getInstance(getApplicationContext())
				.getWordsByNumberOfLetters(letterCount);
			WordListItemAdapter adapter = new WordListItemAdapter(getApplicationContext(),
				R.layout.word_grid_item, wordsList);
			gvWords.setAdapter(adapter);
			gvWords.setOnItemClickListener(this);
		} else {
			finish();
		}
	}
	
	/**
	 * Counts guessed words across every length, not just the words in this list.
	 */
	private void getGuessedWords() {
		// initialize TextView that contains the number of guessed words
		int size = DatabaseSource.getInstance(getApplicationContext()).getAllGuessedWords().size();
		((TextView) findViewById(R.id.tv_all_words)).setText(Integer.toString(size));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// get a word in the clicked position
		Word guessingWord = wordsList.get(position);
		long wordId = guessingWord.getId();
		// check if word was already guessed
		boolean isWordGuessed = DatabaseSource.getInstance(getApplicationContext()).isWordGuessed(wordId);
		if (isWordGuessed) {
			// show winning level
			Intent intent = new Intent(getApplicationContext(), WinningLevelActivity.class);
			intent.putExtra("wordId", wordId);
			intent.putExtra("alreadyGuessed", true);
			// The list position is passed as the zero-based level number, so the first word is
			// shown as level 1.
			intent.putExtra("levelNumber", position);
			startActivity(intent);
		} else {
		// open level activity
			LevelActivity.startNewLevel(this, wordId, position);
		}
	}
}
