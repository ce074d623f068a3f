/*
 * Collects a new client's name, phone, sex, city and area, optional property and room layout, and
 * posts the record to the AddClient endpoint. The clicks on each control are routed through
 * click(). The pickers open a TuanListWindow_hx, and each choice returns through handler into the
 * field that AdressType names. The submit button has two phases. After an SMS code is sent,
 * isCheckMsg makes it verify the code first, and only a later press validates the form and calls
 * commit(). A 180-second CountDownTimer, sharing the second counter with check_msg, blocks
 * resending the code, and a successful add broadcasts and finishes the activity.
 */
package com.bradano.broker.activity_hx;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker.R;
import com.bradano.broker.activity.GarrisonListActivity_zhq;
import com.bradano.broker.activity.LoginActivity_zhq;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.bean.Userinfo;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.popwindow.TuanListWindow_hx;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.MyLog;
import com.bradano.broker.utils.ShareUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * @Description 添加新的用户
 */
public class AddNewContactsActivity extends BaseActivtiy {
	@ViewInject(R.id.title_left)
	LinearLayout back;
	@ViewInject(R.id.title_center)
	TextView title;
	@ViewInject(R.id.title_right)
	TextView titleRight;

	@ViewInject(R.id.addcontact_huxing)
	private LinearLayout huxing;
	@ViewInject(R.id.addcontact_huxing_tv)
	private TextView huxing_tv;

	/**
	 * Tag attached to every request this screen adds to the application's request queue.
	 */
	private String TAG = "AddNewContactsActivity";
	BaseApplication application;

	@ViewInject(R.id.addcontact_name)
	private EditText name;
	@ViewInject(R.id.addcontact_phone)
	private EditText phone;
	/**
	 * nameStr and phoneStr are captured when the form passes validation and read later by commit's
	 * getParams, so they must be set before commit() runs.
	 */
	private String nameStr;
	private String phoneStr;
	@ViewInject(R.id.addNewContacts_commit_btn)
	private Button commit;

	// 省市
	@ViewInject(R.id.addcontact_city)
	private LinearLayout city;
	@ViewInject(R.id.addcontact_city_tv)
	private TextView city_tv;
	// 区域
	@ViewInject(R.id.addcontact_quyu)
	private LinearLayout adress;
	@ViewInject(R.id.addcontact_area_tv)
	private TextView area_tv;
	// 省市id
	private String cityId;
	// 区域id
	private String areaId;
	// 楼盘
	@ViewInject(R.id.addcontact_loupan)
	private LinearLayout loupan;
	@ViewInject(R.id.addcontact_loupan_tv)
	private TextView loupan_tv;
	// 楼盘id
	private String goods_id;
	// 性别选择
	@ViewInject(R.id.addcontact_sex)
	private RadioGroup addcontact_sex;
	@ViewInject(R.id.addcontact_nan)
	private RadioButton nan_cb;
	@ViewInject(R.id.addcontact_nv)
	private RadioButton nv_cb;

	@ViewInject(R.id.addcontact_getmsg)
	private TextView GetMsg;
	@ViewInject(R.id.addcontact_et_msg)
	private EditText Et_msg;

