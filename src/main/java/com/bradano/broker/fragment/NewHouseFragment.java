/*
 * Shows a filtered, paged list of new-house products under an auto-scrolling banner, fetched from
 * the productList API with is_tuan=0. onCreateView injects the views, init sets up the title bar
 * and the application reference, and loadData sends a request built from the current area_id,
 * price and model fields. The response goes to init_view, which parses the banner, product and
 * area arrays, rebuilds the banner and the list adapter, and refills windowList for the area
 * popup. Tapping the area or price label opens a TuanListWindow_hx popup, and the chosen entry
 * comes back through handler, which stores it in the matching filter field and calls loadData
 * again.
 */
package com.bradano.broker.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker.R;
import com.bradano.broker.activity.LoginActivity_zhq;
import com.bradano.broker.activity.Search_Activity;
import com.bradano.broker.activity.TuanDetailActivity;
import com.bradano.broker.adapter.TuanAutoBannerAdapter_zhq;
import com.bradano.broker.adapter.Tuan_TuanListAdapter;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.base.BaseFragment;
import com.bradano.broker.bean.AreaBean;
import com.bradano.broker.bean.Tuan;
import com.bradano.broker.bean.TuanBanerBean;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.popwindow.TuanListWindow_hx;
import com.bradano.broker.utils.MyLog;
import com.bradano.broker.utils.ShareUtil;
import com.bradano.broker.viewpagerindicator.CirclePageIndicator;
import com.bradano.broker.widget.AutoScrollViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新房
 * 
 */
