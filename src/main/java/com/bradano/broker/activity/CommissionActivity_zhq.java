/*
 * Lists the user's commission entries in two tabs that share one screen. The status field ("0" or
 * "1") is sent with each load, and each tab click flips the two checked views, sets status and
 * reloads. The msg array in a reply is turned into Commission_zhq objects by Gson and shown
 * through CommissionAdapter. Only for status "0" does the adapter get a button listener, which
 * posts take_commission for that row's id. The dialog field holds whichever loading dialog the
 * latest request opened.
 */
package com.bradano.broker.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker.R;
import com.bradano.broker.adapter.CommissionAdapter;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.bean.Commission_zhq;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.MyLog;
import com.bradano.broker.utils.ShareUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommissionActivity_zhq extends BaseActivtiy {
	@ViewInject(R.id.title_center)
	TextView title;
	@ViewInject(R.id.commission_receive)
	CheckedTextView receive;
	@ViewInject(R.id.commission_unreceive)
	CheckedTextView unReceive;

	@ViewInject(R.id.commission_listView)
	ListView commListView;
	@ViewInject(R.id.commission_listView_tv)
	private TextView commission_listView_tv;
	CommissionAdapter commAdapter;
	List<Commission_zhq> comms = new ArrayList<Commission_zhq>();
	private Dialog dialog;
	/** SharedPreferences本地轻量化存储 */
	private ShareUtil shareUtil;
	/** 网络请求 */
	private BaseApplication application;
	/**
	 * Starts at "0", so the first load fetches the same list as the commission_receive tab.
	 */
	private String status = "0";
	private String TAG = "CommissionActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		loadData();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_commision_zhq);
		ViewUtils.inject(this);
		title.setText("佣金");
		shareUtil = new ShareUtil(this);
		application = (BaseApplication) getApplicationContext();
	}

	@Override
	public void loadData() {
		// Each reload replaces the whole list, because init_view assigns a new list and a new
		// adapter on every accepted reply.
		dialog = loadingDialog(CommissionActivity_zhq.this, "加载中...");
		dialog.show();
		String url = "https://broker.example/index.php?m=Api&a=myCommission";
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						MyLog.logResponse("佣金：" + arg0);
						if (LoginActivity_zhq.check_response(CommissionActivity_zhq.this,
								arg0)) {
							init_view(arg0);
						}
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						MyLog.logResponse("佣金：" + arg0);
						showToast(CommissionActivity_zhq.this, AppConfig.NET_Error);
						dialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
				// status is read when the params are built, so a tab click that changes it before
				// calling loadData sends the new value.
				map.put("status", status);
				return map;
			}
		};
		application.addToRequestQueue(stringRequest, TAG);
	}

	private void init_view(String arg0) {
		// msg must be a JSON array here. Gson maps each element to a Commission_zhq using the
		// anonymous TypeToken, which keeps the List element type available at runtime.
		JsonArray array = new JsonParser().parse(arg0).getAsJsonObject()
				.get("msg").getAsJsonArray();
		Gson gson = new Gson();
		comms = gson.fromJson(array.toString(),
				new TypeToken<List<Commission_zhq>>() {
				}.getType());
		// A null or empty list hides the ListView and shows commission_listView_tv and a toast, so
		// rows from the previous tab do not stay visible.
		if (comms != null && comms.size() > 0) {
			// Only status "0" passes true and a listener into the adapter. Other statuses pass
			// false and null, so take_commission cannot be reached from their rows.
			if(status.equals("0")){
				commAdapter = new CommissionAdapter(comms,
						CommissionActivity_zhq.this, R.layout.item_commission_zhq,true,new CommissionAdapter.OnButtonClickListener() {
							@Override
							public void OnButtonCick(View v, String id) {
								take_commission(id);
							}
						});
			}else{
				commAdapter = new CommissionAdapter(comms,
						CommissionActivity_zhq.this, R.layout.item_commission_zhq,false,null);
			}
			commListView.setAdapter(commAdapter);
			commListView.setVisibility(View.VISIBLE);
			commission_listView_tv.setVisibility(View.GONE);

		} else {
			showToast(CommissionActivity_zhq.this, "暂无条目");
			commListView.setVisibility(View.GONE);
			commission_listView_tv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Posts the row id with the session id and shows the server's msg on success. The list is not
	 * reloaded afterwards, so the row stays as it was until the next load.
	 */
	private void take_commission(final String id){
		dialog = loadingDialog(CommissionActivity_zhq.this, "请稍后...");
		dialog.show();
		String url = "https://broker.example/index.php?m=Api&a=take_commission";
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						MyLog.logResponse("申请结佣："+arg0);
						if (LoginActivity_zhq.check_response(CommissionActivity_zhq.this,
								arg0)) {
							String msg = new JsonParser().parse(arg0).getAsJsonObject().get("msg").getAsString();
							showToast(CommissionActivity_zhq.this, msg);
						}
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						showToast(CommissionActivity_zhq.this, AppConfig.NET_Error);
						dialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
				return map;
			}
		};
		application.addToRequestQueue(stringRequest, TAG);
	}

	@OnClick({ R.id.title_left, R.id.commission_receive,
			R.id.commission_unreceive })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.commission_receive:
			// Both checked states are set by hand, which keeps exactly one tab marked because the
			// two CheckedTextViews are not linked.
			receive.setChecked(true);
			unReceive.setChecked(false);
			status = "0";
			loadData();
			break;
		case R.id.commission_unreceive:
			receive.setChecked(false);
			unReceive.setChecked(true);
			status = "1";
			loadData();
			break;
		}
	}

}
