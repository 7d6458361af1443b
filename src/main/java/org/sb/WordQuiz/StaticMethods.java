/*
 * Static helpers with no state of their own. Each takes the Context or Activity it needs and
 * either reads the connectivity state, shows a long toast, or builds a string or Intent from the
 * package name.
 */
package org.sb.WordQuiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.Locale;

/**
 * Helpers shared by the screens: connection check, toasts, store and Facebook links, and time
 * formatting.
 */
public class StaticMethods {

	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager)
			context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline, the same as a network that exists
		// but is not connected.
		return networkInfo != null && networkInfo.isConnected();
	}

	public static void showCustomToast(Activity activity, String text) {
		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
	}

	public static String getGooglePlayLink(Context context) {
		return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
	}

	public static Intent getFacebookIntent(Context context) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + context.getPackageName()));
	}

	/**
	 * Seconds as minutes and two-digit seconds, e.g. 75 gives "1:15".
	 */
	public static String formatDuration(long seconds) {
		// Integer division gives the minutes and the remainder the zero-padded seconds: 605 gives
		// "10:05". Minutes are not capped, so 3600 gives "60:00".
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}
}
