package org.sb.WordQuiz.TimeTrial;

import android.content.Context;

import java.util.TimerTask;

import org.sb.WordQuiz.Model.TimeTrialGame;

/**
 * Task que se encarga de sumar tiempo al nivel y lo refresca en la vista si no
 * esta pausado
 */

public class TimeTrialTimerTask extends TimerTask {

    private Context context;
    private TimeTrialActivity activity;
    /**
     * Pausing does not stop the timer; ticks keep firing but add no time while this flag is set.
     */
    private volatile boolean isPaused;

    public TimeTrialTimerTask(Context context, TimeTrialActivity activity) {
        this.context = context;
        this.activity = activity;
        isPaused = false;
    }

    /**
     * Each tick adds to the stored time and then refreshes the label through the activity.
     */
    @Override
    public void run() {
        if (!isPaused) {
            TimeTrialGame.addActualTime(context);
            activity.refreshTime();
        }
    }

    public void pause() {
        this.isPaused = true;
    }

    public void play() {
        this.isPaused = false;
    }
}
