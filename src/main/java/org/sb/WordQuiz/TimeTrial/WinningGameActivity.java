/*
 * Final screen of a Time Trial run. It compares the run's total time from TimeTrialGame with the
 * stored best time for the difficulty passed in the Intent. It stores and announces a new best, or
 * shows a try-again message, then displays both times. It also loads an interstitial ad and offers
 * buttons to end, restart at the same difficulty or share the result.
 */
package org.sb.WordQuiz.TimeTrial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.sb.WordQuiz.AdsHelper;
import org.sb.WordQuiz.Game.ShareDialog;
import org.sb.WordQuiz.Model.TimeTrialGame;
import org.sb.WordQuiz.MyAdListener;
import org.sb.WordQuiz.R;
import org.sb.WordQuiz.StaticMethods;

public class WinningGameActivity extends Activity implements View.OnClickListener {

    private int difficulty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_time_trial_win);
        loadAds();
        // The default DIFF_EASY is used if the Intent has no difficulty; the best time is read and
        // written for that difficulty only.
        difficulty = getIntent().getIntExtra("difficulty", TimeTrialGame.DIFF_EASY);
        TextView tvNewBest = (TextView) findViewById(R.id.tv_new_best);
        TextView tvUserTime = (TextView) findViewById(R.id.tv_user_time);
        TextView tvBestTime = (TextView) findViewById(R.id.tv_user_best);
        findViewById(R.id.b_restart).setOnClickListener(this);
        findViewById(R.id.b_end).setOnClickListener(this);
        findViewById(R.id.b_share).setOnClickListener(this);

        long bestTime = TimeTrialGame.getBestTime(getApplicationContext(),
                difficulty);
        long totalTime = TimeTrialGame.getTotalTime(getApplicationContext());

        // A stored best of 0 means no best yet, so the first finished run always becomes the best.
        // After that a run must be strictly faster: best 95 and total 80 stores 80, while a tie
        // keeps the old best and shows try again.
        if (bestTime == 0 || bestTime > totalTime) {
            tvNewBest.setText(getResources().getString(R.string.new_best_time));
            TimeTrialGame.setBestTime(getApplicationContext(), difficulty,
                    totalTime);
            // Updated locally so the best-time label shows the value just stored.
            bestTime = totalTime;
        } else
            tvNewBest.setText(getResources().getString(R.string.try_again));
        String bestTimeString = StaticMethods.formatDuration(bestTime);
        String totalTimeString = StaticMethods.formatDuration(totalTime);
        tvBestTime.setText(bestTimeString);
        tvUserTime.setText(totalTimeString);
    }

    private void loadAds() {
        InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The listener gets the ad object itself; this method only requests loading.
        mInterstitialAd.setAdListener(new MyAdListener(mInterstitialAd));
        mInterstitialAd.loadAd(AdsHelper.getAdRequest(getApplicationContext()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_end:
                finish();
                break;
            case R.id.b_restart:
                // Starts a fresh run at the same difficulty, then finishes this screen so back
                // does not return to the old result.
                TimeTrialGame.startNewGame(this, getApplicationContext(), difficulty);
                finish();
                break;
            case R.id.b_share:
                long timeToShare = TimeTrialGame.getTotalTime(getApplicationContext());
                String toShare = getResources().getString(R.string.time_trial_time_share);
                String share = getResources().getString(R.string.share_via);
                // The shared text is the share string, a space, the difficulty name, " - " and the
                // formatted total time.
                toShare += " " + TimeTrialGame.getDifficultyName(getApplicationContext(), difficulty) + " - " + StaticMethods.formatDuration(timeToShare);
                new ShareDialog(this).showShareDialog(share, toShare);
                break;
        }
    }

}
