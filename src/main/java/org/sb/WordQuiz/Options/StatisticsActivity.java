/*
 * Fills the statistics screen once in onCreate, so values are not refreshed while the screen stays
 * open. Guessed and total word counts from DatabaseSource drive a progress bar, a whole percentage
 * and two counters. Each difficulty's best time-trial time is shown through
 * StaticMethods.formatDuration.
 */
package org.sb.WordQuiz.Options;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.sb.WordQuiz.Database.DatabaseSource;
import org.sb.WordQuiz.Model.TimeTrialGame;
import org.sb.WordQuiz.R;
import org.sb.WordQuiz.StaticMethods;

/**
 * Clase que muestra las estadisticas del juego
 */
public class StatisticsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics);

        TextView tv_passed_levels = (TextView) findViewById(R.id.tv_passed_levels);
        TextView tv_total_levels = (TextView) findViewById(R.id.tv_total_levels);
        TextView tv_time_easy = (TextView) findViewById(R.id.tv_time_easy);
        TextView tv_time_medium = (TextView) findViewById(R.id.tv_time_medium);
        TextView tv_time_hard = (TextView) findViewById(R.id.tv_time_hard);
        TextView tv_time_extreme = (TextView) findViewById(R.id.tv_time_extreme);
        TextView tv_percent = (TextView) findViewById(R.id.tv_percent);
        ProgressBar pb_category_progress = (ProgressBar) findViewById(R.id.pb_category_progress);

        // Both word lists are loaded in full only to take their sizes.
        int passedWords = DatabaseSource.getInstance(getApplicationContext()).getAllGuessedWords().size();
        int totalWords = DatabaseSource.getInstance(getApplicationContext()).getAllWords().size();

        // A difficulty with no record yields 0, which is formatted like any other duration.
        long time_easy = TimeTrialGame.getBestTime(getApplicationContext(), TimeTrialGame.DIFF_EASY);
        long time_medium = TimeTrialGame.getBestTime(getApplicationContext(), TimeTrialGame.DIFF_MEDIUM);
        long time_hard = TimeTrialGame.getBestTime(getApplicationContext(), TimeTrialGame.DIFF_HARD);
        long time_extreme = TimeTrialGame.getBestTime(getApplicationContext(), TimeTrialGame.DIFF_EXTREME);

        // The bar's maximum is the total word count, so with no words the bar stays empty.
        pb_category_progress.setMax(totalWords);
        pb_category_progress.setProgress(passedWords);
        int percent;
        // Guards the division when there are no words, showing 0%.
        if(totalWords!=0){
             // The cast truncates instead of rounding. For example, 7 of 300 words gives 2.33,
             // shown as 2%, and 299 of 300 gives 99% until every word is guessed.
             percent = (int)(((double)passedWords/(double)totalWords)*100.0);
        }else{
             percent = 0;
        }
        tv_percent.setText(Integer.toString(percent)+"%");
        tv_passed_levels.setText(Integer.toString(passedWords));
        tv_total_levels.setText(Integer.toString(totalWords));

        tv_time_easy.setText(StaticMethods.formatDuration(time_easy));
        tv_time_medium.setText(StaticMethods.formatDuration(time_medium));
        tv_time_hard.setText(StaticMethods.formatDuration(time_hard));
        tv_time_extreme.setText(StaticMethods.formatDuration(time_extreme));
    }
}
