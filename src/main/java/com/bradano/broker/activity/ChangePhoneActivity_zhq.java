/*
 * Changes the account's mobile number in two steps. First getSMS checks the number, posts it to
 * request a verification SMS and starts a 60-second countdown on the get-code label. Then
 * fastRegister posts the same number with the typed code. Both requests build their form through
 * phoneParams from the shared phoneNum and session_id fields, and session_id is read only once in
 * init. The running timer is cancelled when a new code is requested and when the activity is
 * destroyed.
 */
package com.bradano.broker.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonParser;
import com.bradano.broker.R;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.bean.Userinfo;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.utils.AbStrUtil;
import com.bradano.broker.utils.AbToastUtil;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.ShareUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * init never calls setContentView; the layout comes from this annotation when ViewUtils.inject
 * runs.
 */
@ContentView(R.layout.activity_fast_register_zhq)
public class ChangePhoneActivity_zhq extends BaseActivtiy {
	@ViewInject(R.id.fast_register_phone_edt)
	private EditText phoneEdt;
	@ViewInject(R.id.fast_register_verification_edt)
	private EditText verifiEdt;
	@ViewInject(R.id.fast_register_get_verification)
	private TextView verifyTextView;
	@ViewInject(R.id.fast_register_agree_jiashi51_protocol)
	private CheckBox agreeProtocol;
	@ViewInject(R.id.title_right)
	private TextView phone;
	@ViewInject(R.id.title_center)
	private TextView title;

	private String phoneNum, verfication;
	private Userinfo userinfo;
	private boolean onValidation = false;
	private Dialog dialog;
	private CountDownTimer timer;
	/**
	 * Seconds left in the current countdown. The timer callbacks share it, and it is reset to 60
	 * before each new countdown and again when one ends.
	 */
	int second = 60;
	private String TAG = "ChangePhone";
	/** 网络请求 */
	private BaseApplication application;
	/** 用户登录SessionId */
	private String session_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		loadData();
	}

	@Override
	public void init() {
		ViewUtils.inject(this);
		title.setText("修改手机");
		phone.setText("普通登陆");
		application = (BaseApplication) getApplicationContext();
		session_id = new ShareUtil(this).GetContent(AppConfig.SessId);
	}

	@Override
	public void loadData() {
		
	}

	@OnClick({ R.id.title_left, R.id.fast_register_get_verification, R.id.fast_register_agree_jiashi51_protocol,
			R.id.fast_register_protocol, R.id.fast_register_register })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.fast_register_get_verification:
			getSMS();
			break;
		case R.id.fast_register_register:
			fastRegister();
			break;
		}
	}
	
	private void fastRegister() {
		phoneNum = phoneEdt.getText().toString().trim();
		verfication = verifiEdt.getText().toString().trim();
		// The checks run in order and stop at the first failure: an empty number, then a number
		// that AbStrUtil.isMobileNo rejects, then an empty code.
		if (phoneNum.length()==0){
			AbToastUtil.showToast(this,"请输入手机号码！");
		}else if(!AbStrUtil.isMobileNo(phoneNum)) {
			AbToastUtil.showToast(this,"请输入正确的手机号码！");
		}else if(AbStrUtil.isEmpty(verfication)) {
			AbToastUtil.showToast(this,"请输入短信验证码！");
		}else{
			String url = "https://broker.example/index.php?m=Api&a=changeMobile";
			application.addToRequestQueue(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// When the reply is accepted, the server's msg string is shown as a toast and
					// the screen stays open.
					if (LoginActivity_zhq.check_response(ChangePhoneActivity_zhq.this, response)) {
						AbToastUtil.showToast(ChangePhoneActivity_zhq.this, new JsonParser().parse(response).getAsJsonObject().get("msg").getAsString());
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					AbToastUtil.showToast(ChangePhoneActivity_zhq.this, AppConfig.NET_Error);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> map = phoneParams();
					map.put("code", verfication);
					return map;
				}
			}, TAG);
		}
	}

	private Map<String, String> phoneParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sess_id", session_id);
		map.put("phone", phoneNum);
		return map;
	}

	private void getSMS() {
		phoneNum = phoneEdt.getText().toString().trim();
		if (phoneNum.length()==0){
			AbToastUtil.showToast(this,"请输入手机号码！");
		}else if(!AbStrUtil.isMobileNo(phoneNum)) {
			AbToastUtil.showToast(this,"请输入正确的手机号码！");
		}else{
			// 获取验证码
			String url = "https://broker.example/index.php?m=Api&a=changeMobileSMS";
			final StringRequest stringRequest = new StringRequest(Request.Method.POST,url, 
					new Response.Listener<String>() {
				@Override
				public void onResponse(String arg0) {
					// The reply is handled only through check_response. A network error is
					// ignored, and the countdown below starts whatever the request's outcome.
					LoginActivity_zhq.check_response(ChangePhoneActivity_zhq.this, arg0);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					return phoneParams();
				}
			};
			application.addToRequestQueue(stringRequest, TAG);
			
			// Without this, two timers would both decrement the shared second field and the label
			// would drop two per second.
			if (timer != null) {// 重新获取时结束上一次倒计时
				timer.cancel();
			}
			second = 60;
			 // The timer runs 60000 ms with a tick every 1000 ms. second is decremented before it
			 // is shown, so starting from 60 the label reads 59秒后重新获取, then 58, and so on.
			 timer = new CountDownTimer(60000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						second = second - 1;
						verifyTextView.setText(second + "秒后重新获取");
						verifyTextView.setBackgroundColor(0xff4c5873);
					}

					@Override
					public void onFinish() {
						second = 60;
						onValidation = false;
						verifyTextView.setText("重新获取");
						verifyTextView.setBackgroundColor(0xffff4500);
					}
				};
				
				timer.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so its callbacks no longer update verifyTextView after the activity is
		// gone.
		if (timer != null) {
			timer.cancel();
		}
	}
}
