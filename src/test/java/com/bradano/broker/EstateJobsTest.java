/*
 * Exercises the estate-browsing screens against the stub server: home, group-buy and new-house
 * lists with filters, search, the estate page, the map, and garrison application and picking. Each
 * test logs in, builds an activity with Robolectric and waits until a list's rows match what the
 * server should return. The helpers read rows straight from the adapter instead of laid-out
 * children, open filter popups, and run the main looper so posted work and timers execute. The
 * `broker.server` system property chooses the server the app calls; tests point it at a refusing
 * or unreachable address to check the error and cache paths, then set it back. Screen changes are
 * checked through the shadow's started intents and their extras.
 */
package com.bradano.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bradano.broker.activity.GarrisonActivity_zhq;
import com.bradano.broker.activity.GarrisonListActivity_zhq;
import com.bradano.broker.activity.MainActivity;
import com.bradano.broker.activity.NewHouseListActivity;
import com.bradano.broker.activity.Search_Activity;
import com.bradano.broker.activity.TuanDetailActivity;
import com.bradano.broker.activity.TuanListActivity;
import com.bradano.broker.activity_hx.AdressActivity;
import com.bradano.broker.activity_hx.DynamicsActivity;
import com.bradano.broker.activity_hx.LouCustomerActivity;
import com.bradano.broker.activity_hx.MapFindActivity;
import com.bradano.broker.activity_hx.SendDynamicsActivity;
import com.bradano.broker.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Home, group-buy and new-house lists, search, the estate page, the map and garrisons, against the stub server. */
public class EstateJobsTest extends AppTestBase {

	/** The texts of view `id` in each row the list's adapter makes. */
	static List<String> rows(ListView lv, int id) {
		// Each row is built fresh with `getView(i, null, lv)`, so every item counts even when off
		// screen; a null adapter gives an empty list.
		List<String> r = new ArrayList<>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			r.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
		return r;
	}

