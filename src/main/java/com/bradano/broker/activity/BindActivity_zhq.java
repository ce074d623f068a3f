/*
 * Lets the user bind a store by typing its code. The save button trims and checks the input, and
 * Commit posts it with the stored session id. When the reply is accepted, the store's shop_id and
 * name go back to the calling activity as result extras and this screen closes. A loading dialog
 * is created for each request and is dismissed on every reply or network error.
 */
package com.bradano.broker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonParser;
import com.bradano.broker.R;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.MyLog;
import com.bradano.broker.utils.ShareUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

public class BindActivity_zhq extends BaseActivtiy {
	@ViewInject(R.id.bind_editText)
	EditText codeEdt;
	@ViewInject(R.id.title_center)
	TextView title;
	private ShareUtil shareUtil;
	/** 网络请求 */
	private BaseApplication application;
	private Dialog dialog;
	private String TAG = "BindActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	    loadData();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_bind_zhq);
		// Views are injected after setContentView and before title is set; until this call the
		// annotated fields are null.
		ViewUtils.inject(this);
		shareUtil = new ShareUtil(this);
		application = (BaseApplication) getApplicationContext();

		title.setText("绑定门店");
	}

	@Override
	public void loadData() {

	}

	@OnClick({ R.id.title_left, R.id.bind_save })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:// 返回
			finish();
			break;
		case R.id.bind_save:// 保存
			String codeStr = codeEdt.getText().toString().trim();
			// The input is trimmed first, so a code made only of spaces counts as empty and never
			// reaches the server.
			if (TextUtils.isEmpty(codeStr)) {
				showToast(this, "请输入门店编号");
			} else {
				Commit(codeStr);
			}
			break;
		default:
			break;
		}
	}

	private void Commit(final String codeStr) {
		dialog = loadingDialog(this, "请稍候");
		dialog.show();
		String url = "https://broker.example/index.php?m=Api&a=getShopByCode";
		MyLog.logUrl("绑定门店：" + url);
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						MyLog.logUrl("绑定门店：" + arg0);
						// The extras are read only when check_response accepts the reply, and the
						// reply is expected to carry a msg object holding shop_id and name.
						if (LoginActivity_zhq.check_response(BindActivity_zhq.this,
								arg0)) {
							String shop_id = new JsonParser().parse(arg0).getAsJsonObject()
									.get("msg").getAsJsonObject().get("shop_id")
									.getAsString();
							String name = new JsonParser().parse(arg0).getAsJsonObject()
									.get("msg").getAsJsonObject().get("name").getAsString();

							Intent intent = new Intent();
							intent.putExtra("shop_id", shop_id);
							intent.putExtra("name", name);
							// AppConfig.REQUEST_BandShop is passed as the result code, so the
							// caller must compare the result against that value rather than
							// RESULT_OK.
							setResult(AppConfig.REQUEST_BandShop, intent);
							finish();
						}
						
						// This runs whether or not the reply was accepted, so the dialog is also
						// closed on the path that has already called finish().
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						showToast(BindActivity_zhq.this, AppConfig.NET_Error);
						dialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();

				map.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
				map.put("code", codeStr);
				return map;
			}

		};
		application.addToRequestQueue(request, TAG);
	}
}
