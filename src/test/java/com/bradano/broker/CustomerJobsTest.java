/*
 * Covers the customers tab and the screens reached from it, building each screen's server state
 * through api before the UI opens. A small contacts ContentProvider stands in for the phone book.
 * Helpers read list rows by building every adapter view, open popups and tap their entries, and
 * pass activity results back by hand because Robolectric does not chain them here. Assertions
 * combine screen text with the server's own myClient records, so a choice made on screen is
 * checked as the value the server stored.
 */
package com.bradano.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradano.broker.activity.GarrisonListActivity_zhq;
import com.bradano.broker.activity.MainActivity;
import com.bradano.broker.activity.TuanDetailActivity;
import com.bradano.broker.activity_hx.AddNewContactsActivity;
import com.bradano.broker.activity_hx.AddPhoneContactsActivity;
import com.bradano.broker.activity_hx.AdressActivity;
import com.bradano.broker.activity_hx.CustomerDaikanActivity;
import com.bradano.broker.activity_hx.CustomerDetailAcitivity_hx;
import com.bradano.broker.activity_hx.LouCustomerActivity;
import com.bradano.broker.bean.BaobeiBean;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.ShareUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The customers tab, adding a customer (by hand or from contacts), its detail, a viewing request, an estate's customers. */
public class CustomerJobsTest extends AppTestBase {

	/** The phone's contacts, answering the Phone query by its projection. */
	public static class Contacts extends ContentProvider {
		/**
		 * Names with Latin, Chinese and digit starts, so the A-Z list has to produce letter
		 * sections and a "#" section.
		 */
		static final String[][] PEOPLE = {{"张三", "13800000001"}, {"Alice", "13800000002"}, {"王五", "13800000003"},
				{"123", "13800000004"}, {"李四", "13800000005"}, {"赵六", "13800000006"}};

		public boolean onCreate() { return true; }

		/**
		 * Every projected column gets the name, except Phone.NUMBER, which gets the number;
		 * selection, args and sort order are ignored. So the app sees all six people in this order
		 * whatever it asks for.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			for (String[] p : PEOPLE) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < row.length; i++) row[i] = projection[i].equals(Phone.NUMBER) ? p[1] : p[0];
				c.addRow(row);
			}
			return c;
		}

		public String getType(Uri uri) { return null; }

		public Uri insert(Uri uri, ContentValues values) { return null; }

		public int delete(Uri uri, String selection, String[] args) { return 0; }

		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * Read at each call, because loggedIn stores the session only after the test has started.
	 */
	String sess() {
		return new ShareUtil(RuntimeEnvironment.getApplication()).GetContent(AppConfig.SessId);
	}

	/**
	 * A customer can only be added after its phone's SMS code is checked, so the three calls must
	 * run in this order with the same session.
	 */
	void addCustomer(String name, String mobile) throws Exception {
		api("AddClientSMS", "sess_id", sess(), "phone", mobile);
		api("checkAddClientSMS", "sess_id", sess(), "code", server.lastCode(mobile));
		api("AddClient", "sess_id", sess(), "mobile", mobile, "name", name, "sex", "1", "cat_id", "301");
	}

	/**
	 * Moves the customer to the viewed status on the server, tied to the given estate id.
	 */
	void appoint(String mobile, String goodsId) throws Exception {
		api("appointment", "sess_id", sess(), "mobile", mobile, "date_line", "2030-5-6", "time_line", "9:30", "goods_id", goodsId);
	}

	/**
	 * The i-th entry of the server's customer list for the stored session, in the server's order.
	 */
	JsonObject customer(int i) throws Exception {
		return api("myClient", "sess_id", sess()).getAsJsonArray("msg").get(i).getAsJsonObject();
	}

	/** The first customer's report time as the screen shows it. */
	String reported(String pattern) throws Exception {
		// start_time is in seconds, so it is multiplied by 1000 before being formatted in the
		// default time zone, the same way the screen is expected to show it.
		return new SimpleDateFormat(pattern).format(new Date(customer(0).get("start_time").getAsLong() * 1000));
	}

	/**
	 * Builds every row through getView with no recycled view, so rows that are off screen are read
	 * too. A null adapter gives an empty list rather than an exception.
	 */
	static List<String> texts(ListView lv, int id) {
		List<String> r = new ArrayList<>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			r.add(text(lv.getAdapter().getView(i, null, lv), id));
		return r;
	}

