/*
 * Shown after each correctly guessed Time Trial word. It reads the word id list, level index and
 * difficulty that TimeTrialActivity forwarded, then looks up the word at that index. It shows the
 * word in upper case with its description, animations, a random encouragement text and colour, and
 * a banner ad. Next either opens WinningGameActivity after the last word or starts the following
 * level with the same list and difficulty. Back asks through the shared end-game dialog whether to
 * quit.
 */
package org.sb.WordQuiz.TimeTrial;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.sb.WordQuiz.AdsHelper;
import org.sb.WordQuiz.Database.DatabaseSource;
import org.sb.WordQuiz.Model.Game;
import org.sb.WordQuiz.Model.TimeTrialGame;
import org.sb.WordQuiz.R;
import org.sb.WordQuiz.StaticMethods;
import org.sb.WordQuiz.Structures.Word;

/**
 * Activity que se inicia cuando el jugador acierta una palabra
 */

public class WinningLevelActivity extends Activity implements View.OnClickListener {

    private Word guessingWord;
    private ArrayList<Long> wordsIds;
    private int levelNumber;
    private int difficulty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_winning_level);
        loadAds();
        levelNumber = getIntent().getIntExtra("levelNumber", 0);
        difficulty = getIntent().getIntExtra("difficulty", TimeTrialGame.DIFF_EASY);
        wordsIds = (ArrayList<Long>) getIntent().getSerializableExtra("wordsIds");
        // Same precondition as in TimeTrialActivity: the list must hold an id at levelNumber.
        long wordId = wordsIds.get(levelNumber);
        Animation animationZoom = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoom_in);
        Animation animationUpDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.up_down);
        // Clue reward and share button are hidden for Time Trial.
        findViewById(R.id.tv_clue_won).setVisibility(View.GONE);
        findViewById(R.id.ib_share).setVisibility(View.GONE);
        findViewById(R.id.tv_find_out_more).setOnClickListener(this);
        TextView tvAwesome = (TextView) findViewById(R.id.tv_awesome);
        tvAwesome.setTextColor(Game.getAwesomeColor(getApplicationContext()));
        tvAwesome.setText(Game.getAwesomeText(getApplicationContext()));
        // An id of -1 closes the screen immediately. The Next listener and word display are set up
        // only for a real id, and the end button is hidden so Next is the only way forward.
        if (wordId != -1) {
            guessingWord = DatabaseSource.getInstance(getApplicationContext())
                    .getWordById(wordId);
            TextView tvWord = (TextView) findViewById(R.id.tv_word);
            tvWord.setText(guessingWord.getWord().toUpperCase());
            TextView tvDescription = (TextView) findViewById(R.id.tv_description);
            tvDescription.setText(guessingWord.getDescription());
            findViewById(R.id.b_end).setVisibility(View.GONE);
            findViewById(R.id.b_next).setOnClickListener(this);
            tvAwesome.startAnimation(animationZoom);
            tvWord.startAnimation(animationUpDown);
        } else
            finish();
    }

    private void loadAds() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The ad is requested in every case; being offline only hides the banner view.
        mAdView.loadAd(AdsHelper.getAdRequest(getApplicationContext()));
        if (!StaticMethods.isOnline(this))
            mAdView.setVisibility(View.GONE);
        else
            mAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_next:
                // Index 9, with MAX_LEVEL 10, is the last word, so the run ends in
                // WinningGameActivity. Any lower index, for example 3, starts level 4 with the
                // same id list.
                if (levelNumber == TimeTrialActivity.MAX_LEVEL - 1) {
                    Intent intent = new Intent(getApplicationContext(),
                            WinningGameActivity.class);
                    intent.putExtra("difficulty", difficulty);
                    startActivity(intent);
                } else
                    TimeTrialGame.startNewLevel(this, wordsIds,
                            levelNumber + 1, difficulty);
                // Finishing in both branches keeps finished win screens off the back stack.
                finish();
                break;
            case R.id.tv_find_out_more:
                // Uri.encode escapes the word, so spaces or accents still form a valid search
                // query.
                String searchUrl = "https://www.google.com/search?q=" + Uri.encode(guessingWord.getWord());
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(searchUrl));
                startActivity(webIntent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows the end-game dialog instead of going back; choosing yes finishes this
        // Activity.
        TimeTrialActivity.showEndGameDialog(this, getApplicationContext());
    }
}
