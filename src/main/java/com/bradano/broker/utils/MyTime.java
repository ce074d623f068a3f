package com.bradano.broker.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyTime {

	/**
	 * The current time as "yyyy-MM-dd HH:mm", e.g. shown as a list's last refresh time.
	 */
	public static String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