	static List<String> rows(ListView lv) {
		List<String> r = new ArrayList<>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			r.add(screen(lv.getAdapter().getView(i, null, lv)));
		return r;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * The names must match exactly, in order and count, so an extra or reordered row keeps the
	 * wait going.
	 */
	void waitNames(ListView lv, String... names) throws Exception {
		waitFor(() -> texts(lv, R.id.adapter_customer_name).equals(Arrays.asList(names)));
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Clicks v and waits for the popup it opens; returns the popup's view `id`. */
	View popup(View v, int id) throws Exception {
		// The popup is compared by identity with the previous latest one, so an earlier popup left
		// open cannot end the wait.
		PopupWindow before = popup();
		v.performClick();
		waitFor(() -> popup() != before);
		return popup().getContentView().findViewById(id);
	}

	void popupClick(View v, int id) throws Exception {
		popup(v, id).performClick();
		idle();
	}

	/** Clicks a field, waits for its list popup and taps entry pos. */
	void pick(View field, int pos) throws Exception {
		((ListView) popup(field, R.id.weindow_tuanlist)).performItemClick(null, pos, 0);
		// The click passes a null view, so only the position reaches the list's item listener.
		idle();
	}

	/** Taps the row showing s once the list has it. */
	void tapRow(ListView lv, String s) throws Exception {
		// Matching s followed by "\n" means a row counts only if one of its lines ends with s.
		waitFor(() -> row(lv, s) >= 0);
		lv.performItemClick(null, row(lv, s), 0);
		idle();
	}

	static int row(ListView lv, String s) {
		List<String> r = rows(lv);
		for (int i = 0; i < r.size(); i++) if (r.get(i).contains(s + "\n")) return i;
		return -1;
	}

	/**
	 * The child must already have finished; its result code and intent are then delivered as if it
	 * returned to its caller.
	 */
	static void returnResult(Activity to, Activity from) {
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	String toastAfter(View v) throws Exception {
		ShadowToast.reset();
		v.performClick();
		return waitForToast();
	}

	/**
	 * Menu child 1 is the customers tab, shown in fragment_2.
	 */
	View customersTab(MainActivity main) {
		((ViewGroup) main.findViewById(R.id.main_menu_layout)).getChildAt(1).performClick();
		idle();
		View tab = main.getSupportFragmentManager().findFragmentById(R.id.fragment_2).getView();
		assertTrue(tab.isShown());
		return tab;
	}

	/**
	 * A downward drag from y = 5 to y = 300 at x = 50; only ACTION_DOWN (0) starts at the top.
	 */
	static void pull(View v) {
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
			v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 50, action == 0 ? 5 : 300, 0));
	}

	/**
	 * A customer's row shows name, phone, status, district and report date. Filter entry 2 keeps
	 * only the appointed customer, entry 4 matches nobody and shows the empty layout, and entry 0
	 * shows everyone again. A pull then fetches the customer added on the server since the list
	 * was loaded.
	 */
	@Test
	public void customersTabListsFiltersByStatusRefreshesAndOpensTheDetail() throws Exception {
		loggedIn();
		addCustomer("张三", "13700000001");
		addCustomer("李四", "13700000002");
		appoint("13700000002", "1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tab = customersTab(main);
		ListView list = (ListView) tab.findViewById(R.id.Customer_listview);
		waitNames(list, "张三", "李四");
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张三\n13700000001\n已报备\n天河区\n" + reported("yyyy-MM-dd") + "\n", screen(row));
		TextView title = (TextView) tab.findViewById(R.id.title_center);
		pick(title, 2);
		waitNames(list, "李四");
		assertEquals("已带看 ", title.getText().toString());
		pick(title, 4);
		waitFor(() -> tab.findViewById(R.id.customer_layout_null).isShown());
		assertTrue(screen(tab).contains("暂无此类客户"));
		pick(title, 0);
		waitNames(list, "张三", "李四");
		addCustomer("王五", "13700000003");
		pull(tab.findViewById(R.id.customer_PullToRefreshView));
		waitNames(list, "张三", "李四", "王五");
		list.performItemClick(null, 1, 0);
		assertTrue(screen(waitForStart(main, CustomerDetailAcitivity_hx.class)).contains("李四\n13700000002\n"));
	}

	@Test
	public void customersTabKeepsTheLastListWhenTheServerIsDown() throws Exception {
		loggedIn();
		addCustomer("张三", "13700000001");
		System.setProperty("broker.server", "http://127.0.0.1:1"); // down from the first load: nothing cached yet
		customersTab(Robolectric.buildActivity(MainActivity.class).setup().get());
		waitFor(() -> ShadowToast.showedToast("服务器连接失败"));
		System.setProperty("broker.server", server.url());
		View tab = customersTab(Robolectric.buildActivity(MainActivity.class).setup().get());
		ListView list = (ListView) tab.findViewById(R.id.Customer_listview);
		waitNames(list, "张三");
		System.setProperty("broker.server", "http://127.0.0.1:1");
		ShadowToast.reset();
		pull(tab.findViewById(R.id.customer_PullToRefreshView));
		assertEquals("服务器连接失败", waitForToast());
		waitNames(list, "张三");
	}

	/**
	 * The countdown starts at 179 and drops by 2 after 2 s of main-looper time. The first commit
	 * only verifies the code; the second reports the customer and closes the screen. On the server
	 * the addcontact_nv choice is stored as sex 0, the city and district picks as cat_id 302, and
	 * the estate as goods_id 4, which is why estate page 4 lists this customer.
	 */
	@Test
	public void addingACustomerVerifiesThePhoneAndReloadsTheTab() throws Exception {
		loggedIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tab = customersTab(main);
		waitFor(() -> tab.findViewById(R.id.customer_layout).isShown());
		popupClick(tab.findViewById(R.id.title_right), R.id.customer_fromNew);
		AddNewContactsActivity add = waitForStart(main, AddNewContactsActivity.class);
		type(add, R.id.addcontact_name, "钱七");
		type(add, R.id.addcontact_phone, "13700000007");
		TextView getMsg = (TextView) add.findViewById(R.id.addcontact_getmsg);
		assertEquals("验证码已发送", toastAfter(getMsg));
		assertEquals("179秒后重新获取", getMsg.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("177秒后重新获取", getMsg.getText().toString());
		add.findViewById(R.id.addcontact_nv).performClick();
		pick(add.findViewById(R.id.addcontact_city), 2);
		pick(add.findViewById(R.id.addcontact_quyu), 1);
		pick(add.findViewById(R.id.addcontact_huxing), 1);
		assertEquals("广州 越秀区 两室", text(add, R.id.addcontact_city_tv) + " " + text(add, R.id.addcontact_area_tv) + " "
				+ text(add, R.id.addcontact_huxing_tv));
		add.findViewById(R.id.addcontact_loupan).performClick();
		GarrisonListActivity_zhq garrisons = waitForStart(add, GarrisonListActivity_zhq.class);
		tapRow((ListView) garrisons.findViewById(R.id.garrsion_list_listview), "海珠湾花园");
		returnResult(add, garrisons);
		assertEquals("海珠湾花园", text(add, R.id.addcontact_loupan_tv));
		type(add, R.id.addcontact_et_msg, server.lastCode("13700000007"));
		View commit = add.findViewById(R.id.addNewContacts_commit_btn);
		assertEquals("验证成功", toastAfter(commit));
		assertEquals("验证通过", getMsg.getText().toString());
		assertEquals("报备成功", toastAfter(commit));
		assertTrue(add.isFinishing());
		ListView list = (ListView) tab.findViewById(R.id.Customer_listview);
		waitNames(list, "钱七");
		assertTrue(rows(list).get(0).contains("海珠湾花园\n"));
		JsonObject c = customer(0);
		assertEquals("0 302 两室 4", c.get("sex").getAsString() + " " + c.get("cat_id").getAsString() + " " + c.get("model").getAsString()
				+ " " + c.get("goods_id").getAsString());
		assertTrue(screen(detail(c)).contains("钱七\n13700000007\n海珠湾花园\n"));
		Intent page = new Intent(RuntimeEnvironment.getApplication(), TuanDetailActivity.class).putExtra("id", "4");
		TuanDetailActivity estate = Robolectric.buildActivity(TuanDetailActivity.class, page).setup().get();
		estate.findViewById(R.id.estate_foot_follow).performClick();
		waitNames((ListView) waitForStart(estate, LouCustomerActivity.class).findViewById(R.id.Customer_listview), "钱七");
	}

	/**
	 * The fields are checked in the order of the toasts. Choosing another city after a district
	 * clears the district, so the city/district prompt comes back.
	 */
	@Test
	public void addScreenAsksForEachMissingFieldAndAWrongCodeIsRefused() throws Exception {
		loggedIn();
		AddNewContactsActivity add = Robolectric.buildActivity(AddNewContactsActivity.class).setup().get();
		View commit = add.findViewById(R.id.addNewContacts_commit_btn);
		assertEquals("请输入手机号", toastAfter(add.findViewById(R.id.addcontact_getmsg)));
		assertEquals("请输入用户姓名", toastAfter(commit));
		type(add, R.id.addcontact_name, "钱七");
		assertEquals("请输入用户手机", toastAfter(commit));
		type(add, R.id.addcontact_phone, "13700000007");
		assertEquals("请选择性别", toastAfter(commit));
		add.findViewById(R.id.addcontact_nan).performClick();
		assertEquals("请选择市/区", toastAfter(commit));
		pick(add.findViewById(R.id.addcontact_city), 2);
		pick(add.findViewById(R.id.addcontact_quyu), 1);
		pick(add.findViewById(R.id.addcontact_city), 1); // another city: its district is to be picked again
		assertEquals("请选择市/区", toastAfter(commit));
		assertEquals("验证码已发送", toastAfter(add.findViewById(R.id.addcontact_getmsg)));
		assertEquals("请输入验证码", toastAfter(commit));
		type(add, R.id.addcontact_et_msg, "wrong");
		assertEquals("验证码错误", toastAfter(commit));
	}

	/**
	 * Rows are grouped by first letter, with a header row before each group and the digit-led name
	 * under "#" at the end. The side bar has 27 slots; y = height × 25.5 / 27 is the middle of
	 * slot 25 counting from 0, the letter Z. Item position 2 is the third row, whose contact fills
	 * the add screen.
	 */
	@Test
	public void fromContactsListsThemAToZAndOpensTheAddScreenFilled() throws Exception {
		loggedIn();
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		popupClick(customersTab(main).findViewById(R.id.title_right), R.id.customer_fromPhone);
		AddPhoneContactsActivity a = waitForStart(main, AddPhoneContactsActivity.class);
		ListView list = (ListView) a.findViewById(R.id.add_phone_listview);
		assertEquals("A\nAlice\nL\n李四\nW\n王五\nZ\n张三\n赵六\n#\n123\n", String.join("", rows(list)));
		View sideBar = a.findViewById(R.id.add_phone_sidrbar);
		float y = sideBar.getHeight() * 25.5f / 27;
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("Z", text(a, R.id.add_phone_dialog));
		list.performItemClick(null, 2, 0);
		AddNewContactsActivity add = waitForStart(a, AddNewContactsActivity.class);
		assertEquals("王五", text(add, R.id.addcontact_name));
		assertEquals("13800000003", text(add, R.id.addcontact_phone));
	}

	/**
	 * Takes a JsonObject or a JSON string (single-quoted names are accepted by Gson's lenient
	 * reading) and passes it to the screen as a BaobeiBean extra.
	 */
	static CustomerDetailAcitivity_hx detail(Object customer) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailAcitivity_hx.class)
				.putExtra("BaobeiBean", new Gson().fromJson(customer.toString(), BaobeiBean.class));
		return Robolectric.buildActivity(CustomerDetailAcitivity_hx.class, intent).setup().get();
	}

	@Test
	public void detailShowsTheCustomerDialsAndAsksForAViewing() throws Exception {
		loggedIn();
		addCustomer("李四", "13700000002");
		appoint("13700000002", "1");
		CustomerDetailAcitivity_hx d = detail(customer(0));
		assertTrue(screen(d).contains("李四\n13700000002\n天河云璟\n" + reported("yyyy-MM-dd HH:mm") + "\n"));
		assertEquals(5, greens(d));
		d.findViewById(R.id.customerdetail_phone_img).performClick();
		Intent dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:13700000002", dial.getAction() + " " + dial.getData());
		d.findViewById(R.id.customerDetail_daikan).performClick();
		assertEquals("13700000002", waitForStart(d, CustomerDaikanActivity.class).getIntent().getStringExtra("phone"));
	}

	/**
	 * Counts the 11 progress cells whose background is not the plain 0xffcccccc colour; a
	 * background that is not a ColorDrawable also counts as coloured.
	 */
	static int greens(Activity d) {
		int n = 0;
		for (int id : new int[] {R.id.customerdetail_baobei2, R.id.customerdetail_baobei3, R.id.customerdetail_daikan1,
				R.id.customerdetail_daikan2, R.id.customerdetail_daikan3, R.id.customerdetail_chengjiao1,
				R.id.customerdetail_chengjiao2, R.id.customerdetail_chengjiao3, R.id.customerdetail_jieyong1,
				R.id.customerdetail_jieyong2, R.id.customerdetail_jieyong3}) {
			Object bg = d.findViewById(id).getBackground();
			if (!(bg instanceof ColorDrawable) || ((ColorDrawable) bg).getColor() != 0xffcccccc) n++;
		}
		return n;
	}

	@Test
	public void detailProgressRowFollowsTheStatus() throws Exception {
		String[] types = {"已报备", "已带看", "已购房", "已结佣"};
		int[] expected = {2, 5, 8, 11};
		// Each later status colours three more cells: 2 when reported, then 5, 8 and 11.
		for (int i = 0; i < types.length; i++)
			assertEquals(types[i], expected[i], greens(detail("{name:'a',username:'1',title:'t',start_time:'0',type:'" + types[i] + "'}")));
	}

	@Test
	public void viewingRequestNeedsDateTimeAndEstateThenMovesTheCustomerToViewed() throws Exception {
		loggedIn();
		addCustomer("李四", "13700000002");
		CustomerDetailAcitivity_hx d = detail(customer(0));
		d.findViewById(R.id.customerDetail_daikan).performClick();
		CustomerDaikanActivity a = waitForStart(d, CustomerDaikanActivity.class);
		View commit = a.findViewById(R.id.customerdaikan_commit_btn), date = a.findViewById(R.id.customerdaikan_calendar_tv);
		assertEquals("请选择预约日期", toastAfter(commit));
		// Accepting the date opens the time picker; cancelling it leaves only the date set, which
		// is why the next toast asks for the time.
		date.performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).cancel();
		assertEquals("请选择预约时间", toastAfter(commit));
		date.performClick();
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, so month index 4 shows as 5 in the text.
		datePicker.updateDate(2030, 4, 6);
		datePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		timePicker.updateTime(15, 30);
		timePicker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2030-5-6 15:30", ((TextView) date).getText().toString());
		assertEquals("请选择楼盘", toastAfter(commit));
		pick(a.findViewById(R.id.customerdaikan_store), 1);
		assertEquals("安居门店", text(a, R.id.customerdaikan_store_tv));
		a.findViewById(R.id.customerdaikan_loupan).performClick();
		AdressActivity areas = waitForStart(a, AdressActivity.class);
		// The estate is chosen in two steps, area then estate, so results go back estate list →
		// area list → viewing screen, in that order.
		tapRow((ListView) areas.findViewById(R.id.adress_listview), "天河区");
		GarrisonListActivity_zhq estates = waitForStart(areas, GarrisonListActivity_zhq.class);
		tapRow((ListView) estates.findViewById(R.id.garrsion_list_listview), "珠江御景");
		returnResult(areas, estates);
		returnResult(a, areas);
		assertEquals("珠江御景", text(a, R.id.customerdaikan_loupan_tv));
		assertEquals("预约成功", toastAfter(commit));
		assertTrue(a.isFinishing());
		// Filtering myClient by type 2 returns the customer now marked as viewed, with the picked
		// estate, time and store entry 1 as shop_id 1.
		JsonObject c = api("myClient", "sess_id", sess(), "type", "2").getAsJsonArray("msg").get(0).getAsJsonObject();
		assertEquals("李四 已带看 珠江御景 2030-5-6 15:30 1", c.get("name").getAsString() + " " + c.get("type").getAsString() + " "
				+ c.get("title").getAsString() + " " + c.get("appoint_time").getAsString() + " " + c.get("shop_id").getAsString());
	}

	@Test
	public void estatePageListsThatEstatesCustomersAndBothAddChoicesOpen() throws Exception {
		loggedIn();
		addCustomer("张三", "13700000001");
		addCustomer("李四", "13700000002");
		appoint("13700000002", "1");
		Intent page = new Intent(RuntimeEnvironment.getApplication(), TuanDetailActivity.class).putExtra("id", "1");
		TuanDetailActivity estate = Robolectric.buildActivity(TuanDetailActivity.class, page).setup().get();
		estate.findViewById(R.id.estate_foot_follow).performClick();
		LouCustomerActivity a = waitForStart(estate, LouCustomerActivity.class);
		waitNames((ListView) a.findViewById(R.id.Customer_listview), "李四");
		popupClick(a.findViewById(R.id.title_right), R.id.customer_fromPhone);
		assertEquals(AddPhoneContactsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		popupClick(a.findViewById(R.id.title_right), R.id.customer_fromNew);
		assertEquals(AddNewContactsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
