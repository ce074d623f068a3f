/*
 * Shows the broker's customer list, filtered by a status type, and routes taps to customer details
 * or to the add-customer screens. loadData builds a GET URL from the stored session id and the
 * current type, and queues it on the application's request queue. A good response is cached and
 * drawn; on a network error the last cached response is drawn instead. The title drop-down, the
 * add popup, pull-to-refresh, an add-customer broadcast and a returning add activity all reset
 * isLodaMore and call loadData again. The broadcast receiver is registered when the view is
 * created and unregistered when it is destroyed, so the two calls must stay paired.
 */
package com.bradano.broker.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker.R;
import com.bradano.broker.activity.LoginActivity_zhq;
import com.bradano.broker.activity_hx.AddNewContactsActivity;
import com.bradano.broker.activity_hx.AddPhoneContactsActivity;
import com.bradano.broker.activity_hx.CustomerDetailAcitivity_hx;
import com.bradano.broker.adapter.Customer_listAdapter_hx;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.base.BaseFragment;
import com.bradano.broker.bean.BaobeiBean;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.popwindow.AddCustomerPopuWindow_hx;
import com.bradano.broker.popwindow.TuanListWindow_hx;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.MyLog;
import com.bradano.broker.utils.ShareUtil;
import com.bradano.broker.widget.PullToRefreshView;
import com.bradano.broker.widget.sidebar.CharacterParser;
import com.bradano.broker.widget.sidebar.PinyinComparator;
import com.bradano.broker.widget.sidebar.SideBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	
	@ViewInject(R.id.title_center)
	TextView title;
	@ViewInject(R.id.title_right)
	TextView titleRight;
	@ViewInject(R.id.title_left)
	LinearLayout back;
	@ViewInject(R.id.customer_add_btn)
	Button add_button;
	@ViewInject(R.id.Customer_listview)
	ListView swipeMenuListView;	
	@ViewInject(R.id.customer_PullToRefreshView)
	PullToRefreshView customer_PullToRefreshView;
	@ViewInject(R.id.Customer_sidrbar)
	SideBar sideBar;
	@ViewInject(R.id.Customer_dialog)
	TextView sider_dialog;
	@ViewInject(R.id.customer_layout)
	private LinearLayout customer_layout;
	@ViewInject(R.id.customer_layout_null)
	private LinearLayout customer_layout_null;	
	
	private ShareUtil shareUtil;
	private BaseApplication application;
	private Dialog dialog;
	private Customer_listAdapter_hx customer_listAdapter;
	/**
	 * Filled by nothing in this class; the list rows come from baobeiList.
	 */
	private List<Map<String, String>> datasList = new ArrayList<Map<String, String>>();
	private AddCustomerPopuWindow_hx addCustomerPopView;

	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;

	/**
	 * Holds the rows the adapter shows, in the same order as the ListView, so a click position
	 * indexes it directly.
	 */
	private List<BaobeiBean> baobeiList = new ArrayList<BaobeiBean>();
	/**
	 * Status filter sent as the "type" query parameter; it holds one of the ids "0" to "4" built
	 * by SetWindowList, starting at "0" for all customers.
	 */
	private String type="0";
	private String TAG="CustomerFragment";
	/**
	 * Chooses, when a response arrives, between replacing the list (init_view) and appending to it
	 * (Updata_view); every caller in this class sets it to false before loading.
	 */
	private boolean isLodaMore=false;

	/**
	 * Stays true until a response with at least one customer arrives; it suppresses the loading
	 * dialog on the first load and chooses which empty layout init_view shows.
	 */
	private boolean isFirst = true;
	
	private AddCustomerReceiver addCustomerReceiver;	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_customer, container,
				false);
		ViewUtils.inject(this, view);
		// The dialog is created here, before loadData runs, because both response listeners call
		// dialog.isShowing().
		dialog=loadingDialog(getActivity(), "加载中...");
		init();
		loadData();
		// Registered here and unregistered in onDestroyView, so each created view registers
		// exactly one receiver.
		MsgReceiver();		
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void init() {
		title.setText("所有客户 ");
		title.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
				.getDrawable(R.drawable.client_top_select_ico), null);
		title.setPadding(0, 0, 10, 0);
		titleRight.setText("添加");
		back.setVisibility(View.GONE);
		titleRight.setVisibility(View.VISIBLE);
		shareUtil = new ShareUtil(getActivity());
		application = (BaseApplication) getActivity().getApplicationContext();
		customer_PullToRefreshView.setOnHeaderRefreshListener(this);
		customer_PullToRefreshView.setOnFooterRefreshListener(this);		

		swipeMenuListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Intent intent = new Intent(getActivity(), CustomerDetailAcitivity_hx.class);
						// Reads baobeiList at click time, so it always matches the adapter built
						// from that same list in init_view.
						intent.putExtra("BaobeiBean", baobeiList.get(position));
						startActivity(intent);
					}
				});
	}

	@Override
	public void loadData() {
		if(!isFirst){
			dialog.show();
		}	
		// Shows only the list while the request runs; init_view switches to one of the empty
		// layouts if nothing comes back.
		customer_layout.setVisibility(View.INVISIBLE);
		swipeMenuListView.setVisibility(View.VISIBLE);
		customer_layout_null.setVisibility(View.INVISIBLE);	
		String url= "https://api.broker.example/"
				+ "index.php?m=Api&a=myClient&sess_id="
				+ shareUtil.GetContent(AppConfig.SessId)+"&type="+type;
		
		// Logs the URL with the session id masked by maskSessId.
		MyLog.logUrl(maskSessId(url));
		
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						if (LoginActivity_zhq.check_response(getActivity(),
								response)) {
							// Caches the raw response so that onErrorResponse can redraw the list
							// when the server cannot be reached.
							shareUtil
									.SetContent(AppConfig.Customer_json, response);
							if(!isLodaMore){
								init_view(response);
							}else {
								Updata_view(response);
							}
							
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						MyLog.logError(error + "");
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						showToast(getActivity(), "服务器连接失败");
						// fall back to the last cached response
						String json = shareUtil
								.GetContent(AppConfig.Customer_json);
						if (json != null && LoginActivity_zhq
								.check_response(getActivity(), json)) {
							if(!isLodaMore){
								init_view(json);
							}else {
								Updata_view(json);
							}
						}
					}
				});
		application.addToRequestQueue(stringRequest, TAG);
	}

	/**
	 * Replaces everything after "sess_id=" up to the next "&" with "***"; for example
	 * "sess_id=abc&type=0" becomes "sess_id=***&type=0".
	 */
	private static String maskSessId(String url) {
		return url.replaceAll("(sess_id=)[^&]*", "$1***");
	}

		private void Updata_view(String json) {
			// toString() gives the JSON text of the "msg" element, which Gson then reads as a list
			// of BaobeiBean.
			String string = new JsonParser().parse(json).getAsJsonObject().get("msg").toString();
			if (!TextUtils.isEmpty(string)) {
				List<BaobeiBean> datas = new Gson().fromJson(string, new TypeToken<List<BaobeiBean>>() {
				}.getType());
				
				// Appends to the existing rows and passes the whole list back to the adapter.
				this.baobeiList.addAll(datas);
				if (this.baobeiList != null && this.baobeiList.size() > 0) {
					customer_listAdapter.updateListView(baobeiList);
					
				}else {
					showToast(getActivity(), "暂无更多内容");
				}
			}
		}
		
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Compares the result code, not the request code, with REQUEST_ADDCUSTOMER, so an add
			// screen reloads this list only when it finishes with that code.
			if (resultCode==AppConfig.REQUEST_ADDCUSTOMER){
				isLodaMore=false;
				loadData();
			}
			
		}
		private void init_view(String json) {
			String string = new JsonParser().parse(json).getAsJsonObject().get("msg").toString();
			if (!TextUtils.isEmpty(string)) {
				// Replaces baobeiList with a new list object, and a new adapter is built around it
				// so that clicks and rows stay in step.
				baobeiList = new Gson().fromJson(string, new TypeToken<List<BaobeiBean>>() {
				}.getType());
				if(baobeiList !=null && baobeiList.size()>0){
					isFirst = false;
					customer_listAdapter = new Customer_listAdapter_hx(getActivity(), baobeiList);
					swipeMenuListView.setAdapter(customer_listAdapter);
				}else {
					// Before any customer has loaded, an empty reply shows customer_layout; after
					// a non-empty load, an empty reply, for example after changing the filter,
					// shows customer_layout_null.
					if(isFirst){
					customer_PullToRefreshView.onHeaderRefreshComplete();
					customer_layout.setVisibility(View.VISIBLE);
					swipeMenuListView.setVisibility(View.INVISIBLE);			
					customer_layout_null.setVisibility(View.INVISIBLE);	
					}else {
						customer_PullToRefreshView.onHeaderRefreshComplete();
						customer_layout.setVisibility(View.INVISIBLE);
						swipeMenuListView.setVisibility(View.INVISIBLE);			
						customer_layout_null.setVisibility(View.VISIBLE);
					}
				}
			}				
		}

	/**
	 * The add button and the right title text open the same add popup; the centre title opens the
	 * status filter drop-down.
	 */
	@OnClick({ R.id.customer_add_btn ,R.id.title_right,R.id.title_center,R.id.title_left})
	public void click(View v) {
		switch (v.getId()) {
		case R.id.customer_add_btn:
			addCustomerPopView = new AddCustomerPopuWindow_hx(
					getActivity(), null, handler);
			addCustomerPopView.showAtLocation(v,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.title_right:
			addCustomerPopView = new AddCustomerPopuWindow_hx(
					getActivity(), null, handler);
			addCustomerPopView.showAtLocation(v,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.title_center:
			TuanListWindow_hx tuanListWindow = new TuanListWindow_hx(getActivity(), SetWindowList(),
					handler, title.getWidth(), 0);
			tuanListWindow.showAsDropDown(v);
			break;
		}
	}

	/**
	 * Builds the five filter entries; each "id" is the loop index as a string and becomes the type
	 * parameter when picked, so picking "已带看" sends type=2.
	 */
	private List<Map<String, String>> SetWindowList() {
		List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
		for (int i = 0; i < 5; i++) {
			
			switch (i) {
			case 0:
				Map<String, String> map0 = new HashMap<String, String>();
				map0.put("id", "" + i);
				map0.put("name", "所有客户 ");
				mlist.add(map0);
				break;
			case 1:
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("id", "" + i);
				map1.put("name", "已报备 ");
				mlist.add(map1);
				break;
			case 2:
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("id", "" + i);
				map2.put("name", "已带看 ");
				mlist.add(map2);
				break;
			case 3:
				Map<String, String> map3 = new HashMap<String, String>();
				map3.put("id", "" + i);
				map3.put("name", "已购房 ");
				mlist.add(map3);
				break;	
			case 4:
				Map<String, String> map4 = new HashMap<String, String>();
				map4.put("id", "" + i);
				map4.put("name", "已结佣 ");
				mlist.add(map4);
				break;					
			default:
				break;
			
			}
		}
		return mlist;
	}

	/**
	 * Receives choices from the popups: what 1 carries a filter pick whose name and id come from
	 * SetWindowList; what 2 carries the add mode.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				title.setText(bundle.getString("name"));
				// The new filter takes effect in the URL that loadData builds next.
				type = bundle.getString("id");
				isLodaMore = false;
				loadData();
				break;
			case 2:
				String respose=(String) msg.obj;
				// "fromPhone" opens the phone contact import without waiting for a result; any
				// other value opens the manual add screen for a result, which onActivityResult
				// answers by reloading.
				if(respose.equals("fromPhone")){
					startActivity(new Intent(getActivity(), AddPhoneContactsActivity.class));
				}else {
					Intent intent = new Intent(
							getActivity(),
							AddNewContactsActivity.class);
					startActivityForResult(intent,
							AppConfig.REQUEST_ADDCUSTOMER);
				}				

				break;
			}
		};
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
		isLodaMore = false;
		loadData();
		// Marks the refresh as done right after queuing the request, so the header closes before
		// the response arrives.
		customer_PullToRefreshView.onHeaderRefreshComplete();
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Closes the footer straight away and loads nothing, so a footer pull never appends rows.
		customer_PullToRefreshView.onFooterRefreshComplete();
	}
	/**
	 * Reloads the whole list when the "com.bradano.broker.addcustomer" action is broadcast.
	 */
	public class AddCustomerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			isLodaMore = false;
			loadData();
			
		}
		
	}
	
	private void MsgReceiver() {
		addCustomerReceiver = new AddCustomerReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.bradano.broker.addcustomer");
		getActivity().registerReceiver(addCustomerReceiver,intentFilter);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Uses the same activity that registered the receiver in MsgReceiver.
		getActivity().unregisterReceiver(addCustomerReceiver);
	}
}
