/*
 * Splash screen that routes the user on launch. With no stored isFirst value it goes straight to
 * StartPagerActivity; otherwise it fades the splash view in and, when the fade ends, checks
 * connectivity and the stored session id. With a session it asks the server whether that session
 * is still logged in and opens MainActivity or LoginActivity_zhq to match; without one it opens
 * the login screen with extra type "start". Each exit path finishes this activity so it does not
 * stay on the back stack.
 */
package com.bradano.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradano.broker.R;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.helper.SystemHelper;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.ShareUtil;

public class Main_StartActivity extends BaseActivtiy {
	private  ShareUtil shareUtil;
	private BaseApplication application;
	private boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareUtil = new ShareUtil(this);
		String isFirst =shareUtil.GetContent(AppConfig.isFirst);
		// A null value means the key was never stored; the content view is never set on this
		// branch.
		if(isFirst==null){
			//启动引导页
			Intent intent = new Intent(this, StartPagerActivity.class);
			startActivity(intent);
			finish();
		}else{
		
		    View view = View.inflate(this, R.layout.activity_main_start,null);
			 setContentView(view);
			 application=(BaseApplication) getApplicationContext();
			
			// The view fades from half to full opacity over 3000 ms, and routing waits for
			// onAnimationEnd.
			AlphaAnimation aa = new AlphaAnimation(0.5f,1.0f);
			aa.setDuration(3000);
			view.setAnimation(aa);
			aa.setAnimationListener(new Animation.AnimationListener() {
			
				@Override
				public void onAnimationStart(Animation animation) {
				
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// 判断网络连接是否可用
					if (SystemHelper.isConnected(Main_StartActivity.this)) {
						if(shareUtil.GetContent(AppConfig.SessId)!=null){
							Check_Login();
						}else{
							Intent intent = new Intent(Main_StartActivity.this, LoginActivity_zhq.class);
							intent.putExtra("type", "start");
							startActivity(intent);
							finish();
						}
						
					} else {
						// With no network only a toast appears, and the splash stays on screen
						// with nothing scheduled to retry.
						showToast(Main_StartActivity.this, "暂无网络连接");
					}
				}
			});
		}

	}
	
	private void openActivity(Class<MainActivity> activity) {
		Intent intent = new Intent(Main_StartActivity.this, activity);
		startActivity(intent);
	}

	@Override
	public void init() {
		
	}
	
	private String TAG="Main_Start";


	@Override
	public void loadData() {
		
	}
	
	  /*
	   * 检查是否登陆
	   */
	private void Check_Login() {
		 // The session id read from storage is appended as the sess_id query parameter.
		 String url="https://app.example/index.php?m=Api&a=checklogin&sess_id="+shareUtil.GetContent(AppConfig.SessId);
	     StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {	
			// A false result from check_response counts as not logged in: the same four stored
			// values cleared on exit in MainActivity are reset here before the login screen opens.
			if(!LoginActivity_zhq.check_response(Main_StartActivity.this, response)){//未登陆
				shareUtil.SetContent(AppConfig.SessId, null);
				shareUtil.SetContent(AppConfig.isLogin, "logout");
				shareUtil.SetContent(AppConfig.UserName, null);
				shareUtil.SetContent(AppConfig.UserPassWord, null);
				Intent intent = new Intent(Main_StartActivity.this, LoginActivity_zhq.class);
				intent.putExtra("type", "start");
				startActivity(intent);
				finish();
			}else{
				openActivity(MainActivity.class);
				finish();
			}
		}
	}, new Response.ErrorListener() {
			@Override
		public void onErrorResponse(VolleyError error) {
			// A network error only shows AppConfig.NET_Error, and the splash stays open.
			showToast(Main_StartActivity.this, AppConfig.NET_Error);
	}
	});
		  application.addToRequestQueue(stringRequest, TAG);
		
	}

}
