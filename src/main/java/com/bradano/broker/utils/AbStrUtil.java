package com.bradano.broker.utils;

public class AbStrUtil {

	/**
	 * True for null or blank text.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * An 11-digit mainland mobile number, e.g. 13800138000.
	 */
	public static boolean isMobileNo(String str) {
		return str.matches("1[3-9]\\d{9}");
	}

	/**
	 * The length with each Chinese character counted as 2.
	 */
	public static int strLength(String str) {
		int length = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			length += c >= '\u0391' && c <= '\uFFE5' ? 2 : 1;
		}
		return length;
	}
}
