/*
 * Plays one word of a Time Trial run. onCreate reads the difficulty, the run's word id list and a
 * zero-based level index from the Intent, then loads the word at that index from the database. It
 * builds a TimeTrialGame for that word, fills both letter grids from the game's arrays and starts
 * the timer. LettersAdapter gets this Activity as its Levelable, so it calls back into getGame,
 * setAdaptersToGridViews and wordGuessed. A correct guess hands the same list, index and
 * difficulty to WinningLevelActivity and closes this screen. Pausing, through onPause or back,
 * shows a pause menu whose resume and end buttons are handled in onClick.
 */
package org.sb.WordQuiz.TimeTrial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.sb.WordQuiz.Database.DatabaseSource;
import org.sb.WordQuiz.ExpandableHeightGridView;
import org.sb.WordQuiz.Game.LettersAdapter;
import org.sb.WordQuiz.Game.Levelable;
import org.sb.WordQuiz.Model.Game;
import org.sb.WordQuiz.Model.TimeTrialGame;
import org.sb.WordQuiz.R;
import org.sb.WordQuiz.StaticMethods;

/**
 * Activity activa cuando se esta jugando un nivel de Time Trial Game
 */

public class TimeTrialActivity extends Activity implements View.OnClickListener,
        Levelable {

    /**
     * Number of words in a run. It sets the "n / 10" label, and WinningLevelActivity treats index
     * MAX_LEVEL - 1 (9) as the last word.
     */
    public static final int MAX_LEVEL = 10;
    /**
     * Read from the Intent with DIFF_EASY as default, used for the screen title and passed on
     * unchanged to WinningLevelActivity.
     */
    private int difficulty;

    private TimeTrialGame game;
    private ExpandableHeightGridView gvGuessingWord, gvLetters;
    private TextView tvTime;
    private RelativeLayout rlPauseMenu;
    private int levelNumber;
    /**
     * Ids of every word in the run, carried from level to level through Intent extras; levelNumber
     * indexes into it.
     */
    public ArrayList<Long> wordsIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_level);
        difficulty = getIntent().getIntExtra("difficulty", TimeTrialGame.DIFF_EASY);
        // Unchecked cast of a Serializable extra; if the extra is missing or holds fewer than
        // levelNumber + 1 ids, the word lookup below throws.
        wordsIds = (ArrayList<Long>) getIntent().getSerializableExtra(
                "wordsIds");
        levelNumber = getIntent().getIntExtra("levelNumber", 0);
        configureViews();
        setBarTitle();
        // Built before the adapters and grid sizing because both read the game's letter arrays;
        // the timer starts only after the views are ready.
        game = TimeTrialGame
                .getInstance(
                        this,
                        DatabaseSource.getInstance(getApplicationContext())
                                .getWordById(wordsIds.get(levelNumber))
                                .getWord(), 0);
        setAdaptersToGridViews();
        setGridViewElementsCentered(gvGuessingWord,
                game.getGuessingLetters().length);
        setGridViewElementsCentered(gvLetters, game.getAvailableLetters().length);
        game.startTimer();
    }

    private void setBarTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_screen_title);
        tvTitle.setText(TimeTrialGame.getDifficultyName(
                getApplicationContext(), difficulty));
    }

    private void configureViews() {
        gvGuessingWord = (ExpandableHeightGridView) findViewById(R.id.gv_guessing_word);
        gvLetters = (ExpandableHeightGridView) findViewById(R.id.gv_letters);
        gvGuessingWord.setExpanded(true);
        gvLetters.setExpanded(true);
        // The clue counter view and its label are reused to show elapsed time, and the four hint
        // buttons are hidden for this mode.
        tvTime = (TextView) findViewById(R.id.tv_clues);
        rlPauseMenu = (RelativeLayout) findViewById(R.id.rl_pause_menu);
        TextView tvLevel = (TextView) findViewById(R.id.tv_level);
        findViewById(R.id.ib_fb).setVisibility(View.GONE);
        findViewById(R.id.ib_one_letter).setVisibility(View.GONE);
        findViewById(R.id.ib_all_letters).setVisibility(View.GONE);
        findViewById(R.id.ib_remove_incorrect).setVisibility(View.GONE);
        findViewById(R.id.ib_clear_letters).setOnClickListener(this);
        findViewById(R.id.b_resume_game).setOnClickListener(this);
        findViewById(R.id.b_end_game).setOnClickListener(this);
        findViewById(R.id.b_like).setOnClickListener(this);
        tvTime.setText("0:00");
        // The label is one-based, so index 0 shows "1 / 10".
        tvLevel.setText(Integer.toString(levelNumber + 1) + " / " + MAX_LEVEL);
        TextView tvClues = (TextView) findViewById(R.id.tv_clues_label);
        tvClues.setText(R.string.time);
    }

    private LettersAdapter getGuessingWordAdapter() {
        String[] guessingLetters = game.getGuessingLetters();
        return new LettersAdapter(getApplicationContext(),
                R.layout.game_guessing_letter_grid, guessingLetters, this);
    }

    @Override
    public Game getGame() {
        return game;
    }

    /**
     * Called from TimeTrialTimerTask.run, which runs on the java.util.Timer thread, so the text
     * update is posted to the UI thread. The shown value is read back from TimeTrialGame after the
     * task has added time with addActualTime.
     */
    public void refreshTime() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String time = StaticMethods
                        .formatDuration(TimeTrialGame
                                .getActualTime(getApplicationContext()));
                tvTime.setText(time);
            }
        });
    }

    /**
     * Pausa el juego y muestra el menu si la palabra no fue adivinada
     */

    private void pauseGame() {
        // Once the word is guessed the game is still paused, but the menu stays hidden.
        game.pause();
        if (!game.isWordGuessed())
            rlPauseMenu.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each time the Activity leaves the foreground the game is paused, and unless the word was
        // guessed the pause menu is showing on return.
        pauseGame();
    }

    private LettersAdapter getLettersAdapter() {
        String[] availableLetters = game.getAvailableLetters();
        return new LettersAdapter(getApplicationContext(),
                R.layout.game_available_letter_grid, availableLetters, this);
    }

    /**
     * New adapters are built from the game's current letter arrays on every call: from onCreate,
     * after clearing letters, and through Levelable when the adapter asks.
     */
    @Override
    public void setAdaptersToGridViews() {
        LettersAdapter guessingWordAdapter = getGuessingWordAdapter();
        LettersAdapter availableLettersAdapter = getLettersAdapter();
        gvGuessingWord.setAdapter(guessingWordAdapter);
        gvLetters.setAdapter(availableLettersAdapter);
        gvGuessingWord.setGravity(Gravity.CENTER);
    }

    @Override
    public void wordGuessed() {
        // Whether the guess is right is decided by the game. If it is, the run's state is
        // forwarded so WinningLevelActivity can show the word and start the next index.
        if (game.checkGuessedWord()) {
            game.wordGuessed();
            Intent intent = new Intent(getApplicationContext(),
                    WinningLevelActivity.class);
            intent.putExtra("wordsIds", wordsIds);
            intent.putExtra("levelNumber", levelNumber);
            intent.putExtra("difficulty", difficulty);
            startActivity(intent);
            // Finishing keeps the solved level off the back stack, so back from the win screen
            // cannot return to it.
            finish();
        } else {
            // A wrong guess leaves the letters in place; the toast and the bad animation on the
            // guessing grid are the only feedback.
            StaticMethods.showCustomToast(this,
                    getString(R.string.wrong_answer));

            Animation animation = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.bad);
            gvGuessingWord.startAnimation(animation);
        }
    }

    /**
     * Sizes a grid so its letters sit centred on screen. Cells are 40 by 10 scaled pixels, and the
     * column count is what fits in the screen width minus the selector padding. The leftover width
     * is split into equal side padding.
     */
    public void setGridViewElementsCentered(final GridView grid,
                                            final int elements) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        float density = metrics.scaledDensity;

        Rect padding = new Rect();
        grid.getSelector().getPadding(padding);

        int extraWidth = padding.left + padding.right;
        int columnWidth = (int) Math.floor(40 * density);
        int spacing = (int) Math.floor(10 * density);

        /**
         * Se calcula la cantidad de columnas
         */

        int columns = (int) Math.floor((width - extraWidth + spacing) * 1.0f
                / (columnWidth + spacing));

        /**
         * Si la cantidad de letras es mayor a la cantidad de columnas calculadas,
         * el total va a ser el ancho y espaciado anterior calculado mas el extraWidth
         * Si la cantidad de letras es menor a la cantidad de columnas calculada, el total
         * va a ser la cantidad de columnas con el width y el espaciado mas el extraWidth.
         * La idea es obtener el extraWidth que queda asi hacer un padding igual a este y
         * centrar las letras
         */

        int total;
        // Worked example, width 1080, density 3, no selector padding: columnWidth 120, spacing 30,
        // columns = floor(1110 / 150) = 7. With 5 letters the total is 5*120 + 4*30 = 720, so
        // padExtra is 360. With 9 letters the total is 7*120 + 6*30 = 1020, so padExtra is 60.
        if (columns > elements) {
            total = (elements * columnWidth) + ((elements - 1) * spacing)
                    + extraWidth;
        } else {
            total = (columns * columnWidth) + ((columns - 1) * spacing)
                    + extraWidth;
        }
        int padExtra = width - total;

        // Never more columns than letters, so a short word leaves no empty cells that would push
        // it off centre.
        grid.setNumColumns(Math.min(columns, elements));
        grid.setColumnWidth(columnWidth);
        grid.setVerticalSpacing(spacing);
        grid.setHorizontalSpacing(spacing);

        // Half the leftover goes to each side (180 px per side in the 5-letter example); top and
        // bottom padding equal the spacing.
        grid.setPadding(padExtra / 2, spacing, padExtra / 2, spacing);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_clear_letters:
                // The adapters are rebuilt after clearing so the grids show the game's state after
                // the clear.
                game.clearAllLetters();
                setAdaptersToGridViews();
                break;
            case R.id.b_resume_game:
                // The menu is hidden before resuming, the reverse of pauseGame.
                rlPauseMenu.setVisibility(View.GONE);
                game.resume();
                break;
            case R.id.b_end_game:
                showEndGameDialog(this, getApplicationContext());
                break;
            case R.id.b_like:
                // The Facebook intent is only started when StaticMethods.isOnline reports a
                // connection; otherwise a long toast is shown.
                if (StaticMethods.isOnline(this))
                    startActivity(StaticMethods
                            .getFacebookIntent(getApplicationContext()));
                else
                    Toast.makeText(this, R.string.no_internet,
                            Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Muestra un dialogo emergente consultando si se desea abandonar el juego.
     * Nos sirve si queremos que funcione desde otra Activity que no sea esta,
     * por eso pedimos una activity y un context como parametros
     *
     * @param activity Activity que llama al dialogo
     * @param context  Context de donde se llama al dialogo
     */

    public static void showEndGameDialog(final Activity activity,
                                         final Context context) {
        // Yes finishes whichever Activity was passed in, not necessarily this one; No only cancels
        // the dialog.
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    activity.finish();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.cancel();
                    break;
            }
        };

        // The builder takes the Activity because an AlertDialog needs an Activity window; the
        // context is used only to look up strings.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity);
        builder.setMessage(
                context.getResources().getString(R.string.end_game_dialog))
                .setTitle(
                        context.getResources()
                                .getString(R.string.end_game))
                .setPositiveButton(
                        context.getResources().getText(R.string.yes),
                        dialogClickListener)
                .setNegativeButton(
                        context.getResources().getText(R.string.no),
                        dialogClickListener).show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen; it only pauses. Leaving goes
        // through the pause menu's end button and its dialog.
        pauseGame();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The game is destroyed only when the Activity itself is destroyed, not on pause.
        game.destroy();
    }

}
