package com.bradano.broker.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemHelper {

	public static boolean isConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * A unix time in seconds, e.g. "1420070400", as "yyyy-MM-dd HH:mm".
	 */
	public static String getTimeStr(String seconds) {
		return format(seconds, "yyyy-MM-dd HH:mm");
	}

	/**
	 * A unix time in seconds as "yyyy-MM-dd".
	 */
	public static String getTimeStr4(String seconds) {
		return format(seconds, "yyyy-MM-dd");
	}

	private static String format(String seconds, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds) * 1000));
	}
}
