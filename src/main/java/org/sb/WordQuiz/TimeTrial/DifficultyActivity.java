/*
 * Shows the Time Trial difficulty picker. Tapping one of four buttons starts a new run through
 * TimeTrialGame.startNewGame, which receives this Activity, the application context and the
 * difficulty constant for that button.
 */
package org.sb.WordQuiz.TimeTrial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.sb.WordQuiz.Model.TimeTrialGame;
import org.sb.WordQuiz.R;

public class DifficultyActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.difficulty_level);
        // All four buttons share this Activity as their listener and onClick tells them apart by
        // view id, so adding a difficulty button means registering it here and adding a case in
        // onClick.
        findViewById(R.id.b_easy).setOnClickListener(this);
        findViewById(R.id.b_medium).setOnClickListener(this);
        findViewById(R.id.b_hard).setOnClickListener(this);
        findViewById(R.id.b_extreme).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each button passes its difficulty, which later screens store and show.
        switch (view.getId()) {
            case R.id.b_easy:
                TimeTrialGame.startNewGame(this, getApplicationContext(),
                        TimeTrialGame.DIFF_EASY);
                break;
            case R.id.b_extreme:
                TimeTrialGame.startNewGame(this, getApplicationContext(),
                        TimeTrialGame.DIFF_EXTREME);
                break;
            case R.id.b_hard:
                TimeTrialGame.startNewGame(this, getApplicationContext(),
                        TimeTrialGame.DIFF_HARD);
                break;
            case R.id.b_medium:
                TimeTrialGame.startNewGame(this, getApplicationContext(),
                        TimeTrialGame.DIFF_MEDIUM);
                break;
        }
    }
}
