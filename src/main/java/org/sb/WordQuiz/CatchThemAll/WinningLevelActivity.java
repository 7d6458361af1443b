/*
 * Shows the result screen for a guessed word: it reads the word id, the zero-based level position
 * and an alreadyGuessed flag from the intent, displays the word and its description with
 * animations, and grants a clue only for a new win. Ads load first, with an interstitial loaded
 * when the stored guess count is a multiple of four. The buttons end the screen, move to the next
 * word, share the word, or open a web search for it; moving on launches either another result
 * screen for a word guessed earlier or a new LevelActivity, and this screen finishes either way.
 */
package org.sb.WordQuiz.CatchThemAll;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.sb.WordQuiz.AdsHelper;
import org.sb.WordQuiz.Database.DatabaseSource;
import org.sb.WordQuiz.Game.ShareDialog;
import org.sb.WordQuiz.Model.Clues;
import org.sb.WordQuiz.Model.Game;
import org.sb.WordQuiz.MyAdListener;
import org.sb.WordQuiz.R;
import org.sb.WordQuiz.StaticMethods;
import org.sb.WordQuiz.Structures.Word;

public class WinningLevelActivity extends Activity implements View.OnClickListener {

	private Word guessingWord;
	/**
	 * Zero-based level position from the intent; the next word gets position + 1.
	 */
	private int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_winning_level);
		// load ads
		loadAds();
		/* retrieve data from bundle */
		long wordId = getIntent().getLongExtra("wordId", -1);
		position = getIntent().getIntExtra("levelNumber", 0);
		// True when opened from the word list or from Next on a word guessed earlier; false when
		// LevelActivity reports a fresh win, the only case that can add a clue.
		boolean alreadyGuessed = getIntent().getBooleanExtra("alreadyGuessed", false);
		// load animations
		Animation zoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
		Animation upDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.up_down);
		// set some winning messages
		TextView tvAwesome = (TextView) findViewById(R.id.tv_awesome);
		tvAwesome.setTextColor(Game.getAwesomeColor(getApplicationContext()));
		tvAwesome.setText(Game.getAwesomeText(getApplicationContext()));
		if (wordId != -1) {
			guessingWord = DatabaseSource.getInstance(getApplicationContext()).getWordById(wordId);
			TextView tvWord = (TextView) findViewById(R.id.tv_word);
			tvWord.setText(guessingWord.getWord().toUpperCase());
			TextView tvDescription = (TextView) findViewById(R.id.tv_description);
			tvDescription.setText(guessingWord.getDescription());
			// listeners
			findViewById(R.id.b_end).setOnClickListener(this);
			findViewById(R.id.b_next).setOnClickListener(this);
			findViewById(R.id.ib_share).setOnClickListener(this);
			findViewById(R.id.tv_find_out_more).setOnClickListener(this);
			// start animations
			tvAwesome.startAnimation(zoomInAnimation);
			tvWord.startAnimation(upDownAnimation);
			// counting clues
			findViewById(R.id.tv_clue_won).setVisibility(View.GONE);
			// The clue label is hidden first, so it shows only when Clues.addClue returns true for
			// a new win.
			if (!alreadyGuessed) {
				if (Clues.addClue(getApplicationContext())) {
					findViewById(R.id.tv_clue_won).setVisibility(View.VISIBLE);
				}
			}
		} else {
			finish();
		}
	}
	
	private void loadAds() {
		// load the ad for user's device
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = AdsHelper.getAdRequest(getApplicationContext());
		mAdView.loadAd(adRequest);
		// The banner request is sent regardless; being offline only hides the view.
		if (!StaticMethods.isOnline(this)) {
			mAdView.setVisibility(View.GONE);
		} else {
			mAdView.setVisibility(View.VISIBLE);
		}
		// get size of already guessed words
		int size = DatabaseSource.getInstance(getApplicationContext()).getAllGuessedWords().size();
		// show an interstitial ad on every fourth guessed word
		if (size % 4 == 0) {
			// load interstitial ad
			final InterstitialAd interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			// The count covers all stored guessed words, so an interstitial is loaded at 0, 4, 8
			// and so on; MyAdListener is given the interstitial itself.
			interstitial.setAdListener(new MyAdListener(interstitial));
			interstitial.loadAd(AdsHelper.getAdRequest(getApplicationContext()));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.b_end:
				finish();
				break;
			case R.id.b_next:
				// we have just guessed our word and moved to next level
				// so it is completed
				Word nextWord = DatabaseSource.getInstance(
					getApplicationContext()).getNextWord(guessingWord);
				// With no next word nothing new opens, but the finish below still closes this
				// screen.
				if (nextWord != null) {
					// check if the next level was played
					boolean nextWordGuessed = DatabaseSource.getInstance(
						getApplicationContext()).isWordGuessed(nextWord.getId());
					// A word guessed before reopens this screen with alreadyGuessed set, so no
					// extra clue is awarded; otherwise a fresh level starts.
					if (nextWordGuessed) {
						// we had the level before
						Intent intent = new Intent(getApplicationContext(), WinningLevelActivity.class);
						intent.putExtra("wordId", nextWord.getId());
						intent.putExtra("alreadyGuessed", true);
						intent.putExtra("levelNumber", position + 1);
						startActivity(intent);
					} else {
						// we can start with that word, we never guessed it before
						LevelActivity.startNewLevel(this, nextWord.getId(), position + 1);
					}
				}
				finish();
				break;
			case R.id.ib_share:
				String alert = getResources().getString(R.string.game_winning_level_share);
				String share = getResources().getString(R.string.share_via);
				String message = guessingWord.getWord() + " - " + guessingWord.getDescription();
				// The shared text is the alert string, a space, then the word and its description
				// joined by " - ".
				new ShareDialog(this).showShareDialog(share, alert + " " + message);
				break;
			// Uri.encode percent-escapes the word so spaces and reserved characters stay inside
			// the q parameter.
			case R.id.tv_find_out_more:
				// open Google search of that word
				String url = "https://www.google.com/search?q=" + Uri.encode(guessingWord.getWord());
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i); 
				break;
		}
	}
}
