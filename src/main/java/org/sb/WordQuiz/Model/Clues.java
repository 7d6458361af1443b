/*
 * Stores the player's clue balance and a one-way free-clue flag in the app's default
 * SharedPreferences, so both persist across launches. The balance reads as CLUE_START_NUMBER until
 * it is first written. addClue credits it based on the guessed-word count from DatabaseSource.
 * subtractClues does no bounds check, so canSubtractClues is the check to run first.
 */
package org.sb.WordQuiz.Model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.sb.WordQuiz.Database.DatabaseSource;

public class Clues {

    public static final int CLUE_START_NUMBER = 35;
    public static final int POINTS_ONE_LETTER = 1;
    public static final int POINTS_REMOVE_INCORRECT = 3;
    public static final int POINTS_ALL_LETTERS = 5;

    public static boolean addClue(Context context) {
        DatabaseSource database_source = DatabaseSource.getInstance(context);
        int guessed_words = database_source.getAllGuessedWords().size();
        // Zero counts as a multiple of three: with 3 or 6 guessed words a clue is added and true
        // is returned, while with 4 or 5 nothing changes.
        if (guessed_words % 3 == 0) {
            setClues(context, getClues(context) + 1);
            return true;
        }
        return false;
    }

    public static void subtractClues(Context context, int clues) {
        setClues(context, getClues(context) - clues);
    }

    public static boolean canSubtractClues(Context context, int clues) {
        // Spending the exact balance is allowed: 5 clues minus a cost of 5 leaves 0, so this
        // returns true.
        if (getClues(context) - clues >= 0) {
            return true;
        } else {
            return false;
        }
    }

    public static void setClues(Context context, int clues) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("clues", clues);
        // apply updates the in-memory preferences at once and writes to disk later, so an
        // immediate getClues already sees the new value.
        editor.apply();
    }

    public static int getClues(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt("clues", CLUE_START_NUMBER);
    }

    public static void setFreeClues(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("free_clues", true);
        editor.apply();
    }

    public static boolean isFreeCluesUsed(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("free_clues", false);
    }

}
