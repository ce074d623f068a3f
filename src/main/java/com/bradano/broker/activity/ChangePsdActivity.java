/*
 * Changes the logged-in user's password. verfity reads the current, new and confirm fields,
 * rejects empty values or a new password equal to the current one, then posts all three with the
 * stored session id. When the reply is accepted, the stored session id, login flag, user name and
 * password are cleared, all activities are finished through ActivityManager, and LoginActivity_zhq
 * is started with type "start" so the user signs in again. init and loadData are empty, and setup
 * happens in initView from onCreate.
 */
package com.bradano.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonParser;
import com.bradano.broker.R;
import com.bradano.broker.base.ActivityManager;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.utils.AbToastUtil;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.MyLog;
import com.bradano.broker.utils.ShareUtil;
import com.bradano.broker.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

public class ChangePsdActivity extends BaseActivtiy {
	@ViewInject(R.id.title_right)
	private TextView titleSetting;
	@ViewInject(R.id.title_center)
	private TextView titleText;
	@ViewInject(R.id.title_left)
	private LinearLayout back;
	@ViewInject(R.id.reset_password_now_edt)
	EditText nowPsdEdt;
	@ViewInject(R.id.reset_password_new_edt)
	EditText newPsdEdt;
	@ViewInject(R.id.reset_password_ensure_edt)
	EditText ensurePsdEdt;
	@ViewInject(R.id.reset_password_save1)
	Button save;

	String pwd, newpwd, newpwd2;
	/** SharedPreferences本地轻量化存储 */
	private ShareUtil shareUtil;
	/** 网络请求 */
	BaseApplication application;
	private String TAG = "ChangePsdActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_my_changepassword);
		ViewUtils.inject(this);
		application = (BaseApplication) getApplicationContext();
		shareUtil = new ShareUtil(this);
		titleText.setText("修改密码");
		titleSetting.setVisibility(View.GONE);
	}

	@OnClick({ R.id.title_left, R.id.reset_password_save1 })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:// 返回
			this.finish();
			break;
		case R.id.reset_password_save1:// 保存
			verfity();
			break;
		}
	}

	private void verfity() {
		pwd = nowPsdEdt.getText().toString().trim();
		newpwd = newPsdEdt.getText().toString().trim();
		newpwd2 = ensurePsdEdt.getText().toString().trim();
		// The checks run in order and stop at the first failing one. Since the text is trimmed,
		// "abc " and "abc" count as the same password.
		if (pwd.length() == 0) {
			AbToastUtil.showToast(this, "请输入密码！");
		} else if (newpwd.length() == 0) {
			AbToastUtil.showToast(this, "请输入新密码！");
		} else if (newpwd2.length() == 0) {
			AbToastUtil.showToast(this, "请输入确认密码！");
		} else if (pwd.equals(newpwd)) {
			AbToastUtil.showToast(this, "新旧密码相同！");
		}
		else {
			// 设置对话框样式开启
			loading_dialog = new LoadingDialog(this);
			loading_dialog.setText("修改中...");
			loading_dialog.show();

			String Url = "https://broker.example/index.php?m=Api&a=updatePwd";
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					Url, new Response.Listener<String>() {
						@Override
						public void onResponse(String arg0) {
							MyLog.logResponse("修改密码：" + arg0);
							if (LoginActivity_zhq.check_response(ChangePsdActivity.this, arg0)) {

								String msg = new JsonParser().parse(arg0)
										.getAsJsonObject().get("msg").getAsString();
								// This local ShareUtil hides the field of the same name only
								// inside onResponse.
								ShareUtil shareUtil = new ShareUtil(
										ChangePsdActivity.this);
								shareUtil.SetContent(AppConfig.SessId, null);
								// The login flag is set to the string "logout", while the session
								// id, user name and password are set to null.
								shareUtil.SetContent(AppConfig.isLogin, "logout");
								shareUtil.SetContent(AppConfig.UserName, null);
								shareUtil.SetContent(AppConfig.UserPassWord, null);
								
								showToast(ChangePsdActivity.this, msg);
								// LoginActivity_zhq is started after this call, so it is not among
								// the activities being finished here.
								ActivityManager.getInstance().finishAllActivity();
								Intent intent = new Intent(ChangePsdActivity.this,
										LoginActivity_zhq.class);
								intent.putExtra("type", "start");
								startActivity(intent);
							}
							
							// The dialog is dismissed for both accepted and rejected replies. On
							// the error path below only a log line is written, with no toast.
							loading_dialog.dismiss();
							
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							MyLog.logResponse("修改密码：" + arg0);
							loading_dialog.dismiss();
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					// Uses the field shareUtil set in initView. The session id is read when the
					// params are built, which is before onResponse clears it.
					map.put("sess_id",
							shareUtil.GetContent(AppConfig.SessId));
					map.put("old_pwd", pwd);
					map.put("new_pwd", newpwd);
					map.put("cfm_pwd", newpwd2);
					return map;
				}
			};

			application.addToRequestQueue(stringRequest, TAG);
		}
	}

	@Override
	public void init() {
		
	}

	@Override
	public void loadData() {
		
	}
}
