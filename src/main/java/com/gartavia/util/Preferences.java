/*
 * Thin helpers over the default SharedPreferences. Reads take the caller's context, while
 * putString always writes through the ChatApplication instance and saves asynchronously with
 * apply.
 */
package com.gartavia.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.gartavia.ChatApplication;

public class Preferences {

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}

	public static void putString(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(ChatApplication.getInstance()).edit().putString(key, value).apply();
	}
}
