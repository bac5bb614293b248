/*
 * Writes error-level messages to Android's log under the single tag "Brisato".
 */
package com.brisato.lib.controller;

import android.util.Log;

public class GlobalLog {
	public static final String TAG = "Brisato";

	public static void e(String message) {
		Log.e(TAG, message);
	}
}
