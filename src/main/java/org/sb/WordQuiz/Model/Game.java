/*
 * Holds one word-guessing round as two letter arrays: blanks for the answer, and a sorted pool
 * holding the word's letters plus random extras. In both arrays an empty string marks a free slot.
 * Moves go through addToGuessed, removeFromGuessed and the swap methods, and checkGuessedWord
 * compares the joined blanks with the upper-cased word. The clue methods first charge their cost
 * through Clues, then fill or clear blanks. One instance is shared through getInstance until
 * createNewGame drops it.
 */
package org.sb.WordQuiz.Model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.sb.WordQuiz.R;

public class Game {

    /**
     * One entry per letter of the word; "" means that blank is still open.
     */
    private String[] guessingLetters;
    /**
     * Tiles shown to the player; "" marks a tile that was moved into the blanks or consumed by a
     * clue.
     */
    private String[] availableLetters;
    protected static Game instance = null;
    private String guessingWord;
    private int extraLetters;

    // Ob einer der Buchstaben aktuell ausgewählt wurde
    private boolean selectedAvailable;
    private boolean selectedGuessing;
    /**
     * Index into whichever array the set flag names; reset to -1 after each swap.
     */
    private int selectedPosition;

    protected Game(String guessingWord, int extraLetters) {
        this.guessingWord = guessingWord.toUpperCase();
        selectedAvailable = false;
        selectedGuessing = false;
        this.extraLetters = extraLetters;
        setGuessingLetters(this.guessingWord.length());
        setAvailableLetters();
    }

    private void setGuessingLetters(int letters) {
        guessingLetters = new String[letters];
        for (int i = 0; i < letters; i++) {
            guessingLetters[i] = "";
        }
    }

    /**
     * The arguments are used only when no instance exists; with a game already held they are
     * ignored, so createNewGame has to run before a different word can start.
     */
    public static Game getInstance(String guessingWord, int extraLetters) {
        if (instance == null) {
            instance = new Game(guessingWord, extraLetters);
        }
        return instance;
    }

    public static void createNewGame() {
        instance = null;
    }

    public void clearAllLetters() {
        setGuessingLetters(guessingWord.length());
        setAvailableLetters();
    }

    private void setAvailableLetters() {
        // split("") yields no leading empty string, so every letter stays in the pool. For "CAT"
        // plus 2 extras the pool has 5 letters, sorted alphabetically so the word is not shown in
        // order.
        availableLetters = (guessingWord + addExtraLetters(extraLetters)).split("");
        Arrays.sort(availableLetters);
    }

    /**
     * Returns the letter in the given blank to the first open pool slot; tapping an open blank
     * does nothing, and if no pool slot is open the letter stays where it is.
     */
    public void removeFromGuessed(int guessedIndex) {
        if (guessingLetters[guessedIndex].isEmpty()) {
            return;
        }
        for (int i = 0; i < availableLetters.length; i++) {
            if (availableLetters[i].isEmpty()) {
                availableLetters[i] = guessingLetters[guessedIndex];
                guessingLetters[guessedIndex] = "";
                break;
            }
        }
    }

    private boolean isGuessedFull() {
        for (int i = 0; i < guessingLetters.length; i++) {
            if (guessingLetters[i].isEmpty()) {
                return false;
            }
        }
        return true;
    }

    // Returns true if full
    public boolean addToGuessed(int availableIndex) {
        // Tapping a tile that was already used returns false and changes nothing.
        if (availableLetters[availableIndex].isEmpty()) {
            return false;
        }
        // Fills the leftmost open blank: with "CAT" and blanks ["C","",""], tapping a "T" tile
        // gives ["C","T",""], and isGuessedFull then returns false. If no blank is open, the tile
        // stays in the pool.
        for (int i = 0; i < guessingLetters.length; i++) {
            if (guessingLetters[i].isEmpty()) {
                guessingLetters[i] = availableLetters[availableIndex];
                availableLetters[availableIndex] = "";
                break;
            }
        }
        return isGuessedFull();
    }