public class NewHouseFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private List<String> bannersId = new ArrayList<String>();
	/**
	 * Products currently shown. onItemClick indexes this list by row position, so it must be the
	 * list the adapter was built from; init_view keeps that true by replacing both together.
	 */
	List<Tuan> tuans = new ArrayList<Tuan>();
	List<AreaBean> areaLists = new ArrayList<AreaBean>();
	List<TuanBanerBean> bannerList = new ArrayList<TuanBanerBean>();
	TuanAutoBannerAdapter_zhq bannerAdapter;
	String TAG = "TuanFragment";
	@ViewInject(R.id.banner_autoViewPager)
	AutoScrollViewPager bannerViewPager;
	@ViewInject(R.id.banner_dots)
	CirclePageIndicator dots;
	@ViewInject(R.id.newhouse_listView)
	ListView tuanListView;
	Tuan_TuanListAdapter tuanAdapter;
	@ViewInject(R.id.title_center)
	TextView title;
	@ViewInject(R.id.title_right)
	TextView search;
	private ShareUtil shareUtil;
	// 加载框
	private Dialog dialog;
	private BaseApplication application;
	@ViewInject(R.id.banner_layout)
	RelativeLayout banner_layout;

	@ViewInject(R.id.newhouse_area)
	private TextView tuan_area;
	@ViewInject(R.id.newhouse_price)
	private TextView tuan_price;
	/**
	 * Filter values sent with every request. price starts as "0,0", the id of the first (全部) price
	 * option, so the first load matches that choice. model stays "0" here because no handler
	 * branch sets it.
	 */
	private String area_id = "0";
	private String price = "0,0";
	private String  model ="0";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_newhouse, null);
		// Injection has to come first. init and loadData read the annotated view fields, which
		// stay null until inject fills them from the inflated layout.
		ViewUtils.inject(this, view);
		init();
		loadData();
		return view;
	}

	@Override
	public void init() {
		title.setText("新房");
		search.setVisibility(View.VISIBLE);
		search.setText("");
		search.setBackgroundResource(R.drawable.top_search);
		bannerViewPager.requestFocus();
		bannerViewPager.setFocusable(true);
		bannerViewPager.setFocusableInTouchMode(true); // ←使触摸时能获得焦点
		// The application object supplies the request queue that loadData uses, so init must run
		// before loadData.
		application = (BaseApplication) getActivity().getApplicationContext();
		shareUtil = new ShareUtil(getActivity());

	}

	@Override
	public void loadData() {
		// Each call creates a new loading dialog. Both the success listener and the error listener
		// dismiss it, so it closes whether the request succeeds or fails.
		dialog = loadingDialog(getActivity(), "加载中...");
		dialog.show();
		// With the defaults, the query carries area_id=0, price=0,0, model=0, p=1 and page=10.
		// Choosing 8000-15000元 changes only price, to 8000,15000.
		String Url = "https://broker.example/index.php?m=Api&a=productList&is_tuan=0&area_id="+area_id+"&price="+price+"&model="+model+"&p="+pager+"&page=10";
		MyLog.logUrl(Url);
		StringRequest stringRequest = new StringRequest(Url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);
						// init_view runs only when LoginActivity_zhq.check_response accepts the
						// body. Otherwise the list and the banner keep their previous content.
						if (LoginActivity_zhq.check_response(getActivity(), response)) {
							init_view(response);
						}
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						MyLog.logResponse(error + "");
						dialog.dismiss();
					}
				});

		application.addToRequestQueue(stringRequest, TAG);
	}

	/**
	 * Expects a JSON object whose msg object holds list, area and banner arrays. Each array is
	 * turned back into a string so Gson can map it to a typed list through TypeToken.
	 */
	private void init_view(String json) {
		JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
		String tuans_json = jsonObject.get("msg").getAsJsonObject().get("list")
				.getAsJsonArray().toString();
		String area_json = jsonObject.get("msg").getAsJsonObject().get("area")
				.getAsJsonArray().toString();
		String banner_json = jsonObject.get("msg").getAsJsonObject().get("banner")
				.getAsJsonArray().toString();
		bannerList = new Gson().fromJson(banner_json,
				new TypeToken<List<TuanBanerBean>>() {
				}.getType());
		// An empty banner array leaves the previous banner adapter in place rather than clearing
		// it.
		if (bannerList != null && bannerList.size() > 0) {
			init_banner(bannerList);
		}
		tuans = new Gson().fromJson(tuans_json, new TypeToken<List<Tuan>>() {
		}.getType());
		areaLists = new Gson().fromJson(area_json,
				new TypeToken<List<AreaBean>>() {
				}.getType());
		
		AddAreadata(areaLists);
		
		// A new adapter is built on every load, so it is always bound to the freshly parsed tuans
		// that onItemClick indexes.
		tuanAdapter = new Tuan_TuanListAdapter(getActivity(), tuans, false);
		tuanListView.setAdapter(tuanAdapter);
		tuanListView.setOnItemClickListener(this);
	}
	
	private void AddAreadata(List<AreaBean> areaLists) {
		// Cleared first so that each reload replaces the area popup entries instead of appending
		// to them.
		windowList.clear();
		for (int i = 0; i < areaLists.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", areaLists.get(i).getCat_name());
			map.put("id", areaLists.get(i).getCat_id());
			windowList.add(map);
		}
	}

	/**
	 * 初始化广告条
	 */
	private void init_banner(List<TuanBanerBean> banners) {
		// Only each banner's thumbnail image string is passed on to the banner adapter.
		List<String> imagesId = new ArrayList<String>();
		for (int i = 0; i < banners.size(); i++) {
			imagesId.add(banners.get(i).getThumb_img());
		}

		bannerAdapter = new TuanAutoBannerAdapter_zhq(getActivity(), imagesId,
				true);
		bannerViewPager.setAdapter(bannerAdapter);
		dots.setViewPager(bannerViewPager);
		bannerViewPager.setInterval(5000);
		bannerViewPager.startAutoScroll();
		bannerViewPager.setCycle(true);
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) banner_layout
				.getLayoutParams();
		// Sets the height from the screen width. For a width of 720: 720*150/480 = 225, times 1.5
		// is 337.5, and adding 0.5 before the int cast rounds this to 338.
		linearParams.height = (int) (BaseApplication.screenWidth
				* 150 / 480 * 1.5 + 0.5);
		banner_layout.setLayoutParams(linearParams);
	}

	@OnClick({ R.id.title_left, R.id.title_right, R.id.newhouse_area,R.id.newhouse_price, R.id.tuan_status })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			// 返回
			getActivity().finish();
			break;
		case R.id.title_right:
			Intent intent = new Intent(getActivity(), Search_Activity.class);
			startActivity(intent);
			break;
		case R.id.newhouse_area:
			// WindowType is set before the popup opens because handler reads it to decide which
			// filter the returned selection updates.
			WindowType = 1;
			// windowList, filled by AddAreadata from the last response, is passed as the entry
			// list, together with half the screen width.
			TuanListWindow_hx tuanListWindow = new TuanListWindow_hx(
					getActivity(), windowList, handler,
					BaseApplication.screenWidth / 2, 0);
			tuanListWindow.showAsDropDown(v);
			break;
		case R.id.newhouse_price:
			WindowType = 2;
			// The price entries are rebuilt by SetWindowList on each tap.
			TuanListWindow_hx priceListWindow = new TuanListWindow_hx(
					getActivity(), SetWindowList(), handler,
					BaseApplication.screenWidth / 2, 0);
			priceListWindow.showAsDropDown(v);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Auto-scroll runs only while the fragment is resumed. onPause stops it, and init_banner
		// also starts it once banners have arrived.
		bannerViewPager.startAutoScroll();
	}

	@Override
	public void onPause() {
		super.onPause();
		bannerViewPager.stopAutoScroll();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The guard ignores taps before any products exist. Otherwise position indexes tuans
		// directly, and the row's goods id is passed to the detail screen as "id".
		if (!tuans.isEmpty()) {
			Intent tuanIntent = new Intent(getActivity(),
					TuanDetailActivity.class);
			tuanIntent.putExtra("id", tuans.get(position).getGoods_id());
			startActivity(tuanIntent);
		}
	}
	/**
	 * 1 means the area popup is open and 2 means the price popup.
	 */
	private int WindowType = 1;
	/**
	 * Page number sent as the p parameter next to page=10.
	 */
	private int pager =1;
	/**
	 * Area popup entries, each a map with "name" and "id" keys, the same keys that handler reads
	 * back from the message bundle.
	 */
	List<Map<String, String>> windowList = new ArrayList<Map<String, String>>();
	/**
	 * Messages with what == 1 carry the chosen entry's name and id in their data bundle. The label
	 * shows the name, and the id replaces the filter value before the list reloads.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				if(WindowType==1){
					tuan_area.setText(bundle.getString("name"));
					// The id must be stored before loadData is called, because loadData reads
					// area_id, price and model when it builds the URL.
					area_id =bundle.getString("id");
					loadData();
				}
				if(WindowType==2){
					String name=  bundle.getString("name");
					tuan_price.setText(name);
					price = bundle.getString("id");
					loadData();
				}
			}
		};
	};

	/**
	 * Returns a new list of five fixed price ranges on each call. Each id is a "min,max" string
	 * sent as the price parameter. A 0 appears on a side where the label sets no limit, as in
	 * 30000,0 for 30000以上.
	 */
	private List<Map<String, String>> SetWindowList() {
		List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
		for (int i = 0; i < 5; i++) {
			switch (i) {
			case 0:
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", "0,0");
				map.put("name", "全部 ");
				mlist.add(map);
				break;
			case 1:
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("id", "0,8000");
				map1.put("name", "8000元以下");
				mlist.add(map1);
				break;
			case 2:
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("id", "8000,15000");
				map2.put("name", "8000-15000元");
				mlist.add(map2);
				break;
			case 3:
				Map<String, String> map3 = new HashMap<String, String>();
				map3.put("id", "15000,30000");
				map3.put("name", "15000-30000元");
				mlist.add(map3);
				break;
			case 4:
				Map<String, String> map4 = new HashMap<String, String>();
				map4.put("id", "30000,0");
				map4.put("name", "30000以上");
				mlist.add(map4);
				break;
			default:
				break;
			}
		}
		return mlist;
	}
}
