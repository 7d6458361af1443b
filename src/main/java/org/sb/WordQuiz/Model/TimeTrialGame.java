/*
 * Runs the time-trial mode on top of the shared Game instance, using a java.util.Timer that fires
 * a TimeTrialTimerTask every second and timing values kept in default SharedPreferences. The
 * stored values are the current word's time, the running total and one best time per difficulty.
 * startNewGame zeroes both running times, picks 10 random word ids for the chosen difficulty and
 * opens TimeTrialActivity with them. startNewLevel zeroes only the per-word time. wordGuessed
 * folds the per-word time into the total. Timer control goes startTimer or resume, then pause and
 * resume, then destroy, which needs a timer to exist.
 */
package org.sb.WordQuiz.Model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

import org.sb.WordQuiz.Database.DatabaseSource;
import org.sb.WordQuiz.R;
import org.sb.WordQuiz.Structures.Word;
import org.sb.WordQuiz.TimeTrial.TimeTrialActivity;
import org.sb.WordQuiz.TimeTrial.TimeTrialTimerTask;

public class TimeTrialGame extends Game {

    /**
     * Difficulty codes used as switch keys in getWords, getBestTime, setBestTime and
     * getDifficultyName, and sent to TimeTrialActivity as the "difficulty" extra.
     */
    public static final int DIFF_EASY = 1;
    public static final int DIFF_MEDIUM = 2;
    public static final int DIFF_HARD = 3;
    public static final int DIFF_EXTREME = 4;
    public static final int WORDS_TO_UNLOCK = 300;
    /**
     * Kept so startTimer can build its TimeTrialTimerTask with it.
     */
    private TimeTrialActivity activity;

    private Timer timer;
    private TimeTrialTimerTask timerTask;

    private Context context;
    /**
     * Starts false and is set only by wordGuessed(); nothing in this class clears it again.
     */
    private boolean wordGuessed;

    /**
     * The context comes from the activity, so the activity must be non-null; the application
     * context is kept rather than the activity itself.
     */
    private TimeTrialGame(TimeTrialActivity activity, String guessingWord, int extraLetters){
        super(guessingWord, extraLetters);
        this.activity = activity;
        this.context = this.activity.getApplicationContext();
        this.wordGuessed = false;
    }

    /**
     * Returns the shared instance from Game; arguments are used only when none exists yet, so
     * later calls ignore a new activity or word. The cast fails if instance holds another Game
     * subtype.
     */
    public static TimeTrialGame getInstance(TimeTrialActivity activity, String guessingWord, int extraLetters) {
        if(instance == null) {
            instance = new TimeTrialGame(activity, guessingWord, extraLetters);
        }
        return (TimeTrialGame) instance;
    }

