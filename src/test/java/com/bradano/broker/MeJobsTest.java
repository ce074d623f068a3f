/*
 * Robolectric tests of the Me tab in MainActivity and of the screens it opens, run against the
 * base class's server. Each test signs in through the base class's loggedIn(), builds activities,
 * clicks views, and then checks both the screen and, through api(), what the server now holds.
 * Network replies arrive asynchronously, so steps wait with waitFor, waitForStart or waitForToast,
 * while work that stays on the main thread is flushed by idling the main looper. Robolectric
 * delivers neither a finished child's result nor a started service by itself, so result() replays
 * results into the parent and the upgrade test builds its service by hand. Tests share the session
 * id stored through ShareUtil, the latest toast and dialog kept by the shadows, the broker.server
 * system property and the static Media.gallery.
 */
package com.bradano.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradano.broker.activity.AboutUsActivity_zhq;
import com.bradano.broker.activity.BindActivity_zhq;
import com.bradano.broker.activity.ChangePhoneActivity_zhq;
import com.bradano.broker.activity.CommissionActivity_zhq;
import com.bradano.broker.activity.GarrisonListActivity_zhq;
import com.bradano.broker.activity.LoginActivity_zhq;
import com.bradano.broker.activity.MainActivity;
import com.bradano.broker.activity.MessageActivity_zhq;
import com.bradano.broker.activity.PointsActivity_zhq;
import com.bradano.broker.activity.RefereeActivity_zhq;
import com.bradano.broker.activity.ScoreActivity_zhq;
import com.bradano.broker.activity.SettingActivity_zhq;
import com.bradano.broker.activity.UserProfileActivity_zhq;
import com.bradano.broker.activity_hx.IntegralExchangeActivity;
import com.bradano.broker.service.AppUpgradeService;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.ShareUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The Me tab and the screens it opens: profile, shop, phone, commission, points, messages, pages, upgrade. */
public class MeJobsTest extends AppTestBase {

