/*
 * Lets the user type a keyword, posts it with the saved session id to the product search endpoint,
 * and lists the estates that come back; tapping a row opens that item's detail screen. onCreate
 * injects the annotated views before init wires the list listener, and that order matters because
 * init uses those fields. The search button's click runs onclick, which calls Search. Search's
 * response callback hands the body to init_view, which replaces estate_zhqs and the adapter
 * together. onItemClick reads that same list, so row positions always match the items shown.
 */
package com.bradano.broker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker.R;
import com.bradano.broker.adapter.HomeEstateAdapter;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.bean.Estate_zhq;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.MyLog;
import com.bradano.broker.utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class Search_Activity extends BaseActivtiy implements
        AdapterView.OnItemClickListener {
	@ViewInject(id = R.id.search_et)
	private EditText search_et;
	@ViewInject(id = R.id.search_clear)
	private Button search_clear;
	@ViewInject(id = R.id.search_search, click = "onclick")
	private TextView search_search;
	@ViewInject(id = R.id.Search_listview)
	ListView estateListView;
	@ViewInject(id = R.id.search_back, click = "onclick")
	private LinearLayout search_back;
	private String TAG = "search";
	private BaseApplication application;
	private ShareUtil shareUtil;
	private Dialog dialog;
	private HomeEstateAdapter estateAdapter;
	/**
	 * Holds the rows currently on screen. init_view swaps in a new list on every accepted
	 * response, and onItemClick indexes into it by list position.
	 */
	private List<Estate_zhq> estate_zhqs = new ArrayList<Estate_zhq>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_hx);
		// Fills the @ViewInject fields from the layout just set, so it must come after
		// setContentView. It must also come before init, which touches search_clear and
		// estateListView.
		FinalActivity.initInjectedView(this);
		init();
	}

	@Override
	public void init() {
		search_clear.setVisibility(View.GONE);
		shareUtil=new ShareUtil(this);
		application=(BaseApplication) getApplicationContext();
		estateListView.setOnItemClickListener(this);
		
	}

	@Override
	public void loadData() {
		
	}
	
	public void onclick(View v){
		switch (v.getId()) {
		case R.id.search_back://返回
			finish();
			break;
		case R.id.search_search://搜索
			// Trimmed, so input made only of spaces counts as empty and no request is sent.
			String kw=search_et.getText().toString().trim();
			if (TextUtils.isEmpty(kw)) {
				showToast(this, "请输入内容");
			}else {
				Search(kw);
			}
			break;
		}
	}
	
	private void init_view(String msg) {
		JsonParser parser = new JsonParser();
		// Expects a top-level object whose msg field is an object holding a list array. A body of
		// any other shape throws here rather than reaching the empty-list branch below.
		JsonObject json = parser.parse(msg).getAsJsonObject();

		Gson gson = new Gson();
		JsonObject result = json.get("msg").getAsJsonObject();
		JsonArray jsonArray = result.get("list").getAsJsonArray();
		estate_zhqs = gson.fromJson(jsonArray.toString(),
				new TypeToken<List<Estate_zhq>>() {
				}.getType());

		// An empty array, or a null from Gson, detaches the adapter so the rows of an earlier
		// search stop showing.
		if (estate_zhqs != null && estate_zhqs.size() > 0) {
			estateAdapter = new HomeEstateAdapter(estate_zhqs,
					this, R.layout.item_estate_zhq,true);
			estateListView.setAdapter(estateAdapter);

		} else {
			estateListView.setAdapter(null);
			showToast(Search_Activity.this, "暂无列表");
		}
	}

	private void Search(final String kw) {
		// Kept in the field so both callbacks below can dismiss it, whether the request succeeds
		// or fails.
		dialog = loadingDialog(this, "加载中...");
		dialog.show();
		String url = "https://broker.example/index.php?m=Api&a=searchProduct";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						MyLog.logResponse("搜索："+response);
						// The list is rebuilt only when check_response accepts the body, but the
						// dialog is closed on the next line either way.
						if (LoginActivity_zhq.check_response(Search_Activity.this, response)) {
							init_view(response);
						}
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						MyLog.logResponse("搜索："+error);
						dialog.dismiss();
					}

				}) {

			// Supplies the POST form fields: the saved session id and the trimmed keyword captured
			// when Search was called.
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
				map.put("keyword", kw);
				
				for (Map.Entry<String, String> entry : map.entrySet()) {
					// the session id is masked so it never reaches the log
					String value = "sess_id".equals(entry.getKey()) ? "***" : entry.getValue();
					System.out.println("key:"+entry.getKey()  + "  value:" + value);
				}

				return map;
			}
		};
		application.addToRequestQueue(stringRequest, TAG);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(Search_Activity.this,TuanDetailActivity.class);
		// The position is used directly as an index, which holds because the adapter was built
		// from this same list object. For example, tapping the third row opens the goods id of
		// estate_zhqs.get(2).
		intent.putExtra("id", estate_zhqs.get(position).getGoods_id());
		startActivity(intent);
	}
}