    /**
     * The null check means repeated calls never stack timers. With delay 0 and period 1000 ms, the
     * task runs at once and then about every second. Timer.scheduleAtFixedRate throws
     * IllegalStateException if the task or timer was already used or cancelled; that is logged and
     * swallowed, leaving the timer unscheduled.
     */
    public void startTimer(){
        if(timer == null){
            timer = new Timer();
            timerTask = new TimeTrialTimerTask(context, activity);
            try {
                timer.scheduleAtFixedRate(timerTask, 0, 1000);
            }catch (Exception e){
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Precondition: startTimer must have run since the last destroy, since timer is dereferenced
     * unchecked. A cancelled Timer cannot schedule again, so both fields are nulled and resume
     * will build a fresh pair.
     */
    public void destroy(){
        timer.cancel();
        timer = null;
        timerTask = null;
    }

    /**
     * Does nothing before the first startTimer or after destroy.
     */
    public void pause(){
        if(timerTask != null) timerTask.pause();
    }

    /**
     * After destroy, or before any start, this builds and schedules a new timer. Otherwise it only
     * unpauses the existing task.
     */
    public void resume(){
        if (timer == null || timerTask == null){
            startTimer();
        }else{
            timerTask.play();
        }
    }

    public boolean isWordGuessed() {
        return wordGuessed;
    }

    /**
     * Adds the word's elapsed time to the stored total. For example, a total of 40 and an actual
     * time of 12 give a total of 52. The per-word time itself is left as is.
     */
    public void wordGuessed() {
        wordGuessed = true;
        setTotalTime(context, getTotalTime(context)+getActualTime(context));
    }

    /**
     * Unlike startNewGame, keeps the stored total time and resets only the per-word time.
     */
    public static void startNewLevel(Activity activity, ArrayList<Long> wordsIds, int levelNumber, int difficulty){
        TimeTrialGame.createNewGame();
        // Cleared before the activity starts so the new level's word begins at 0, while the total
        // carries over.
        TimeTrialGame.setActualTime(activity.getApplicationContext(), 0);
        Intent intent = new Intent(activity.getApplicationContext(), TimeTrialActivity.class);
        intent.putExtra("difficulty", difficulty);
        intent.putExtra("wordsIds", wordsIds);
        intent.putExtra("levelNumber", levelNumber);
        activity.startActivity(intent);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following getActualTime already sees the new value.
     */
    public static void setActualTime(Context context, long time){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("time_trial_actual_time", time);
        editor.apply();
    }

    /**
     * Returns 0 when the key was never written.
     */
    public static long getActualTime(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getLong("time_trial_actual_time",0);
    }

    public static void setTotalTime(Context context, long time){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("time_trial_total_time", time);
        editor.apply();
    }

    public static long getTotalTime(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getLong("time_trial_total_time",0);
    }

    public static void startNewGame(Activity activity, Context context, int difficulty) {
        TimeTrialGame.createNewGame();
        // Both running times are zeroed here, unlike startNewLevel, and the level number starts at
        // 0.
        TimeTrialGame.setTotalTime(context, 0);
        TimeTrialGame.setActualTime(context, 0);
        Intent intent = new Intent(context, TimeTrialActivity.class);
        ArrayList<Long> wordsIds = TimeTrialGame.randomWords(context, difficulty);
        intent.putExtra("difficulty", difficulty);
        intent.putExtra("wordsIds", wordsIds);
        intent.putExtra("levelNumber", 0);
        activity.startActivity(intent);
    }

    private static ArrayList<Long> fakeWords(){
        ArrayList<Long> wrd_ids = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            wrd_ids.add(1L);
        }
        return wrd_ids;
    }

    /**
     * Draws until it holds 10 distinct ids, so the list needs at least 10 words. An empty word list
     * makes nextInt(0) throw.
     */
    private static ArrayList<Long> randomWords(Context context, int difficulty){
        ArrayList<Word> wordsDB = getWords(context, difficulty);

        ArrayList<Long> wrd_ids = new ArrayList<>();
        Random rand = new Random();
        // Duplicate picks are discarded and redrawn, so the ids keep draw order. With fewer than
        // 10 distinct ids available, the loop never ends.
        while (wrd_ids.size() < 10) {
            long id = wordsDB.get(rand.nextInt(wordsDB.size())).getId();
            if(!wrd_ids.contains(id)){
                wrd_ids.add(id);
            }
        }
        return wrd_ids;
    }

    /**
     * Easy, medium and hard all draw from the 4- and 5-letter words combined, and extreme draws
     * from every word. Any other value returns the empty list made on the first line, which
     * randomWords cannot draw from.
     */
    private static ArrayList<Word> getWords(Context context, int difficulty){
        ArrayList<Word> words = new ArrayList<>();
        switch (difficulty){
            case DIFF_EASY:
                words = DatabaseSource.getInstance(context).getWordsByNumberOfLetters(4);
                words.addAll(DatabaseSource.getInstance(context).getWordsByNumberOfLetters(5));
                break;
            case DIFF_MEDIUM:
                words = DatabaseSource.getInstance(context).getWordsByNumberOfLetters(4);
                words.addAll(DatabaseSource.getInstance(context).getWordsByNumberOfLetters(5));
                break;
            case DIFF_HARD:
                words = DatabaseSource.getInstance(context).getWordsByNumberOfLetters(4);
                words.addAll(DatabaseSource.getInstance(context).getWordsByNumberOfLetters(5));
                break;
            case DIFF_EXTREME:
                words = DatabaseSource.getInstance(context).getAllWords();
                break;
            default:
                break;
        }

        return words;
    }

    /**
     * Read-modify-write that adds one unit to the per-word time. For example, 41 becomes 42.
     */
    public static void addActualTime(Context context) {
        long actualTime = getActualTime(context);
        setActualTime(context, actualTime+1);
    }

    /**
     * Returns 0 both when no best time was stored and for an unknown difficulty, so 0 reads as "no
     * record".
     */
    public static long getBestTime(Context context, int difficulty) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        switch (difficulty){
            case DIFF_EASY:
                return prefs.getLong("time_trial_best_easy",0);
            case DIFF_MEDIUM:
                return prefs.getLong("time_trial_best_medium",0);
            case DIFF_HARD:
                return prefs.getLong("time_trial_best_hard",0);
            case DIFF_EXTREME:
                return prefs.getLong("time_trial_best_extreme",0);
            default:
                return 0;
        }
    }

    /**
     * An unknown difficulty writes nothing.
     */
    public static void setBestTime(Context context, int difficulty, long time) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        switch (difficulty){
            case DIFF_EASY:
                editor.putLong("time_trial_best_easy",time);
                break;
            case DIFF_MEDIUM:
                editor.putLong("time_trial_best_medium",time);
                break;
            case DIFF_HARD:
                editor.putLong("time_trial_best_hard",time);
                break;
            case DIFF_EXTREME:
                editor.putLong("time_trial_best_extreme",time);
                break;
        }
        editor.apply();
    }

    /**
     * An unknown difficulty falls back to the easy label instead of failing.
     */
    public static String getDifficultyName(Context context, int difficulty){
        switch (difficulty){
            case DIFF_EASY:
                return context.getResources().getString(R.string.diff_easy);
            case DIFF_MEDIUM:
                return context.getResources().getString(R.string.diff_medium);
            case DIFF_HARD:
                return context.getResources().getString(R.string.diff_hard);
            case DIFF_EXTREME:
                return context.getResources().getString(R.string.diff_extreme);
            default:
                return context.getResources().getString(R.string.diff_easy);
        }
    }

    /**
     * Zeroes only the four best times; the running total and per-word time keys are left
     * untouched.
     */
    public static void resetGameTimes(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("time_trial_best_easy", 0);
        editor.putLong("time_trial_best_medium", 0);
        editor.putLong("time_trial_best_hard", 0);
        editor.putLong("time_trial_best_extreme", 0);
        editor.apply();
    }
}