	/**
	 * Polls until the rows equal `expected` in order; with no arguments it waits for an empty
	 * list.
	 */
	void waitRows(final ListView lv, final int id, String... expected) throws Exception {
		final List<String> want = Arrays.asList(expected);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(lv, id).equals(want);
			}
		});
	}

	/** Opens a filter popup and taps its entry at pos. */
	static void choose(View filter, int pos) {
		filter.performClick();
		// The popup opened by the click is taken as the application's latest popup window.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) popup.findViewById(R.id.weindow_tuanlist)).performItemClick(null, pos, 0);
		// Runs the handlers the selection posted, such as the filtered request.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String clickOpens(Activity a, View v) {
		v.performClick();
		// `getNextStartedActivity` removes the intent it returns, so back-to-back calls each see
		// only their own click.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	static String toastAfterClick(View v) {
		ShadowToast.reset();
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when the click raised no toast, which the banner test relies on.
		return ShadowToast.getTextOfLatestToast();
	}

	static void idleFor(int seconds) {
		// Advances the main looper's clock, letting timed tasks such as banner auto-scroll run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void homeShowsBannerAndFirstThreeEstatesAndOpensEntries() throws Exception {
		loggedIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.home_estate_listView);
		// Home shows only the first three estates.
		waitRows(list, R.id.item_estate_name, "天河云璟", "珠江御景", "越秀书香苑");
		ViewPager banner = (ViewPager) main.findViewById(R.id.home_banner_autoViewPager);
		assertEquals(4, banner.getAdapter().getCount());
		waitFor(() -> banner.getChildCount() > 0 && ((ImageView) banner.getChildAt(0)).getDrawable() != null
				&& ((ImageView) list.getChildAt(0).findViewById(R.id.item_estate_img)).getDrawable() != null);
		assertEquals(MapFindActivity.class.getName(), clickOpens(main, main.findViewById(R.id.home_title_area)));
		assertEquals(Search_Activity.class.getName(), clickOpens(main, main.findViewById(R.id.home_title_search)));
		assertEquals(AdressActivity.class.getName(), clickOpens(main, main.findViewById(R.id.home_title_type)));
		assertEquals(TuanListActivity.class.getName(), clickOpens(main, main.findViewById(R.id.home_tuan)));
		assertEquals(NewHouseListActivity.class.getName(), clickOpens(main, main.findViewById(R.id.home_hui)));
		// Tapping item 2 opens the estate with id "3".
		list.performItemClick(null, 2, 0);
		assertEquals("3", waitForStart(main, TuanDetailActivity.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void homeOfflineShowsTheLastGoodReplyNotAnErrorReply() throws Exception {
		loggedIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitRows((ListView) main.findViewById(R.id.home_estate_listView), R.id.item_estate_name, "天河云璟", "珠江御景", "越秀书香苑");

		// Port 0 picks a free port; every path answers an error reply whose `msg` the app should
		// show.
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refusing.createContext("/", ex -> {
			byte[] body = "{\"err\":1,\"msg\":\"系统维护中\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		refusing.start();
		System.setProperty("broker.server", "http://127.0.0.1:" + refusing.getAddress().getPort());
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> ShadowToast.showedToast("系统维护中"));
		refusing.stop(0);
		// Port 1 is unreachable, so the next home screen must fall back to its stored reply.
		System.setProperty("broker.server", "http://127.0.0.1:1"); // offline, the last good reply is shown
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The rows from the first good reply come back, showing the error reply was not stored in
		// its place.
		waitRows((ListView) main.findViewById(R.id.home_estate_listView), R.id.item_estate_name, "天河云璟", "珠江御景", "越秀书香苑");
		assertTrue(ShadowToast.showedToast(AppConfig.SERVICE_Error));
	}

	@Test
	public void homeBannerArrowsAndAutoScroll() throws Exception {
		loggedIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.home_banner_autoViewPager);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != null;
			}
		});
		View previous = main.findViewById(R.id.home_banner_previous), next = main.findViewById(R.id.home_banner_next);
		// On the first page "previous" shows a toast and does not move.
		assertEquals("已到首页！", toastAfterClick(previous));
		// "Next" moves to page 1 without any toast.
		assertNull(toastAfterClick(next));
		assertEquals(1, pager.getCurrentItem());
		previous.performClick();
		assertEquals(0, pager.getCurrentItem());
		// Five seconds of idle time advance the banner by one page.
		idleFor(5);
		assertEquals(1, pager.getCurrentItem());
		// From the last of four pages, auto-scroll wraps back to page 0.
		pager.setCurrentItem(3);
		idleFor(5);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void groupBuyListFiltersByAreaPriceAndRooms() throws Exception {
		loggedIn();
		TuanListActivity a = Robolectric.buildActivity(TuanListActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.tuan_listView);
		waitRows(list, R.id.item_tuan_title, "天河云璟", "珠江御景", "越秀书香苑", "海珠湾花园", "番禺星河湾", "白云山语");
		String row = screen(list.getAdapter().getView(1, null, list));
		for (String s : new String[] {"广州市天河区临江大道15号", "48000元/平米", "在售20套", "独家9.5折", "独"})
			assertTrue(s, row.contains(s));
		assertEquals(2, ((ViewPager) a.findViewById(R.id.banner_autoViewPager)).getAdapter().getCount());
		// Binds item 0 into the view made for item 3, a row of the other kind; the reused view
		// must show item 0's 惠 badge and offer.
		View reused = list.getAdapter().getView(0, list.getAdapter().getView(3, null, list), list); // type 1 after type 0
		assertTrue(screen(reused).contains("惠\n团购立减3万\n"));
		assertEquals("[距离活动时间还剩1月, 距离活动时间还剩2月]", rows(list, R.id.item_tuan_left_time).subList(0, 2).toString());
		View ended = list.getAdapter().getView(5, null, list); // 白云山语's group-buy time is over
		assertEquals(View.GONE, ended.findViewById(R.id.item_tuan_left_time).getVisibility());
		// Reusing the view of the ended item 5 must make the countdown visible again for item 0.
		reused = list.getAdapter().getView(0, ended, list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.item_tuan_left_time).getVisibility());
		System.setProperty("broker.server", "http://127.0.0.1:1"); // a filter whose request fails, then a scroll
		// The filter's request fails against the unreachable address; after a fresh layout the
		// list has no child rows.
		choose(a.findViewById(R.id.tuan_status), 1);
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
		assertEquals(0, list.getChildCount());
		System.setProperty("broker.server", server.url());
		choose(a.findViewById(R.id.tuan_status), 0);
		waitRows(list, R.id.item_tuan_title, "天河云璟", "珠江御景", "越秀书香苑", "海珠湾花园", "番禺星河湾", "白云山语");
		// Price entry 3 shows as "15000-30000元" and leaves one estate.
		choose(a.findViewById(R.id.tuan_price), 3);
		waitRows(list, R.id.item_tuan_title, "海珠湾花园");
		assertEquals("15000-30000元", ((TextView) a.findViewById(R.id.tuan_price)).getText().toString());
		choose(a.findViewById(R.id.tuan_price), 0);
		waitRows(list, R.id.item_tuan_title, "天河云璟", "珠江御景", "越秀书香苑", "海珠湾花园", "番禺星河湾", "白云山语");
		choose(a.findViewById(R.id.tuan_area), 1);
		waitRows(list, R.id.item_tuan_title, "天河云璟", "珠江御景");
		assertEquals("天河区", ((TextView) a.findViewById(R.id.tuan_area)).getText().toString());
		// Filters combine: status entry 4 applied on top of the area leaves one estate.
		choose(a.findViewById(R.id.tuan_status), 4);
		waitRows(list, R.id.item_tuan_title, "珠江御景");
		list.performItemClick(null, 0, 0);
		assertEquals("2", waitForStart(a, TuanDetailActivity.class).getIntent().getStringExtra("id"));
		ShadowToast.reset();
		// Price entry 1 with the area and status still set matches nothing: a 暂无内容 toast and an
		// empty list.
		choose(a.findViewById(R.id.tuan_price), 1);
		assertEquals("暂无内容", waitForToast());
		assertEquals(0, rows(list, R.id.item_tuan_title).size());
	}

	@Test
	public void newHouseListFiltersByAreaAndPrice() throws Exception {
		loggedIn();
		NewHouseListActivity a = Robolectric.buildActivity(NewHouseListActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.newhouse_listView);
		waitRows(list, R.id.item_tuan_title, "天河东城", "越秀府", "海珠半岛", "番禺绿茵城", "白云新城", "白云湖畔");
		String row = screen(list.getAdapter().getView(1, null, list));
		for (String s : new String[] {"广州市越秀区中山五路18号", "39000元/平米", "在售22套", "认购享98折", "惠"})
			assertTrue(s, row.contains(s));
		assertEquals(2, ((ViewPager) a.findViewById(R.id.banner_autoViewPager)).getAdapter().getCount());
		// Area entry 5 keeps the two 白云 estates; the price filter below narrows them further.
		choose(a.findViewById(R.id.newhouse_area), 5);
		waitRows(list, R.id.item_tuan_title, "白云新城", "白云湖畔");
		choose(a.findViewById(R.id.newhouse_price), 1);
		waitRows(list, R.id.item_tuan_title, "白云湖畔");
		assertEquals("8000元以下", ((TextView) a.findViewById(R.id.newhouse_price)).getText().toString());
		list.performItemClick(null, 0, 0);
		assertEquals("12", waitForStart(a, TuanDetailActivity.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void searchListsMatchingEstates() throws Exception {
		loggedIn();
		Search_Activity a = Robolectric.buildActivity(Search_Activity.class).setup().get();
		TextView keyword = (TextView) a.findViewById(R.id.search_et);
		View search = a.findViewById(R.id.search_search);
		// An empty keyword is refused before any request is sent.
		assertEquals("请输入内容", toastAfterClick(search));
		keyword.setText("天河");
		search.performClick();
		ListView list = (ListView) a.findViewById(R.id.Search_listview);
		waitRows(list, R.id.item_estate_name, "天河云璟", "天河东城");
		list.performItemClick(null, 1, 0);
		assertEquals("7", waitForStart(a, TuanDetailActivity.class).getIntent().getStringExtra("id"));
		ShadowToast.reset();
		// A keyword with no matches shows 暂无列表 and leaves the list empty, with no old results.
		keyword.setText("无此楼盘");
		search.performClick();
		assertEquals("暂无列表", waitForToast());
		assertEquals(0, rows(list, R.id.item_estate_name).size());
	}

	@Test
	public void estatePageOpensGarrisonDynamicsAndCustomers() throws Exception {
		loggedIn();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), TuanDetailActivity.class).putExtra("id", "1");
		TuanDetailActivity a = Robolectric.buildActivity(TuanDetailActivity.class, open).setup().get();
		// The estate page passes its own id on as `goods_id` to the feed and to the customer
		// screen.
		a.findViewById(R.id.estate_judge).performClick();
		final DynamicsActivity d = waitForStart(a, DynamicsActivity.class);
		assertEquals("1", d.getIntent().getStringExtra("goods_id"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen(d).contains("天河云璟本周末看房团报名中");
			}
		});
		a.findViewById(R.id.estate_foot_follow).performClick();
		assertEquals("1", waitForStart(a, LouCustomerActivity.class).getIntent().getStringExtra("goods_id"));
	}

	@Test
	public void garrisonApplicationFromTheEstatePageJoinsTheList() throws Exception {
		loggedIn();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), TuanDetailActivity.class).putExtra("id", "2");
		TuanDetailActivity page = Robolectric.buildActivity(TuanDetailActivity.class, open).setup().get();
		page.findViewById(R.id.estate_foot_garrison).performClick();
		GarrisonActivity_zhq a = waitForStart(page, GarrisonActivity_zhq.class);
		View commit = a.findViewById(R.id.garrison_commit);
		// Committing with no dates asks for the end time.
		assertEquals("请选择结束时间！", toastAfterClick(commit));
		// `DatePickerDialog` months are zero-based, so month 0 is displayed as 1.
		setDate(a.findViewById(R.id.garrison_from), 2030, 0, 5);
		assertEquals("2030-1-5", ((TextView) a.findViewById(R.id.garrison_from)).getText().toString());
		// An end date equal to the start gets the same toast as no end date.
		setDate(a.findViewById(R.id.garrison_to), 2030, 0, 5);
		assertEquals("请选择结束时间！", toastAfterClick(commit));
		setDate(a.findViewById(R.id.garrison_to), 2029, 11, 31);
		// This toast may arrive later, so `waitForToast` reads it after the click.
		toastAfterClick(commit);
		assertEquals("结束时间需晚于开始时间", waitForToast());
		assertFalse(a.isFinishing());
		// Month 5 is displayed as 6.
		setDate(a.findViewById(R.id.garrison_to), 2030, 5, 30);
		assertEquals("2030-6-30", ((TextView) a.findViewById(R.id.garrison_to)).getText().toString());
		toastAfterClick(commit);
		assertEquals("驻守申请已提交", waitForToast());
		assertTrue(a.isFinishing());
		ListView list = (ListView) Robolectric.buildActivity(GarrisonListActivity_zhq.class).setup().get()
				.findViewById(R.id.garrsion_list_listview);
		// The estate applied for (id 2) now appears as the fourth garrison.
		waitRows(list, R.id.item_garrison_title, "天河云璟", "海珠湾花园", "越秀府", "珠江御景");
	}

	static void setDate(View field, int y, int m, int d) {
		// Clicking the field opens a `DatePickerDialog`; pressing its positive button confirms the
		// chosen date, and idling lets the field update.
		field.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(y, m, d);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mapMarksGroupBuyEstatesAndOpensTheTappedOne() throws Exception {
		loggedIn();
		MapFindActivity a = Robolectric.buildActivity(MapFindActivity.class).setup().get();
		final BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// One marker per group-buy estate, six in all.
				return map.getMarkers().size() == 6;
			}
		});
		final LatLng[] where = new LatLng[1];
		GeoCoder geo = GeoCoder.newInstance();
		geo.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult r) {
				where[0] = r.getLocation();
			}

			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult r) {
			}
		});
		// Geocodes the third estate's address the same way, so its marker position can be checked
		// against a real result.
		geo.geocode(new GeoCodeOption().address("广州市越秀区东风中路300号").city("广州"));
		shadowOf(Looper.getMainLooper()).idle();
		// Markers keep list order, so marker 2 belongs to the estate with id "3".
		Marker third = map.getMarkers().get(2);
		assertEquals(where[0].latitude, third.getPosition().latitude, 1e-9);
		assertEquals(where[0].longitude, third.getPosition().longitude, 1e-9);
		map.performMarkerClick(third);
		assertEquals("3", waitForStart(a, TuanDetailActivity.class).getIntent().getStringExtra("id"));

		// An empty address cannot be placed, so the screen ends up with no marker.
		Intent blank = new Intent(RuntimeEnvironment.getApplication(), MapFindActivity.class).putExtra("address", "")
				.putExtra("title", "白云山语"); // an address the geocoder cannot place gets no marker
		a = Robolectric.buildActivity(MapFindActivity.class, blank).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((MapView) a.findViewById(R.id.bmapView)).getMap().getMarkers().size());
	}

	@Test
	public void mapAndAreaScreensStopLocatingWhenClosedBeforeAFix() throws Exception {
		ActivityController<MapFindActivity> map = Robolectric.buildActivity(MapFindActivity.class).create();
		BaiduMap baiduMap = ((MapView) map.get().findViewById(R.id.bmapView)).getMap();
		// Destroying before any location fix must leave the map without location data.
		map.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(baiduMap.getLocationData());
		ActivityController<AdressActivity> area = Robolectric.buildActivity(AdressActivity.class).create();
		TextView where = (TextView) area.get().findViewById(R.id.adress_name);
		assertEquals("正在定位...", where.getText().toString());
		area.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// Area text stays at its placeholder after destroy, so no late fix updates the closed
		// screen.
		assertEquals("正在定位...", where.getText().toString());
	}

	@Test
	public void meListsTheManagersGarrisons() throws Exception {
		loggedIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_menu_layout)).getChildAt(3).performClick();
		main.findViewById(R.id.me_garrison_building).performClick();
		GarrisonListActivity_zhq a = waitForStart(main, GarrisonListActivity_zhq.class);
		ListView list = (ListView) a.findViewById(R.id.garrsion_list_listview);
		waitRows(list, R.id.item_garrison_title, "天河云璟", "海珠湾花园", "越秀府");
		assertEquals("[42000元起, 26000元起, 39000元起]", rows(list, R.id.item_garrison_price).toString());
		list.performItemClick(null, 0, 0);
		// Outside pick mode, tapping a garrison does not finish the list.
		assertFalse(a.isFinishing());
	}

	@Test
	public void pickModeReturnsTheTappedEstate() throws Exception {
		loggedIn();
		SendDynamicsActivity send = Robolectric.buildActivity(SendDynamicsActivity.class).setup().get();
		send.findViewById(R.id.SendDynamics_choseLoupan_layout).performClick();
		// Peeking leaves the intent queued so `waitForStart` can still consume it.
		Intent asked = shadowOf(send).peekNextStartedActivityForResult().intent;
		GarrisonListActivity_zhq pick = waitForStart(send, GarrisonListActivity_zhq.class);
		ListView list = (ListView) pick.findViewById(R.id.garrsion_list_listview);
		waitRows(list, R.id.item_garrison_title, "天河云璟", "海珠湾花园", "越秀府");
		list.performItemClick(null, 2, 0);
		assertTrue(pick.isFinishing());
		// The picker answers with `REQUEST_COSTERLOUPAN` as its result code.
		assertEquals(AppConfig.REQUEST_COSTERLOUPAN, shadowOf(pick).getResultCode());
		shadowOf(send).receiveResult(asked, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals("越秀府", ((TextView) send.findViewById(R.id.SendDynamics_choseLoupan_tv)).getText().toString());

		// Pick mode with `area_id` 303 lists only that area's estates.
		Intent byArea = new Intent(RuntimeEnvironment.getApplication(), GarrisonListActivity_zhq.class)
				.putExtra("type", "1").putExtra("area_id", "303");
		pick = Robolectric.buildActivity(GarrisonListActivity_zhq.class, byArea).setup().get();
		list = (ListView) pick.findViewById(R.id.garrsion_list_listview);
		waitRows(list, R.id.item_garrison_title, "海珠湾花园", "海珠半岛");
		list.performItemClick(null, 1, 0);
		// The result carries both the picked estate's id and its name.
		Intent result = shadowOf(pick).getResultIntent();
		assertEquals("9", result.getStringExtra("id"));
		assertEquals("海珠半岛", result.getStringExtra("name"));
	}
}
