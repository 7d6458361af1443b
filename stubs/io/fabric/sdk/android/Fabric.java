package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for Fabric, which no registry serves: it only remembers that it was started.
 */
public class Fabric {

	private static boolean initialized = false;

	public static void with(Context context, Crashlytics... kits) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
