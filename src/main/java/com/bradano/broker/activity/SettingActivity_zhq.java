/*
 * Shows the settings screen and handles logging out. The exit button sends a logout request,
 * closes every open activity and reopens the login screen. Logout is static and takes a Context
 * and the application, so it can run without this activity's fields. Its callbacks clear the
 * stored session id, user name and password and set the login flag to logout through ShareUtil.
 * The request is asynchronous, so the activities are finished and login is started before any
 * response arrives, and the clearing happens later in a callback.
 */
package com.bradano.broker.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradano.broker.R;
import com.bradano.broker.base.ActivityManager;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.ShareUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity_zhq extends BaseActivtiy{
	@ViewInject(R.id.title_center)
	TextView title;
	@ViewInject(R.id.setting_exit)
	private Button setting_exit;
	private BaseApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		init();
		loadData();
	}

	@Override
	public void init() {
		// The layout is set here rather than in onCreate, so ViewUtils.inject on the next line can
		// find the views. Without it, title would be null when its text is set.
		setContentView(R.layout.activity_setting_zhq);
		ViewUtils.inject(this);
		application=(BaseApplication) getApplicationContext();
		title.setText("设置");
	}

	@Override
	public void loadData() {
	}

	@OnClick({R.id.title_left, R.id.setting_clear_cache, R.id.setting_check_update, R.id.setting_feedback,
			R.id.setting_help, R.id.setting_exit})
	@SuppressLint("InlinedApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_exit:
			// This only queues the request, so the stored credentials are still present when the
			// activities below are finished.
			Logout(this,application);
			//结束所有的Activity
			ActivityManager.getInstance().finishAllActivity();
			
			Intent intent=new Intent(SettingActivity_zhq.this, LoginActivity_zhq.class);
			// Passes the same type extra that the start pager sends when it opens the login
			// screen.
			intent.putExtra("type", "start");
			startActivity(intent);
			break;
		case R.id.title_left:
			finish();
			break;
		}
	}
	
	public static void Logout(final Context context,final BaseApplication application) {
		String Url = "https://broker.example/index.php?m=Api&a=logout";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, Url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// On success, local data is cleared only when check_response accepts the
						// body. A rejected body leaves the saved session, user name and password
						// in place, while a network error clears them below.
						if(LoginActivity_zhq.check_response(context, response)){
							ShareUtil shareUtil = new ShareUtil(context);
							shareUtil.SetContent(AppConfig.SessId, null);
							shareUtil.SetContent(AppConfig.isLogin, "logout");
							shareUtil.SetContent(AppConfig.UserName, null);
							shareUtil.SetContent(AppConfig.UserPassWord, null);
							showToast(context, "已退出");
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// 退出请求失败也清除本地登录信息
						ShareUtil shareUtil = new ShareUtil(context);
						shareUtil.SetContent(AppConfig.SessId, null);
						shareUtil.SetContent(AppConfig.isLogin, "logout");
						shareUtil.SetContent(AppConfig.UserName, null);
						shareUtil.SetContent(AppConfig.UserPassWord, null);
					}

				}) {
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// Reads the session id through a new ShareUtil built on the passed context,
				// because this static method has no instance field to use.
				ShareUtil shareUtil = new ShareUtil(context);
				String session = shareUtil.GetContent(AppConfig.SessId);
				map.put("sess_id", session);
				return map;
			}
		};
		// Queued without a tag, unlike the search request.
		application.addToRequestQueue(stringRequest);
	}
}
