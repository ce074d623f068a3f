/*
 * Builds server request URLs for sending an SMS code, registering and logging in, each by joining
 * url_local, a fixed endpoint path and the caller's values as query parameters; getFastLogin_Url
 * returns null.
 */
package com.bradano.broker.helper;

public class ContactUtil {
	// 1. 获取短信验证码
	public static String getSMS_url(String phoneNum) {
		String url = ContactUtil.url_local + "/api.php/User-send_reg_code.html?mobile=" + phoneNum;
		return url;
	}
	
	// 2. 注册
	public static String getRegister_Url(String phoneNum, String code) {
		String url = ContactUtil.url_local + "/api.php/User-do_reg.html?mobile=" + phoneNum + "&code=" + code;
		return url;
	}
	
	// 3. 普通登陆
	public static String getNormalLogin_Url(String phoneNum, String password) {
		String url = ContactUtil.url_local + "/api.php/User-do_login.html?mobile=" + phoneNum + "&password=" + password;
		return url;
	}
	
	// 4. 快捷登陆
	public static String getFastLogin_Url() {
		return null;
	}
	
	
	/**
	 * Base prefix shared by all three URL builders; values are appended verbatim, so a phone
	 * number of 138 gives a URL ending in mobile=138.
	 */
	public static final String url_local="https://192.168.0.107/jiashi";
	public static final String url2 = "https://broker.example/index.php?";
	public static final String pic_url = "https://broker.example/";

}