	/**
	 * Builds and sets up a MainActivity and clicks the child at index 3 of main_menu_layout. It
	 * then idles the main looper so that the tab switch and anything it posted have run before the
	 * caller reads views.
	 */
	private MainActivity meTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_menu_layout)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Opens the profile screen directly rather than through the Me tab. It returns only once the
	 * phone field shows the given number, which means the profile's own load has filled the form;
	 * callers pass the phone that loggedIn() returned.
	 */
	private UserProfileActivity_zhq profile(String phone) throws Exception {
		UserProfileActivity_zhq p = Robolectric.buildActivity(UserProfileActivity_zhq.class).setup().get();
		waitFor(() -> text(p, R.id.user_profile_phone).equals(phone));
		return p;
	}

	/**
	 * The session id the app saved under AppConfig.SessId. Passing it to api() lets the test query
	 * the server as the same signed-in manager the app is using.
	 */
	private static String sess() {
		return new ShareUtil(RuntimeEnvironment.getApplication()).GetContent(AppConfig.SessId);
	}

	/**
	 * The "msg" object of the managerInfo reply, that is, the manager as the server now stores it;
	 * tests use it to confirm that a save reached the server.
	 */
	private JsonObject info() throws Exception {
		return api("managerInfo", "sess_id", sess()).getAsJsonObject("msg");
	}

	/**
	 * Casts without a check, so the id must name a TextView (or a subclass such as EditText); any
	 * other view throws ClassCastException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The click must start cls; waitForStart from the base class then waits for that start and
	 * returns the running activity, so callers can use its views at once.
	 */
	private <T extends Activity> T open(Activity from, int id, Class<T> cls) throws Exception {
		from.findViewById(id).performClick();
		return waitForStart(from, cls);
	}

	/** Clicks and returns the toast that follows. */
	private String click(View v) throws Exception {
		// Clearing old toasts first means waitForToast can only return one raised by this click.
		// In changePhoneRefusals the same "请输入手机号码！" toast is expected twice in a row, and without
		// the reset the second assertion could pass on the first toast.
		ShadowToast.reset();
		v.performClick();
		return waitForToast();
	}

	/** Hands the finished child's result back to the activity that started it. */
	private static void result(Activity parent, Activity child) {
		// The parent's shadow matches the child's starting intent to the request it started for a
		// result and calls onActivityResult with the child's result code and data. The child must
		// therefore have been started from this parent with that very intent.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/**
	 * Writes an 8x8 ARGB PNG, creating missing parent folders, and returns the same file so that a
	 * call can feed straight into a pick or capture result.
	 */
	private static File picture(File f) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	/**
	 * which is a DialogInterface button constant such as BUTTON_POSITIVE. Idling afterwards runs
	 * what the click posted, such as the dismissal or a finish(), before the caller asserts.
	 */
	private static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The device's media store: the scanner, which a camera request with a file passes, gives the file back; a gallery
	 * picture's row has its file path in the _data column, not in the second one.
	 */
	public static class Media extends ContentProvider {
		/**
		 * Must be set before the app queries this provider, because query() builds its only row
		 * from this file and would throw NullPointerException while it is null.
		 */
		static File gallery;

		/**
		 * Ignores method and extras and returns the second argument, read as a file path, as a
		 * file URI under EXTRA_STREAM.
		 */
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		public boolean onCreate() { return true; }
		/**
		 * The URI, projection, selection and order are all ignored: every query gets the same
		 * single row with id 1, naming gallery's file in the DATA column.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {"_id", "_display_name", MediaStore.Images.Media.DATA});
			c.addRow(new Object[] {1, gallery.getName(), gallery.getPath()});
			return c;
		}
		/**
		 * The remaining provider operations do nothing: getType and insert return null, and delete
		 * and update report zero rows.
		 */
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The cropper's answer: the picture as the "data" bitmap. */
	private static void crop(Activity p, File picked) {
		// Pops the next started intent, which must be the crop request that the pick or capture
		// result triggered. The request has to carry the picked file's URI as its data.
		Intent crop = shadowOf(p).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(picked), crop.getData());
		// The bitmap is decoded from the same file, so the app receives the 8x8 picture that the
		// test wrote.
		shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", BitmapFactory.decodeFile(picked.getPath())));
	}

	/**
	 * The manager's name and shop are changed on the server before the tab opens, so the tab's
	 * first load must already show them.
	 */
	@Test
	public void meTabShowsCenterAndOpensEachRow() throws Exception {
		loggedIn();
		api("updateManagerInfo", "sess_id", sess(), "name", "王经理", "shop_id", "2");
		MainActivity main = meTab();
		// The commission field is the value the wait relies on: once it reads 54200, the center
		// reply has been applied, and the other fields can be checked without waiting.
		waitFor(() -> text(main, R.id.user_commission_num).equals("54200"));
		assertEquals("王经理", text(main, R.id.user_name));
		assertEquals("120", text(main, R.id.user_my_points));
		assertEquals("顺景门店", text(main, R.id.user_bind_shop));
		assertEquals("3", text(main, R.id.user_grade_star));
		// rows and screens are parallel arrays: clicking rows[i] must start screens[i], so an
		// entry added to one array needs its partner at the same index in the other.
		int[] rows = {R.id.user_next_icon, R.id.me_setting, R.id.user_commission_layout, R.id.user_grade_star_layout,
				R.id.me_referee, R.id.me_garrison_building, R.id.user_my_points_layout, R.id.user_my_points_shop_layout,
				R.id.me_message, R.id.me_about_us};
		Class<?>[] screens = {UserProfileActivity_zhq.class, SettingActivity_zhq.class, CommissionActivity_zhq.class,
				ScoreActivity_zhq.class, RefereeActivity_zhq.class, GarrisonListActivity_zhq.class, PointsActivity_zhq.class,
				IntegralExchangeActivity.class, MessageActivity_zhq.class, AboutUsActivity_zhq.class};
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// start caused by its own click. Only the intent's class is compared; the screen
			// itself is never built.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// While the manager is signed in, clicking the name starts nothing. This is the opposite
		// of the signed-out case, where the same click opens the login screen.
		main.findViewById(R.id.user_name).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/**
	 * No loggedIn() call here, so the app has no session.
	 */
	@Test
	public void meTabLoggedOutNameOpensLogin() throws Exception {
		MainActivity main = meTab();
		assertEquals("请登陆", text(main, R.id.user_name));
		// A row that needs a session shows the login toast instead of starting its screen.
		main.findViewById(R.id.me_garrison_building).performClick();
		assertTrue(ShadowToast.showedToast("请登陆"));
		assertNull(shadowOf(main).getNextStartedActivity());
		open(main, R.id.user_name, LoginActivity_zhq.class);
	}

	@Test
	public void profileEditsAvatarSaveAndMeTabReloads() throws Exception {
		// The phone returned by loggedIn() is the one the profile form must show once it has
		// loaded.
		String phone = loggedIn();
		MainActivity main = meTab();
		waitFor(() -> text(main, R.id.user_commission_num).equals("54200"));
		// The profile is opened from the Me tab rather than built alone, so that main can later
		// receive its result and reload.
		UserProfileActivity_zhq p = open(main, R.id.user_next_icon, UserProfileActivity_zhq.class);
		waitFor(() -> text(p, R.id.user_profile_phone).equals(phone));
		assertEquals("男", text(p, R.id.user_profile_sex));
		p.findViewById(R.id.user_profile_name_layout).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		EditText input = (EditText) d.findViewById(R.id.modify_text_dialog_input);
		// A single space must be refused with the "请输入内容" toast, so whitespace-only input counts
		// as empty.
		input.setText(" ");
		assertEquals("请输入内容", click(d.findViewById(R.id.modify_text_dialog_confirm)));
		input.setText("张三");
		// The new name shows in the form at once, with no wait; it only reaches the server when
		// the profile is saved further down.
		d.findViewById(R.id.modify_text_dialog_confirm).performClick();
		assertEquals("张三", text(p, R.id.user_profile_name));
		p.findViewById(R.id.user_profile_sex_layout).performClick();
		d = ShadowDialog.getLatestDialog();
		// The first box maps to "女", and after the save the server holds sex "0" for it (checked
		// through info() below).
		d.findViewById(R.id.modify_select_dialog_one_box).performClick();
		d.findViewById(R.id.modify_radio_dialog_confirm).performClick();
		assertEquals("女", text(p, R.id.user_profile_sex));
		// The avatar click shows a list dialog. Item 0 is the gallery and must start ACTION_PICK;
		// item 1 is the camera, as the next test shows.
		p.findViewById(R.id.user_profile_icon).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = picture(new File(p.getCacheDir(), "pick.png"));
		// A file URI comes back from the pick, and the app must respond by starting the cropper on
		// that same URI, which crop() checks.
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		crop(p, picked);
		// Saving both shows "保存成功" and finishes the profile; only after that are the server's name
		// and sex checked.
		assertEquals("保存成功", click(p.findViewById(R.id.user_profile_save)));
		assertTrue(p.isFinishing());
		JsonObject info = info();
		assertEquals("张三", info.get("name").getAsString());
		assertEquals("0", info.get("sex").getAsString());
		ImageView icon = (ImageView) main.findViewById(R.id.user_icon);
		// The old drawable is kept so that the wait below can tell when the reload has put a new
		// image in place. An unchanged drawable would keep the wait going until it times out.
		Object before = icon.getDrawable();
		// Delivering the finished profile's result to main is what makes the Me tab reload the
		// name and avatar.
		result(main, p);
		waitFor(() -> text(main, R.id.user_name).equals("张三") && icon.getDrawable() != before);
	}

	@Test
	public void profileCameraAvatarAndUnsavedBackAsks() throws Exception {
		String phone = loggedIn();
		UserProfileActivity_zhq p = profile(phone);
		// With nothing changed, back finishes the profile at once, without the confirmation dialog
		// that appears later in this test.
		p.findViewById(R.id.title_left).performClick();
		assertTrue(p.isFinishing());
		// Storage is marked mounted and Media is registered for the MediaStore authority before
		// the second profile opens, so the gallery's content URI below resolves through
		// Media.query.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		p = profile(phone);
		p.findViewById(R.id.user_profile_icon).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(p).getNextStartedActivity();
		Media.gallery = picture(new File(p.getCacheDir(), "gallery.png"));
		Uri content = Uri.parse("content://media/external/images/media/1");
		// The gallery reply is a content URI rather than a file URI. The app must hand that URI
		// itself to the cropper, and it must also load its image from the file path that the Media
		// row names.
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(content));
		assertEquals(content, shadowOf(p).getNextStartedActivity().getData());
		// image is a private field, so it is read through reflection. Renaming that field makes
		// this line throw NoSuchFieldException.
		Field image = UserProfileActivity_zhq.class.getDeclaredField("image");
		image.setAccessible(true);
		assertNotNull(image.get(p)); // read from the file the gallery row names
		p.findViewById(R.id.user_profile_icon).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent capture = shadowOf(p).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The test writes the photo to the exact path that the app put in EXTRA_OUTPUT, and then
		// answers RESULT_OK with no data intent, as a camera does when it is given an output file;
		// the app must read the photo from that file.
		File shot = picture(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(p).receiveResult(capture, Activity.RESULT_OK, null);
		crop(p, shot);
		// The new avatar is still unsaved, so back now asks "放弃修改？" ("discard changes?"). The
		// negative button keeps the screen open.
		p.findViewById(R.id.title_left).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("放弃修改？", shadowOf(ask).getMessage());
		press(ask, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(p.isFinishing());
		p.findViewById(R.id.title_left).performClick();
		// The positive button discards the change and finishes. The manager then has no head_thumb
		// on the server, because nothing was uploaded.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(p.isFinishing());
		assertFalse(info().has("head_thumb"));
	}

	@Test
	public void profileSaveWithTheServerDownSaysSoAndTheLogKeepsNoSession() throws Exception {
		String phone = loggedIn();
		// Port 1 on the loopback address normally has no listener, so every request made while the
		// app reads this address fails. Both the profile load and a save must then end with the
		// AppConfig.NET_Error toast.
		System.setProperty("broker.server", "http://127.0.0.1:1");
		UserProfileActivity_zhq p = Robolectric.buildActivity(UserProfileActivity_zhq.class).setup().get();
		assertEquals(AppConfig.NET_Error, waitForToast()); // the profile did not load
		assertEquals(AppConfig.NET_Error, click(p.findViewById(R.id.user_profile_save)));
		assertFalse(p.isFinishing());
		// The real server address is put back so that the profile can load. After that, every log
		// line collected so far is searched for the session id.
		System.setProperty("broker.server", server.url());
		p = profile(phone);
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg, item.msg.contains(sess()));
		// The server is cut off again after the load, so this time the failure happens during the
		// save's upload.
		System.setProperty("broker.server", "http://127.0.0.1:1");
		assertEquals(AppConfig.NET_Error, click(p.findViewById(R.id.user_profile_save))); // the upload failed
		// getLatestDialog() would be null here if the save had shown no dialog. So this line
		// checks two things: a dialog was shown for the upload, and it was dismissed when the
		// upload failed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(p.isFinishing());
	}

	@Test
	public void bindShopReturnsItToProfile() throws Exception {
		UserProfileActivity_zhq p = profile(loggedIn());
		BindActivity_zhq b = open(p, R.id.user_profile_bind_shop, BindActivity_zhq.class);
		View save = b.findViewById(R.id.bind_save);
		EditText code = (EditText) b.findViewById(R.id.bind_editText);
		// An empty code is refused in the app, while an unknown code is refused with the server's
		// "门店编号不存在".
		assertEquals("请输入门店编号", click(save));
		code.setText("XX0000");
		assertEquals("门店编号不存在", click(save));
		code.setText("SJ2002");
		save.performClick();
		// The bind screen finishes on its own once the server accepts the code. Because that
		// lookup is asynchronous, the test waits for it before handing the result back.
		waitFor(b::isFinishing);
		result(p, b);
		assertEquals("顺景门店", text(p, R.id.user_profile_bind_shop_tv));
		assertEquals("保存成功", click(p.findViewById(R.id.user_profile_save)));
		// The shop returned to the profile is only stored once the profile is saved; the server's
		// shop_id then reads "2".
		assertEquals("2", info().get("shop_id").getAsString());
	}

	@Test
	public void changePhoneSendsCodeAndChangesIt() throws Exception {
		UserProfileActivity_zhq p = profile(loggedIn());
		ChangePhoneActivity_zhq c = open(p, R.id.user_profile_phone_layout, ChangePhoneActivity_zhq.class);
		// newPhone() comes from the base class. It must give a number that no manager has yet,
		// otherwise the code request is refused as already registered.
		String phone = newPhone();
		((EditText) c.findViewById(R.id.fast_register_phone_edt)).setText(phone);
		c.findViewById(R.id.fast_register_get_verification).performClick();
		// The code is read from the server's record of pending codes, standing in for the text
		// message the user would read.
		waitFor(() -> server.lastCode(phone) != null);
		((EditText) c.findViewById(R.id.fast_register_verification_edt)).setText(server.lastCode(phone));
		assertEquals("手机号已修改", click(c.findViewById(R.id.fast_register_register)));
		// The server's username becomes the new phone, so the manager's login name changes along
		// with it.
		assertEquals(phone, info().get("username").getAsString());
	}

	@Test
	public void changePhoneRefusals() throws Exception {
		String own = loggedIn();
		ChangePhoneActivity_zhq c = Robolectric.buildActivity(ChangePhoneActivity_zhq.class).setup().get();
		View sms = c.findViewById(R.id.fast_register_get_verification), submit = c.findViewById(R.id.fast_register_register);
		EditText phone = (EditText) c.findViewById(R.id.fast_register_phone_edt);
		// The code button and the submit button apply the same checks to the phone: empty, then
		// wrong form ("12345" is too short). After that only the code button refuses the manager's
		// own number, and only submit requires a code.
		assertEquals("请输入手机号码！", click(sms));
		assertEquals("请输入手机号码！", click(submit));
		phone.setText("12345");
		assertEquals("请输入正确的手机号码！", click(sms));
		assertEquals("请输入正确的手机号码！", click(submit));
		phone.setText(own);
		assertEquals("该手机号已注册", click(sms));
		phone.setText(newPhone());
		assertEquals("请输入短信验证码！", click(submit));
		((EditText) c.findViewById(R.id.fast_register_verification_edt)).setText("000000");
		assertEquals("验证码错误", click(submit));
	}

	@Test
	public void commissionListsByStatusAndApplies() throws Exception {
		loggedIn();
		MainActivity main = meTab();
		CommissionActivity_zhq c = open(main, R.id.user_commission_layout, CommissionActivity_zhq.class);
		ListView list = (ListView) c.findViewById(R.id.commission_listView);
		// The list loads asynchronously; two rows mean the first tab's reply has been drawn.
		waitFor(() -> list.getChildCount() == 2);
		assertTrue(screen(c).contains("海珠湾花园\n[海珠区]"));
		// Applying for the first row's commission moves it out of this list.
		assertEquals("申请成功，佣金将尽快发放", click(list.getChildAt(0).findViewById(R.id.item_points_when)));
		c.findViewById(R.id.commission_unreceive).performClick();
		// Both tabs show two rows, so the row count alone cannot show that the switch happened.
		// The hidden apply button on row 0 proves that the other tab's rows are now drawn.
		waitFor(() -> list.getChildCount() == 2
				&& list.getChildAt(0).findViewById(R.id.item_points_when).getVisibility() == View.GONE);
		// The applied estate now shows here next to another one, and an entry that keeps the other
		// status must not appear.
		assertTrue(screen(c).contains("番禺星河湾") && screen(c).contains("海珠湾花园"));
		assertFalse(screen(c).contains("番禺绿茵城"));
	}

	@Test
	public void commissionRefusesSecondApplyAndShowsEmptyList() throws Exception {
		loggedIn();
		CommissionActivity_zhq c = Robolectric.buildActivity(CommissionActivity_zhq.class).setup().get();
		ListView list = (ListView) c.findViewById(R.id.commission_listView);
		waitFor(() -> list.getChildCount() == 2);
		// The view is kept, so the second click hits the same row and must be refused with
		// "该佣金已申请结佣" ("already applied").
		View first = list.getChildAt(0).findViewById(R.id.item_points_when);
		assertEquals("申请成功，佣金将尽快发放", click(first));
		assertEquals("该佣金已申请结佣", click(first));
		// The toast is not checked, but click() still waits for it, so the second application is
		// done before the tab switch.
		click(list.getChildAt(1).findViewById(R.id.item_points_when));
		// Once both commissions have been applied for, commission_receive is empty: the app shows
		// the "暂无条目" toast, hides the list and shows the same text in its place.
		assertEquals("暂无条目", click(c.findViewById(R.id.commission_receive)));
		assertEquals(View.GONE, list.getVisibility());
		assertTrue(screen(c).contains("暂无条目"));
	}

	@Test
	public void pointsShowsBannerAndRecordsAndPagesGoBack() throws Exception {
		loggedIn();
		MainActivity main = meTab();
		// Waiting until the Me tab shows the points makes sure the value exists before the points
		// page opens.
		waitFor(() -> text(main, R.id.user_my_points).equals("120"));
		PointsActivity_zhq pts = open(main, R.id.user_my_points_layout, PointsActivity_zhq.class);
		// The points page is checked right after its start, with no wait, so it must already show
		// the total when it is created.
		assertEquals("120", text(pts, R.id.points_now_points));
		waitFor(() -> screen(pts).contains("注册赠送积分\n已到账") && screen(pts).contains("首次登录奖励"));
		ViewPager banner = (ViewPager) pts.findViewById(R.id.banner_autoViewPager);
		assertEquals(4, banner.getAdapter().getCount());
		// Advancing the main looper clock by 1.5 seconds must move the auto-scrolling banner by
		// exactly one page, from item 0 to item 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(1, banner.getCurrentItem());
		// rows, pages and the expected titles are parallel by index. Each screen is opened from
		// the Me tab, must carry its title, and must finish when its title_left back button is
		// pressed.
		int[] rows = {R.id.user_my_points_layout, R.id.user_my_points_shop_layout, R.id.me_about_us,
				R.id.user_grade_star_layout, R.id.me_referee};
		Class<?>[] pages = {PointsActivity_zhq.class, IntegralExchangeActivity.class, AboutUsActivity_zhq.class,
				ScoreActivity_zhq.class, RefereeActivity_zhq.class};
		for (int i = 0; i < rows.length; i++) {
			Activity a = open(main, rows[i], pages[i].asSubclass(Activity.class));
			assertEquals(new String[] {"积分", "积分商城", "关于我们", "我的评分", "推荐人"}[i], text(a, R.id.title_center));
			a.findViewById(R.id.title_left).performClick();
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void pointsShopListsTheGoods() throws Exception {
		loggedIn();
		IntegralExchangeActivity shop = open(meTab(), R.id.user_my_points_shop_layout, IntegralExchangeActivity.class);
		// screen() renders the views as text, with images as "[image]". One goods row must read
		// name, points, then stock, directly under the title.
		waitFor(() -> screen(shop).contains("积分商城\n[image]\n精美保温杯\n200分\n50份\n"));
		assertEquals(4, ((ListView) shop.findViewById(R.id.integral_goods_listView)).getAdapter().getCount());
	}

	@Test
	public void messagesSwipeOffersDelete() throws Exception {
		loggedIn();
		// Built without a network wait: idling the main looper alone must be enough to fill the
		// list with its seven messages.
		MessageActivity_zhq m = Robolectric.buildActivity(MessageActivity_zhq.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) m.findViewById(R.id.message_listview);
		assertEquals(7, list.getCount());
		assertFalse(screen(m).contains("删除"));
		View row = list.getChildAt(2);
		// The touch is aimed at the vertical middle of the third visible row, so the list routes
		// it to that row.
		float y = row.getTop() + row.getHeight() / 2f;
		// A press at x=300 and a release at x=100 50 ms later make a leftward swipe of 200 px with
		// no MOVE events in between. The list must reveal the row's delete button from the DOWN
		// and UP events alone.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, y, 0));
		assertTrue(screen(row).contains("删除"));
		ArrayList<View> found = new ArrayList<>();
		row.findViewsWithText(found, "删除", View.FIND_VIEWS_WITH_TEXT);
		// The delete button is found by its text inside the swiped row. Clicking it and idling
		// must remove the message, taking the count from 7 to 6, and leave no delete button on
		// screen.
		found.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, list.getCount());
		assertFalse(screen(m).contains("删除"));
	}

	@Test
	public void upgradeAsksOnNewVersionAndDownloads() throws Exception {
		// On the first start the server reports its own version. A log line under the tag "json"
		// marks that the version reply has arrived, and no update dialog may appear for it.
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> !ShadowLog.getLogsForTag("json").isEmpty());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// After the version is raised to "2.0", a second MainActivity must ask "是否更新？"
		// ("update?"). Storage is marked mounted first because the package is saved to external
		// storage.
		server.version = "2.0";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否更新？", shadowOf(ask).getTitle());
		press(ask, DialogInterface.BUTTON_POSITIVE);
		// Accepting the dialog starts AppUpgradeService with the download address from the version
		// reply. Robolectric only records that start, so the service is built with the same intent
		// and its start command is run by hand.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(server.url() + "/download/app.apk", start.getStringExtra("download"));
		Robolectric.buildService(AppUpgradeService.class, start).create().startCommand(0, 1);
		// The expected bytes are fetched straight from the server. The file is compared only once
		// its length matches, because the download runs asynchronously.
		byte[] want = new URL(server.url() + "/download/app.apk").openStream().readAllBytes();
		File apk = new File(Environment.getExternalStorageDirectory(), "FangWangWang/update.apk");
		waitFor(() -> apk.length() == want.length);
		assertTrue(Arrays.equals(want, Files.readAllBytes(apk.toPath())));
	}
}