	/**
	 * Stays null until a radio button is checked; while null, submit shows a toast instead of
	 * committing.
	 */
	private String SexType;
	// 判断是省/市、区、类型
	private String AdressType = "city";
	/**
	 * True from the moment a code is requested until the timer finishes, so repeated taps on the
	 * get-code label send nothing.
	 */
	private boolean isGetMsg = false;
	/**
	 * Set only after the server accepts a code request; while true, the submit button verifies the
	 * code instead of submitting the form.
	 */
	private boolean isCheckMsg = false;
	/**
	 * Read by check_msg's getParams when the request body is built.
	 */
	private String MsgStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_contacts);
		// Injection must come before init(), which touches the injected views.
		ViewUtils.inject(this);
		init();
	}

	@Override
	public void init() {
		titleRight.setVisibility(View.GONE);
		title.setText("新增用户");
		// When started with type "addphone", name and phone are prefilled from the intent extras.
		if (getIntent().getStringExtra("type") != null
				&& getIntent().getStringExtra("type").equals("addphone")) {
			name.setText(getIntent().getStringExtra("name"));
			phone.setText(getIntent().getStringExtra("phone"));
		}
		// The application object owns the request queue that every call below uses.
		application = (BaseApplication) getApplicationContext();

		addcontact_sex
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.addcontact_nan:
							SexType = "1";// 男
							break;
						case R.id.addcontact_nv:
							SexType = "0";// 女
							break;
						default:
							break;
						}
					}
				});

	}

	@Override
	public void loadData() {

	}

	@OnClick({ R.id.addcontact_city, R.id.addcontact_quyu,
			R.id.addcontact_loupan, R.id.addNewContacts_commit_btn,
			R.id.title_left, R.id.addcontact_getmsg, R.id.addcontact_huxing })
	public void click(View v) {
		// Every annotated view id lands here; the switch picks the action by id.
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.addcontact_huxing:
			// Set before showing the window so that the room choice is written to huxing_tv.
			AdressType = "huxing";
			new TuanListWindow_hx(AddNewContactsActivity.this, SetWindowList(),
					handler, 0, BaseApplication.screenHeight / 2)
					.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.addcontact_getmsg:
			String phone = this.phone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showToast(AddNewContactsActivity.this, "请输入手机号");
			} else {
				if (!isGetMsg) {
					Get_Msg(phone);
					// The flag is set right after the request is queued, so a second tap before
					// the timer's onFinish is ignored.
					isGetMsg = true;
				}
			}
			break;
		case R.id.addNewContacts_commit_btn:
			// 验证码部分
			if (isCheckMsg) {
				MsgStr = Et_msg.getText().toString().trim();
				if (TextUtils.isEmpty(MsgStr)) {
					showToast(AddNewContactsActivity.this, "请输入验证码");
				} else {
					check_msg();
				}
				// 不是验证码部分
			} else {
				nameStr = name.getText().toString().trim();
				phoneStr = this.phone.getText().toString().trim();
				// Checks run in this order and only the first failure is toasted. For example,
				// with a name filled in and an empty phone, only the phone prompt appears.
				// Property and room layout are optional.
				if (TextUtils.isEmpty(nameStr)) {
					showToast(AddNewContactsActivity.this, "请输入用户姓名");
				} else if (TextUtils.isEmpty(phoneStr)) {
					showToast(AddNewContactsActivity.this, "请输入用户手机");
				} else if (SexType == null) {
					showToast(AddNewContactsActivity.this, "请选择性别");
				} else if (TextUtils.isEmpty(areaId)) {
					showToast(AddNewContactsActivity.this, "请选择市/区");
				} else {
					commit();
				}

			}
			break;
		case R.id.addcontact_city:
			// 市、区域
			AdressType = "city";
			area_tv.setText("");
			areaId = null;
			GetCityList(AdressType, null, v);
			break;
		case R.id.addcontact_quyu:
			// 区域
			AdressType = "area";
			// If no city has been chosen, cityId is null and GetCityList builds the URL without an
			// id.
			GetCityList(AdressType, cityId, v);
			break;
		case R.id.addcontact_loupan:
			// 选择楼盘
			Intent intent = new Intent(AddNewContactsActivity.this,
					GarrisonListActivity_zhq.class);
			// The chosen property comes back in onActivityResult as the "id" and "name" extras.
			intent.putExtra("type", "1");
			startActivityForResult(intent, AppConfig.REQUEST_COSTERLOUPAN);
			break;

		}
	}

	private void check_msg() {
		String url = "https://api.example/index.php?m=Api&a=checkAddClientSMS";
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);
						if (LoginActivity_zhq.check_response(
								AddNewContactsActivity.this, response)) {
							String msg = new JsonParser().parse(response)
									.getAsJsonObject().get("msg").getAsString();
							showToast(AddNewContactsActivity.this, msg);
							// Leaves the verification phase and cancels the timer before onFinish
							// can run. isGetMsg therefore stays true and the label keeps its
							// passed text, while second is reset so any new countdown starts at
							// 180.
							isCheckMsg = false;
							second = 180;
							isGetMsg = true;
							GetMsg.setText("验证通过");
							GetMsg.setBackgroundColor(0xffff4500);
							timer.cancel();
							commit.setText("提交");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast(AddNewContactsActivity.this,
								AppConfig.NET_Error);
						MyLog.logError(error + "");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				// Session id comes from ShareUtil storage under AppConfig.SessId.
				map.put("sess_id", new ShareUtil(AddNewContactsActivity.this)
						.GetContent(AppConfig.SessId));
				map.put("code", MsgStr);
				Iterator<Entry<String, String>> iter = map.entrySet().iterator();
				while (iter.hasNext()) {
					Entry<String, String> entry = iter.next();
					Object key = entry.getKey();
					Object val = entry.getValue();
					// 不打印会话id
					if ("sess_id".equals(key)) {
						continue;
					}
					System.out.println("key:" + key + "  " + "value:" + val);
				}
				return map;
			}
		};
		application.addToRequestQueue(stringRequest, TAG);

	}

	
	//发送验证码
	private void Get_Msg(String phone) {
		String Url = "https://api.example/index.php?m=Api&a=AddClientSMS";
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				Url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);
						if (LoginActivity_zhq.check_response(
								AddNewContactsActivity.this, response)) {
							String msg = new JsonParser().parse(response)
									.getAsJsonObject().get("msg").getAsString();
							showToast(AddNewContactsActivity.this, msg);
							// Set only when check_response accepts the reply. If the request
							// fails, submit stays in direct form mode.
							isCheckMsg = true;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast(AddNewContactsActivity.this,
								AppConfig.NET_Error);
						MyLog.logError(error + "");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("sess_id", new ShareUtil(AddNewContactsActivity.this)
						.GetContent(AppConfig.SessId));
				map.put("phone", phone);
				Iterator<Entry<String, String>> iter = map.entrySet().iterator();
				while (iter.hasNext()) {
					Entry<String, String> entry = iter.next();
					Object key = entry.getKey();
					Object val = entry.getValue();
					// 不打印会话id
					if ("sess_id".equals(key)) {
						continue;
					}
					System.out.println("key:" + key + "  " + "value:" + val);
				}
				return map;
			}
		};
		application.addToRequestQueue(stringRequest, TAG);
		// The countdown starts as soon as the request is queued, whatever the reply: 180000 ms in
		// 1000 ms ticks.
		timer = new CountDownTimer(1000 * 180, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Each tick subtracts one from the shared counter, so starting at 180 the label
				// reads 177 after three ticks.
				second--;
				GetMsg.setText(second + "秒后重新获取");
				GetMsg.setBackgroundColor(0xff4c5873);
			}

			@Override
			public void onFinish() {
				// Resets the counter and re-enables the get-code label for another request.
				second = 180;
				isGetMsg = false;
				GetMsg.setText("重新获取");
				GetMsg.setBackgroundColor(0xffff4500);
			}
		}.start();

	}

	/**
	 * Null until the first code request, which is why onDestroy and not check_msg checks it for
	 * null.
	 */
	private CountDownTimer timer;
	/**
	 * Shared by the timer's ticks and by check_msg, which resets it to 180 on success.
	 */
	int second = 180;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			// Stops further ticks from updating views after the activity is destroyed.
			timer.cancel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回楼盘信息
		if (resultCode == AppConfig.REQUEST_COSTERLOUPAN) {
			// goods_id stays null when no property is chosen, and commit then leaves goods_id out
			// of the request.
			goods_id = data.getStringExtra("id");
			loupan_tv.setText(data.getStringExtra("name"));
		}

	}

	// 获取市区列表
	private void GetCityList(final String type, String typeId,
			final View parentView) {
		String url = "";
		// For example, type "area" with typeId "12" gives a URL ending in "&type=area&id=12". With
		// an empty id, only the type is sent.
		if (TextUtils.isEmpty(typeId)) {
			url = "https://api.example/index.php?m=Api&a=getArea&type=" + type;
		} else {
			url = "https://api.example/index.php?m=Api&a=getArea&type=" + type + "&id="
					+ typeId;
		}
		MyLog.logUrl(url);
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);
						if (LoginActivity_zhq.check_response(
								AddNewContactsActivity.this, response)) {
							// 对数据进行初始化
							init_citylist(response, parentView);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						MyLog.logError(error + "");
						showToast(AddNewContactsActivity.this,
								AppConfig.NET_Error);
					}
				});
		application.addToRequestQueue(stringRequest, TAG);
	}

	// 添加新用户
	private void commit() {
		String Url = "https://api.example/index.php?m=Api&a=AddClient";
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				Url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);
						if (LoginActivity_zhq.check_response(
								AddNewContactsActivity.this, response)) {
							String msg = new JsonParser().parse(response)
									.getAsJsonObject().get("msg").getAsString();
							showToast(AddNewContactsActivity.this, msg);
							Intent intent = new Intent(
									"com.bradano.broker.addcustomer");
							// Sends an implicit broadcast with this action so that receivers
							// registered for it can react to the new client before this screen
							// closes.
							sendBroadcast(intent);
							finish();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast(AddNewContactsActivity.this,
								AppConfig.NET_Error);
						MyLog.logError(error + "");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				// cat_id is always non-empty here, because submit refuses an empty areaId. model
				// is the room label's text, an empty string when none was picked.
				map.put("mobile", phoneStr);
				map.put("name", nameStr);
				map.put("sex", SexType);
				map.put("cat_id", areaId);
				map.put("model", huxing_tv.getText().toString());
				// The property is sent only when one was chosen.
				if (!TextUtils.isEmpty(goods_id)) {
					map.put("goods_id", goods_id);// 楼盘
				}
				map.put("sess_id", new ShareUtil(AddNewContactsActivity.this)
						.GetContent(AppConfig.SessId));
				Iterator<Entry<String, String>> iter = map.entrySet().iterator();
				while (iter.hasNext()) {
					Entry<String, String> entry = iter.next();
					Object key = entry.getKey();
					Object val = entry.getValue();
					// 不打印会话id
					if ("sess_id".equals(key)) {
						continue;
					}
					System.out.println("key:" + key + "  " + "value:" + val);
				}
				return map;
			}
		};
		application.addToRequestQueue(stringRequest, TAG);

	}

	/**
	 * @Description 对数据进行初始化
	 */

	private void init_citylist(String response, View parentView) {
		Gson gson = new Gson();
		// Expects "msg" to hold a JSON array of Userinfo entries; any other shape makes
		// getAsJsonArray throw.
		JsonArray array = new JsonParser().parse(response).getAsJsonObject()
				.get("msg").getAsJsonArray();
		// 市的列表信息
		List<Userinfo> adressList = gson.fromJson(array.toString(),
				new TypeToken<List<Userinfo>>() {
				}.getType());
		List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
		// Each entry becomes a map with "id" from getCat_id and "name" from getCat_name, the keys
		// handler later reads from the bundle. An empty array opens an empty list.
		for (int i = 0; i < adressList.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", adressList.get(i).getCat_id());
			map.put("name", adressList.get(i).getCat_name());
			mlist.add(map);
		}
		// The window is centred on the clicked view and given half the screen height.
		new TuanListWindow_hx(AddNewContactsActivity.this, mlist, handler, 0,
				BaseApplication.screenHeight / 2).showAtLocation(parentView,
				Gravity.CENTER, 0, 0);
	}

	/**
	 * Created on the main thread, so choices from the list windows are handled on the UI thread
	 * where the text views can be set.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only messages with what == 1 carry a choice; the bundle holds its "id" and "name".
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				if (AdressType.equals("city")) {
					cityId = bundle.getString("id");
					String name = bundle.getString("name");
					city_tv.setText(name);
				}
				if (AdressType.equals("area")) {
					areaId = bundle.getString("id");
					String name = bundle.getString("name");
					area_tv.setText(name);
				}
				// For room layouts only the name is kept; commit sends huxing_tv's text as model.
				if (AdressType.equals("huxing")) {
					String name = bundle.getString("name");
					huxing_tv.setText(name);
				}
			}
		}
	};

	/**
	 * Builds the five fixed room-layout entries, with ids "0" to "4" matching their position, in
	 * the same id/name map shape as the city lists.
	 */
	private List<Map<String, String>> SetWindowList() {
		List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
		for (int i = 0; i < 5; i++) {
			switch (i) {
			case 0:
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", i + "");
				map.put("name", "一室");
				mlist.add(map);
				break;
			case 1:
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("id", i + "");
				map1.put("name", "两室");
				mlist.add(map1);
				break;
			case 2:
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("id", i + "");
				map2.put("name", "三室");
				mlist.add(map2);
				break;
			case 3:
				Map<String, String> map3 = new HashMap<String, String>();
				map3.put("id", i + "");
				map3.put("name", "四室");
				mlist.add(map3);
				break;

			case 4:
				Map<String, String> map4 = new HashMap<String, String>();
				map4.put("id", i + "");
				map4.put("name", "五室");
				mlist.add(map4);
				break;
			}

		}
		return mlist;
	}

}
