/*
 * Maps level numbers to display colors and decides whether a level is still locked. getLevelColor
 * reads a start, end and text color from resources and wraps them in a LevelColor, falling back to
 * the green set. isBlocked compares the number of guessed words from DatabaseSource with the
 * threshold from noWordsEnableLevel, so higher levels open as more words are guessed.
 */
package org.sb.WordQuiz.Model;

import android.content.Context;

import org.sb.WordQuiz.Database.DatabaseSource;
import org.sb.WordQuiz.R;
import org.sb.WordQuiz.Structures.LevelColor;

public class Level {

    /**
     * Guessed-word totals needed to unlock levels 5 to 10, rising by 50 per level; no other level
     * has a threshold.
     */
    public static final int ENABLE_WORDS_NUMBER_LEVEL_5 = 50;
    public static final int ENABLE_WORDS_NUMBER_LEVEL_6 = 100;
    public static final int ENABLE_WORDS_NUMBER_LEVEL_7 = 150;
    public static final int ENABLE_WORDS_NUMBER_LEVEL_8 = 200;
    public static final int ENABLE_WORDS_NUMBER_LEVEL_9 = 250;
    public static final int ENABLE_WORDS_NUMBER_LEVEL_10 = 300;

    public static LevelColor getLevelColor(Context context, int level) {
        // The green set is kept for any level without a case below, such as 1 to 3, 0, negative
        // numbers or numbers above 13.
        int color_start = context.getResources().getColor(R.color.start_green);
        int color_end = context.getResources().getColor(R.color.end_green);
        int color_text = context.getResources().getColor(R.color.text_green);
        switch (level) {

            case 4:  {
                color_start = context.getResources().getColor(R.color.start_violet);
                color_end = context.getResources().getColor(R.color.end_violet);
                color_text = context.getResources().getColor(R.color.text_violet);
                break;
            }
            case 5: {
                color_start = context.getResources().getColor(R.color.start_orange);
                color_end = context.getResources().getColor(R.color.end_orange);
                color_text = context.getResources().getColor(R.color.text_orange);
                break;
            }
            case 6: {
                color_start = context.getResources().getColor(R.color.start_red);
                color_end = context.getResources().getColor(R.color.end_red);
                color_text = context.getResources().getColor(R.color.text_red);
                break;
            }
            case 7: {
                color_start = context.getResources().getColor(R.color.start_black);
                color_end = context.getResources().getColor(R.color.end_black);
                color_text = context.getResources().getColor(R.color.text_black);
                break;
            }
            case 8: {
                color_start = context.getResources().getColor(R.color.start_brown);
                color_end = context.getResources().getColor(R.color.end_brown);
                color_text = context.getResources().getColor(R.color.text_brown);
                break;
            }
            case 9: {
                color_start = context.getResources().getColor(R.color.start_cyan);
                color_end = context.getResources().getColor(R.color.end_cyan);
                color_text = context.getResources().getColor(R.color.text_cyan);
                break;
            }
            case 10: {
                color_start = context.getResources().getColor(R.color.start_blue);
                color_end = context.getResources().getColor(R.color.end_blue);
                color_text = context.getResources().getColor(R.color.text_blue);
                break;
            }
            case 11: {
                color_start = context.getResources().getColor(R.color.start_yellow);
                color_end = context.getResources().getColor(R.color.end_yellow);
                color_text = context.getResources().getColor(R.color.text_yellow);
                break;
            }
            case 12: {
                color_start = context.getResources().getColor(R.color.start_pink);
                color_end = context.getResources().getColor(R.color.end_pink);
                color_text = context.getResources().getColor(R.color.text_pink);
                break;
            }

            case 13: {
                color_start = context.getResources().getColor(R.color.start_dark_brown);
                color_end = context.getResources().getColor(R.color.end_dark_brown);
                color_text = context.getResources().getColor(R.color.text_dark_brown);
            }
        }
        // The three values are passed in the order start, end, text, as read from the matching
        // resource families above.
        return new LevelColor(color_start, color_end, color_text);
    }

    public static boolean isBlocked(Context context, int level) {
        DatabaseSource databaseSource = DatabaseSource.getInstance(context);
        // The total is the size of the list getAllGuessedWords returns, so every call queries the
        // database afresh.
        int words = databaseSource.getAllGuessedWords().size();
        int requiredWords = Level.noWordsEnableLevel(level);
        // Strictly less-than: with 120 guessed words, level 6 (needs 100) is open and level 7
        // (needs 150) is blocked, and exactly 150 opens level 7. Levels whose threshold is 0 are
        // never blocked, since a list size cannot be negative.
        return words < requiredWords;
    }

    public static int noWordsEnableLevel(int level) {
        // Each case returns directly, so no break is needed between them.
        switch (level) {
            case 5: return ENABLE_WORDS_NUMBER_LEVEL_5;
            case 6: return ENABLE_WORDS_NUMBER_LEVEL_6;
            case 7: return ENABLE_WORDS_NUMBER_LEVEL_7;
            case 8: return ENABLE_WORDS_NUMBER_LEVEL_8;
            case 9: return ENABLE_WORDS_NUMBER_LEVEL_9;
            case 10: return ENABLE_WORDS_NUMBER_LEVEL_10;
        }
        // Every level outside 5 to 10 falls through to here, which makes isBlocked report it as
        // open.
        return 0;
    }
}
