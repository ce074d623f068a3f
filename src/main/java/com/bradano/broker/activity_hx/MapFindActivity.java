/*
 * Plots group-buy listings as labelled markers on a Baidu map, in one of two modes chosen by the
 * "address" intent extra. With the extra, that address is geocoded once, and a single marker
 * labelled with the "title" extra is placed and centred. Without it, the activity fetches a
 * product list and geocodes each listing's address in turn, each request started from the previous
 * result's callback. It also starts a location client that centres the map on the device's first
 * fix. Placed markers are paired with their goods id in markers, so tapping one opens
 * TuanDetailActivity for that listing.
 */
package com.bradano.broker.activity_hx;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker.R;
import com.bradano.broker.activity.LoginActivity_zhq;
import com.bradano.broker.activity.TuanDetailActivity;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.bean.MapMarkerBean;
import com.bradano.broker.bean.Tuan;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.utils.MyLog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own geocoder listener, so both modes receive their coordinates in
 * onGetGeoCodeResult.
 */
public class MapFindActivity extends BaseActivtiy implements OnGetGeoCoderResultListener {
	@ViewInject(R.id.title_center) private TextView title_center;
	@ViewInject(R.id.title_left) private LinearLayout title_left;
	@ViewInject(R.id.bmapView) MapView mapView;

	private BaiduMap mBaiduMap;
	GeoCoder mSearch = null;
	private BaseApplication application;
	private Dialog dialog;
	LocationClient mLocClient;
	MyLocationListenner myListener = new MyLocationListenner();
	BitmapDescriptor mCurrentMarker;
	BitmapDescriptor bdA;

	/**
	 * Each entry links a placed Marker to its listing's goods id; the marker click handler finds
	 * the entry by comparing Marker references.
	 */
	private List<MapMarkerBean> markers=new ArrayList<>();//地图覆盖物
	private String area_id ="0";//商圈id
	private String price ="0,0";//价格范围
	private String model ="0";//物业类型
	private int WindowType = 1;

