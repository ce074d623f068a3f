package com.bradano.broker.utils;

/**
 * Preference keys, error texts and the request/result codes passed between activities.
 */
public class AppConfig {

	public static final String SessId = "sess_id";
	public static final String UserName = "user_name";
	public static final String UserPassWord = "user_password";
	public static final String isLogin = "is_login";
	public static final String isFirst = "is_first";
	public static final String RegisterSessId = "register_sess_id";
	public static final String Home_json = "home_json";
	public static final String Customer_json = "customer_json";
	public static final String Dynamic_json = "dynamic_json";

	public static final String NET_Error = "网络连接失败，请稍后重试！";
	public static final String SERVICE_Error = "服务器异常，请稍后重试！";

	public static final int REQUEST_LOGIN = 101;
	public static final int REQUEST_REGISTER = 102;
	public static final int REQUEST_LOGOUT = 103;
	public static final int REQUEST_UPDATA_UserInfo = 104;
	public static final int REQUEST_BandShop = 105;
	public static final int REQUEST_ChoseCity = 106;
	public static final int REQUEST_COSTERLOUPAN = 107;
	public static final int REQUEST_ADDCUSTOMER = 108;
	public static final int REQUEST_CUSTOMERDAIKAN = 109;
	public static final int REQUEST_SendDynamics = 110;
}