    private String addExtraLetters(int extras) {
        // Extras are drawn uniformly from these 25 letters with repeats allowed, so a round may
        // hold duplicates of letters already in the word.
        String letters[] = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "R", "S", "T", "U", "W", "V", "X", "Y", "Z"};
        StringBuilder builder = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < extras; i++) {
            builder.append(letters[random.nextInt(letters.length)]);
        }
        return builder.toString();
    }

    public String[] getGuessingLetters() {
        return guessingLetters;
    }

    public String[] getAvailableLetters() {
        return availableLetters;
    }

    /**
     * Exchanges the tapped blank with the previously selected blank or pool tile, as the flags
     * say, then clears the selection; when neither flag is set only the reset runs.
     */
    public void swapGuessing(int guessingIndex) {
        String temp = guessingLetters[guessingIndex];
        if (selectedGuessing) {
            guessingLetters[guessingIndex] = guessingLetters[selectedPosition];
            guessingLetters[selectedPosition] = temp;
        }
        if (selectedAvailable) {
            guessingLetters[guessingIndex] = availableLetters[selectedPosition];
            availableLetters[selectedPosition] = temp;
        }
        selectedAvailable = false;
        selectedGuessing = false;
        selectedPosition = -1;
    }

    /**
     * Same as swapGuessing, but the tapped slot is a pool tile.
     */
    public void swapAvailable(int availableIndex) {
        String temp = availableLetters[availableIndex];
        if (selectedGuessing) {
            availableLetters[availableIndex] = guessingLetters[selectedPosition];
            guessingLetters[selectedPosition] = temp;
        }
        if (selectedAvailable) {
            availableLetters[availableIndex] = availableLetters[selectedPosition];
            availableLetters[selectedPosition] = temp;
        }
        selectedAvailable = false;
        selectedGuessing = false;
        selectedPosition = -1;
    }

    /**
     * Open blanks add nothing to the joined string, so any open blank makes it shorter than the
     * word and the check fails.
     */
    public boolean checkGuessedWord() {
        return arrayToString(guessingLetters).equals(guessingWord);
    }

    private static String arrayToString(String[] array) {
        StringBuilder guessed = new StringBuilder();
        for (String s : array) {
            guessed.append(s);
        }
        return guessed.toString();
    }

    private ArrayList<Integer> findEmptyGuessing() {
        ArrayList<Integer> emptyIndexes = new ArrayList<>();
        for (int i = 0; i < guessingLetters.length; i++) {
            if (guessingLetters[i].isEmpty()) {
                emptyIndexes.add(i);
            }
        }
        return emptyIndexes;
    }

    private ArrayList<Integer> findIncorrectLetters() {
        ArrayList<Integer> incorrectIndexes = new ArrayList<>();
        for (int i = 0; i < guessingLetters.length; i++) {
            // Empty blanks also count as incorrect here, since "" never equals a letter.
            if (!guessingLetters[i].equals(Character.toString(guessingWord.charAt(i)))) {
                incorrectIndexes.add(i);
            }
        }
        return incorrectIndexes;
    }

    /**
     * Makes room for the correct letter at correctIndex: a matching pool tile is consumed first.
     * Otherwise the letter is taken from the first blank that holds it, and whatever sits at
     * correctIndex goes to an open pool slot. If the letter is in neither array, nothing is
     * cleared.
     */
    private void clearIncorrectLetter(int correctIndex) {
        String correctLetter = Character.toString(guessingWord.charAt(correctIndex));
        for (int i = 0; i < availableLetters.length; i++) {
            if (availableLetters[i].equals(correctLetter)) {
                availableLetters[i] = "";
                return;
            }
        }
        for (int i = 0; i < guessingLetters.length; i++) {
            if (guessingLetters[i].equals(correctLetter)) {
                swapToEmptyAvailable(guessingLetters[correctIndex]);
                guessingLetters[i] = "";
                return;
            }
        }
    }

    private void swapToEmptyAvailable(String incorrectLetter) {
        for (int i = 0; i < availableLetters.length; i++) {
            if (availableLetters[i].isEmpty()) {
                availableLetters[i] = incorrectLetter;
                return;
            }
        }
    }

    /* Clue functions here */

    public boolean canDoClueOneLetter() {
        return findEmptyGuessing().size() > 0;
    }

    public boolean clueOneLetter(Context context) {
        // Points are deducted before the open-blank check, so a call with every blank filled still
        // costs POINTS_ONE_LETTER; canDoClueOneLetter and Clues.canSubtractClues let the caller
        // check first.
        Clues.subtractClues(context, Clues.POINTS_ONE_LETTER);
        ArrayList<Integer> emptyBlanks = findEmptyGuessing();
        if (emptyBlanks.size() > 0) {
            Random random = new Random();
            // Picks one open blank uniformly: with open blanks at indexes 1 and 4, each has a
            // one-in-two chance.
            int index = emptyBlanks.get(random.nextInt(emptyBlanks.size()));
            // Has to run before the blank is filled, so the revealed letter is taken out of the
            // pool or another blank and is not shown twice.
            clearIncorrectLetter(index);
            guessingLetters[index] = Character.toString(guessingWord.charAt(index));
        }
        return isGuessedFull();
    }

    public String getAllLetters() {
        // Lists filled blanks first, then remaining pool tiles, each followed by ", ", with the
        // last separator cut off: blanks ["C","",""] and pool ["A","","T","X"] give "C, A, T, X".
        StringBuilder letters = new StringBuilder();
        for (String letter : guessingLetters) {
            if (!letter.isEmpty()) {
                letters.append(letter).append(", ");
            }
        }
        for (String letter : availableLetters) {
            if (!letter.isEmpty()) {
                letters.append(letter).append(", ");
            }
        }
        // With no letter anywhere the builder is empty, the start index is -2, and delete throws
        // StringIndexOutOfBoundsException.
        return letters.delete(letters.length() - 2, letters.length()).toString();
    }

    public void clueRemoveIncorrectLetters(Context context) {
        Clues.subtractClues(context, Clues.POINTS_REMOVE_INCORRECT);
        ArrayList<Integer> incorrects = findIncorrectLetters();
        // Each listed letter goes back to the first open pool slot before its blank is cleared;
        // for blanks that were already open the moved value is "", so they stay open and no pool
        // slot changes.
        for (int incorrect : incorrects) {
            String incorrectLetter = guessingLetters[incorrect];
            for (int i = 0; i < availableLetters.length; i++) {
                if (availableLetters[i].isEmpty()) {
                    availableLetters[i] = incorrectLetter;
                    break;
                }
            }
            guessingLetters[incorrect] = "";
        }
    }

    public void clueAllLetters(Context context) {
        // Reveals the whole word and empties the pool, extras included, so no tile is left to tap.
        Clues.subtractClues(context, Clues.POINTS_ALL_LETTERS);
        for (int i = 0; i < guessingLetters.length; i++) {
            guessingLetters[i] = Character.toString(guessingWord.charAt(i));
        }
        for (int i = 0; i < availableLetters.length; i++) {
            availableLetters[i] = "";
        }
    }

    public static String getAwesomeText(Context context) {
        String[] texts = context.getResources().getStringArray(R.array.awesomes);
        Random rand = new Random();
        return texts[rand.nextInt(texts.length)];
    }

    public static int getAwesomeColor(Context context) {
        Random rand = new Random();
        // nextInt(9) yields 0 to 8 with equal chance and each value maps to one color, so the
        // return after the switch is not reached at run time.
        switch (rand.nextInt(9)) {
            case 0: {
                return context.getResources().getColor(R.color.start_green);
            }
            case 1: {
                return context.getResources().getColor(R.color.start_orange);
            }
            case 2: {
                return context.getResources().getColor(R.color.start_red);
            }
            case 3: {
                return context.getResources().getColor(R.color.start_cyan);
            }
            case 4: {
                return context.getResources().getColor(R.color.start_black);
            }
            case 5: {
                return context.getResources().getColor(R.color.start_blue);
            }
            case 6: {
                return context.getResources().getColor(R.color.start_brown);
            }
            case 7: {
                return context.getResources().getColor(R.color.start_dark_brown);
            }
            case 8: {
                return context.getResources().getColor(R.color.start_pink);
            }
        }
        return context.getResources().getColor(R.color.start_green);
    }

    public static void resetGamePreferences(Context context) {
        // Only the clue balance goes back to CLUE_START_NUMBER; the free_clues flag keeps its
        // value.
        Clues.setClues(context, Clues.CLUE_START_NUMBER);
    }

}