	private int pager = 1;
	private String TAG = "MapFindActivity";
	private List<Tuan> tuans;//获取到的数据
	/**
	 * Position in tuans of the address being geocoded; it is advanced only in onGetGeoCodeResult,
	 * so a single geocode request is outstanding at a time.
	 */
	private int  index = 0;//当前的覆盖物id
	private Marker mMarkerA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK must be initialized before setContentView inflates the layout containing
		// the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_map_find);
		ViewUtils.inject(this);
		application = (BaseApplication) getApplicationContext();
		mBaiduMap = mapView.getMap();
		mSearch = GeoCoder.newInstance();
		// The listener is attached before init, because init may immediately issue a geocode
		// request whose result needs a receiver.
		mSearch.setOnGetGeoCodeResultListener(this);
		init();
	}

	private void init_map() {
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 1000 ms; the listener unregisters itself after the first fix, so
		// the map is centred only once.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public void init() {
		title_center.setText("地图找房");
		// Mode switch: an address extra means a single lookup with no listing fetch and no
		// location client.
		if (this.getIntent().getStringExtra("address")!=null){
			get_geocode(this.getIntent().getStringExtra("address"));
		}else {
			loadData();
			init_map();
		}

	}

	@Override
	public void loadData() {
		dialog = loadingDialog(this, "加载中...");
		dialog.show();
		// A GET query built from the filter fields; with the defaults it carries area_id=0,
		// price=0,0, model=0 and p=1.
		final String Url = "https://broker.example/index.php" + "?m=Api&a=productList" + "&is_tuan=1" + "&area_id=" + area_id + "&price=" + price + "&model=" + model + "&p=" + pager+ "&page=100";
		MyLog.logUrl(Url);
		StringRequest stringRequest = new StringRequest(Url, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				MyLog.logResponse(response);
				if (LoginActivity_zhq.check_response(MapFindActivity.this, response)) {
					init_view(response);
				}
				dialog.dismiss();
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MyLog.logResponse(error + "");
				dialog.dismiss();
			}
		});

		application.addToRequestQueue(stringRequest, TAG);
	}



	/**
	 * Expects the listings as an array under msg.list; Gson maps each element to a Tuan.
	 */
	private void init_view(String response) {
		JsonParser parser = new JsonParser();
		JsonObject asJsonObject = parser.parse(response).getAsJsonObject();
		String tuans_json = asJsonObject.get("msg").getAsJsonObject().get("list").getAsJsonArray().toString();
		Gson gson = new Gson();
		tuans = gson.fromJson(tuans_json, new TypeToken<List<Tuan>>() {}.getType());

		// 逐个地理编码，结果回调中再处理下一个
		if (tuans != null && tuans.size() > 0) {
			// Starts the geocoding chain with the current index, which is 0 on the first load.
			get_geocode(tuans.get(index).getAddress());
		}

		// Matches the tapped marker by reference against the stored pairs; returning false leaves
		// the map's default marker handling in place.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				for (int i = 0; i < markers.size(); i++) {
					if (markers.get(i).getMapMarker() == marker) {
						Intent intent = new Intent(MapFindActivity.this, TuanDetailActivity.class);
						intent.putExtra("id", markers.get(i).getId());
						startActivity(intent);
					}
				}
				return false;
			}
		});
	}


	/**
	 * 发起地理编码检索
	 */
	private void get_geocode(String address) {
		// Every lookup is restricted to one fixed city, so addresses are resolved only within it.
		mSearch.geocode(new GeoCodeOption().address(address).city("广州"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MapView needs the activity's pause and resume forwarded to it, or map rendering is not
		// paused and resumed with the screen.
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}



	/**
	 * 销毁时关闭地图对象
	 * */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// mLocClient is created only in list mode, hence the null check before stopping it.
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Repeats init's mode test because both modes share this single callback.
		if (this.getIntent().getStringExtra("address")!=null){
			LatLng llA = result.getLocation();
			if (llA == null) return;// 地址无法解析
			MyLog.logUrl("getLocation" +result.getLocation());
			View view = View.inflate(MapFindActivity.this, R.layout.map_marker_view, null);
			TextView mapview_maker_tv = (TextView) view.findViewById(R.id.mapview_maker_tv);
			mapview_maker_tv.setText(this.getIntent().getStringExtra("title"));
			bdA = BitmapDescriptorFactory.fromView(view);
			// zIndex 9 draws the marker above lower-z overlays; draggable lets the user move it.
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9).draggable(true);
			mBaiduMap.addOverlay(ooA);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llA);
			mBaiduMap.animateMapStatus(u);
		}else {
			LatLng llA = result.getLocation();
			if (llA != null) {// 无法解析的地址不加覆盖物，接着解析下一个
				View view = View.inflate(MapFindActivity.this, R.layout.map_marker_view, null);
				TextView mapview_maker_tv = (TextView) view.findViewById(R.id.mapview_maker_tv);
				mapview_maker_tv.setText(tuans.get(index).getTitle());
				bdA = BitmapDescriptorFactory.fromView(view);
				OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9).draggable(true);
				// The Marker returned by addOverlay is kept so that a later tap can be matched
				// back to this listing.
				Marker mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
				MapMarkerBean markerBean=new MapMarkerBean();
				markerBean.setId(tuans.get(index).getGoods_id());
				markerBean.setMapMarker(mMarkerA);
				markers.add(markerBean);
			}
			// The chain advances whether or not the address resolved. For example, with three
			// listings the index goes 0, 1, 2 and the chain stops at 2, the last one.
			if (index <tuans.size()-1){
				index++;
				get_geocode(tuans.get(index).getAddress());
			}
		}

	}




	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
	}


	@OnClick({R.id.title_left})
	public void click(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;

		default:
			break;
		}
	}



	/**
	 * Handles location fixes only until the first usable one, which sets the blue-dot data and
	 * centres the map.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mapView == null)
				return;
			// The direction is a fixed 100; only the accuracy radius and the coordinates come from
			// the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			LatLng startLatLng = new LatLng(location.getLatitude(),location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(startLatLng);
			mBaiduMap.animateMapStatus(u);
			// Unregistering here stops later fixes from pulling the map back while the user pans.
			mLocClient.unRegisterLocationListener(myListener);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
