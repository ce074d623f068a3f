/*
 * Logs text at info level under tag 123 and shows short Toasts through the application context.
 */
package com.bradano.broker.helper;

import android.util.Log;
import android.widget.Toast;

import com.bradano.broker.base.BaseApplication;

public class Test {
	public static void log(String text) {
		Log.i("123", text);
	}
	public static void toast(String text) {
		Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
	}
}
