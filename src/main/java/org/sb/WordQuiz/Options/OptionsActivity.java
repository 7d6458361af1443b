/*
 * Shows the options screen and sends all six of its buttons through one onClick switch on the view
 * id. The buttons open statistics, rate the app in the store, confirm a game reset, open a social
 * page, show the privacy policy in a browser and open the consents screen. Rating and the social
 * page first check for a connection. A confirmed reset clears guessed words, Game preferences and
 * time-trial best times.
 */
package org.sb.WordQuiz.Options;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.brasavex.libraries.consents.ConsentsConfig;
import com.brasavex.libraries.consents.ui.ConsentActivity;

import org.sb.WordQuiz.Database.DatabaseSource;
import org.sb.WordQuiz.Model.Game;
import org.sb.WordQuiz.Model.TimeTrialGame;
import org.sb.WordQuiz.R;
import org.sb.WordQuiz.StaticMethods;

public class OptionsActivity extends Activity implements View.OnClickListener {

    /**
     * This activity is the listener for all six buttons, so each id also needs a case in onClick
     * or its click does nothing.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options);

        findViewById(R.id.b_statistics).setOnClickListener(this);
        findViewById(R.id.b_rate).setOnClickListener(this);
        findViewById(R.id.b_reset_game).setOnClickListener(this);
        findViewById(R.id.b_like).setOnClickListener(this);
        findViewById(R.id.bPrivacyPolicy).setOnClickListener(this);
        findViewById(R.id.bConsents).setOnClickListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_statistics:
                startActivity(new Intent(getApplicationContext(), StatisticsActivity.class));
                break;
            case R.id.b_rate:
                // Offline, this branch shows StaticMethods' custom toast, while the social-page
                // branch below uses a standard long Toast.
                if(StaticMethods.isOnline(this)) {
                    rateApp();
                } else {
                    StaticMethods.showCustomToast(this, getResources().getString(R.string.no_internet));
                }
                break;
            case R.id.b_reset_game:
                showResetGameDialog();
                break;
            case R.id.b_like:
                if (StaticMethods.isOnline(this)) {
                    startActivity(StaticMethods.getFacebookIntent(getApplicationContext()));
                } else {
                    Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.bPrivacyPolicy:
                // Opened with ACTION_VIEW and no connection check or ActivityNotFoundException
                // handling.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.quizmaker.example/privacy-policy/"));
                startActivity(intent);
                break;
            case R.id.bConsents:
                // A finish callback that takes no action is registered before ConsentActivity
                // opens, so finishing the consent flow returns here without extra steps.
                ConsentsConfig.INSTANCE.onConsentsFinished(activity -> {

                });
                startActivity(new Intent(this, ConsentActivity.class));
                break;
        }
    }

    /**
     * Tries the store app through the market: scheme first. If no app handles it,
     * ActivityNotFoundException is logged and the same package id is opened as a web store page,
     * whose startActivity is not guarded.
     */
    private void rateApp(){
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Crashlytics.logException(e);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }

    /**
     * One listener serves both buttons by switching on which. Positive runs resetGame, and
     * negative cancels. Dismissing the dialog any other way resets nothing.
     */
    private void showResetGameDialog(){
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    //Yes button clicked
                    OptionsActivity.this.resetGame();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    dialog.cancel();
                    break;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.dialog_reset_game))
                .setTitle(getResources().getString(R.string.b_reset_game))
                .setPositiveButton(getResources().getText(R.string.yes), dialogClickListener)
                .setNegativeButton(getResources().getText(R.string.no), dialogClickListener)
                .show();

    }


    /**
     * Clears the guessed-words table, then Game's preferences, then the time-trial best times, and
     * only then shows the confirmation toast.
     */
    private void resetGame(){
        DatabaseSource.getInstance(getApplicationContext()).eraseTableGuessed();
        Game.resetGamePreferences(getApplicationContext());
        TimeTrialGame.resetGameTimes(getApplicationContext());

        StaticMethods.showCustomToast(this, getResources().getString(R.string.game_reseted));
    }
}
