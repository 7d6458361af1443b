/*
 * Shows a list dialog of share channels and acts on the chosen entry. showShareDialog must run
 * before any choice, since it stores the description that onClick later puts into the share text.
 * Entry 0 only checks connectivity and shows a toast when offline; entry 1 builds a plain-text
 * send intent and opens the system chooser. The title field starts as the app name and becomes the
 * intent subject, while the title passed to showShareDialog only labels the dialog.
 */
package org.sb.WordQuiz.Game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import org.sb.WordQuiz.R;
import org.sb.WordQuiz.StaticMethods;

public class ShareDialog implements DialogInterface.OnClickListener {
	
	private Activity activity;
	private Context context;
	private String title;
	private String description;
	
	public ShareDialog(Activity activity) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
		// This is the default share subject until setTitle replaces it.
		this.title = context.getString(R.string.app_name);
	}
	
	public void onCreate(Bundle savedInstanceState) {
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {	
        // which is the list position, matching the order in which entries are added in
        // showShareDialog.
        switch(which){
            case 0:
            	if (!StaticMethods.isOnline(context)) {
					StaticMethods.showCustomToast(activity, context.getString(R.string.no_internet));
				}
                break;
            case 1:
            	// The text is the description, then a string resource, then the store link, joined
            	// with no separator added here.
            	Intent shareIntent = createShareIntent(description+context.getResources().getString(R.string.game_level_share2)+StaticMethods.getGooglePlayLink(context));
            	activity.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.ask_friends)));
                break;
        }
	}
	
	private void publishFeedDialog() {
		Bundle params = new Bundle();
		params.putString("caption", this.title);
		params.putString("description", this.description);
		params.putString("link", StaticMethods.getGooglePlayLink(context));
	}
	
	public Intent createShareIntent(String description) {
	    Intent shareIntent = new Intent(Intent.ACTION_SEND);
	    shareIntent.setType("text/plain");
	    shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.title);
	    shareIntent.putExtra(Intent.EXTRA_TEXT, description);
	    return shareIntent;
	}
	
	public void showShareDialog(String title, String description) {
		
		// Kept in a field because onClick runs later and reads it from there.
		this.description = description;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);

        // add a list
        ArrayAdapter<String> shareChannels = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_singlechoice);
        shareChannels.add("Facebook");
        shareChannels.add(context.getResources().getString(R.string.other));
        // Cancel only dismisses the dialog, and no share runs.
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int id) {
		        dialog.dismiss();
		    }
        });

        builder.setAdapter(shareChannels, this);

        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
	}
}
