package com.bradano.broker.utils;

import android.util.Log;

import java.util.Map;

public class MyLog {

	public static void logUrl(String msg) {
		Log.i("url", mask(msg));
	}

	/**
	 * A failed upload passes null here; Log refuses a null message, so it is written as "null".
	 */
	public static void logResponse(String msg) {
		Log.i("response", mask(String.valueOf(msg)));
	}

	/**
	 * A session id, in a URL's query or in a JSON reply, is written as ***.
	 */
	private static String mask(String msg) {
		return msg.replaceAll("(sess_id=|\"sess_id\":\")[^&\"]*", "$1***");
	}

	public static void logError(String msg) {
		Log.e("error", msg);
	}

	/**
	 * Logs each key and value; the session id is not written out.
	 */
	public static void LogMap(Map<String, String> map) {
		for (Map.Entry<String, String> entry : map.entrySet()) {
			Log.i("params", entry.getKey() + "="
					+ ("sess_id".equals(entry.getKey()) ? "***" : entry.getValue()));
		}
	}
}
