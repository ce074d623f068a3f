package com.bradano.broker.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in one SharedPreferences file.
 */
public class ShareUtil {

	private SharedPreferences sp;

	public ShareUtil(Context context) {
		sp = context.getSharedPreferences("broker", Context.MODE_PRIVATE);
	}

	/**
	 * The stored value, or null when the key is absent.
	 */
	public String GetContent(String key) {
		return sp.getString(key, null);
	}

	/**
	 * Stores the value; a null value removes the key.
	 */
	public void SetContent(String key, String value) {
		sp.edit().putString(key, value).apply();
	}
}
