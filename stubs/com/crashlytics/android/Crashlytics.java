package com.crashlytics.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import io.fabric.sdk.android.Fabric;

/**
 * Stand-in for Crashlytics, which no registry serves. With no report server, what is logged once
 * Fabric.with has run is written to the device log under the tag "Crashlytics", with the keys
 * set so far; before that it is dropped.
 */
public class Crashlytics {

	private static final String TAG = "Crashlytics";
	private static final Map<String, String> keys = new HashMap<>();

	public static void setString(String key, String value) {
		if (Fabric.isInitialized()) {
			keys.put(key, value);
		}
	}

	public static void log(String msg) {
		if (Fabric.isInitialized()) {
			Log.i(TAG, keys + " " + msg);
		}
	}

	public static void logException(Throwable throwable) {
		if (Fabric.isInitialized()) {
			Log.e(TAG, keys.toString(), throwable);
		}
	}
}
