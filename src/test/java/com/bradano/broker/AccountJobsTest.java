/*
 * Drives the account screens end to end under Robolectric against the per-test stub server that
 * AppTestBase starts. Each test first seeds shared preferences through ShareUtil, usually with
 * loggedIn, which registers a fresh phone. It then builds an activity, types into fields and
 * clicks, and waits for the resulting toast or the next started activity. Robolectric does not
 * pass results between activities here, so a finished screen's result is handed to its caller by
 * hand with receiveResult. Assertions cover the screens, the stored SessId, UserName and isLogin
 * keys, and whether the server still accepts an old session through api("checklogin"), where err 2
 * means the session was dropped. Tests that point broker.server at an unreachable local port
 * simulate being offline, and AppTestBase points it back at the stub server before the next test.
 */
package com.bradano.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradano.broker.activity.ChangePsdActivity;
import com.bradano.broker.activity.LoginActivity_zhq;
import com.bradano.broker.activity.MainActivity;
import com.bradano.broker.activity.Main_StartActivity;
import com.bradano.broker.activity.PhoneRegisterActivity_zhq;
import com.bradano.broker.activity.ResetPasswordActivity_zhq;
import com.bradano.broker.activity.SettingActivity_zhq;
import com.bradano.broker.activity.UserProfileActivity_zhq;
import com.bradano.broker.activity_hx.AdressActivity;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.ShareUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;

/** Account jobs: splash and session check, log in, register, change password, log out. */
public class AccountJobsTest extends AppTestBase {

	/**
	 * A new ShareUtil over the Robolectric application each time, so it reads and writes the same
	 * preferences the app's screens use.
	 */
	private static ShareUtil share() {
		return new ShareUtil(RuntimeEnvironment.getApplication());
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Resetting first matters because waitForToast accepts any latest toast, so an earlier message
	 * would otherwise end the wait at once and be returned.
	 */
	private String toastOn(Activity a, int id) throws Exception {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		return waitForToast();
	}

	/**
	 * Used to walk a form's checks in order: each call fixes the field the previous toast
	 * complained about, and the next toast shows which check comes after it.
	 */
	private String submit(Activity a, int field, String text, int button) throws Exception {
		type(a, field, text);
		return toastOn(a, button);
	}

	/**
	 * Marking the app as already run stops the launcher from opening the guide pages that
	 * AppStartTest expects on a first run.
	 */
	private Main_StartActivity splash() {
		share().SetContent(AppConfig.isFirst, "NoFirst");
		long t0 = SystemClock.uptimeMillis();
		Main_StartActivity start = Robolectric.buildActivity(Main_StartActivity.class).setup().get();
		assertTrue(SystemClock.uptimeMillis() - t0 >= 3000); // the 3 s fade-in ran out
		return start;
	}

	/**
	 * Builds MainActivity directly, without the splash, using whatever session is currently
	 * stored.
	 */
	private MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void tab(MainActivity main, int i) {
		((ViewGroup) main.findViewById(R.id.main_menu_layout)).getChildAt(i).performClick();
		// Idling the main looper lets the tab switch's queued work run before the caller checks
		// the checked state and the fragments.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The loop goes from 3 down to 0 so that every tab, the first one included, is clicked while a
	 * different tab is showing. For i = 3, only menu child 3 is checked, and fragment_4 is the
	 * only fragment not hidden.
	 */
	@Test
	public void splashWithSessionOpensMainWhoseTabsSwitch() throws Exception {
		loggedIn();
		Main_StartActivity start = splash();
		MainActivity main = waitForStart(start, MainActivity.class);
		assertTrue(start.isFinishing());
		ViewGroup menu = (ViewGroup) main.findViewById(R.id.main_menu_layout);
		FragmentManager fm = main.getSupportFragmentManager();
		int[] frags = {R.id.fragment_1, R.id.fragment_2, R.id.fragment_3, R.id.fragment_4};
		for (int i = 3; i >= 0; i--) {
			tab(main, i);
			for (int j = 0; j < 4; j++) {
				assertEquals(i == j, ((CheckedTextView) ((ViewGroup) menu.getChildAt(j)).getChildAt(0)).isChecked());
				assertEquals(i != j, fm.findFragmentById(frags[j]).isHidden());
			}
		}
	}

	/**
	 * Three splashes run in turn: one with no reachable server, one with a session the server
	 * rejects, and one with no session at all. Only a rejection from the server clears the stored
	 * keys; a network error leaves them alone and opens nothing.
	 */
	@Test
	public void splashWithRefusedOrNoSessionOpensLogin() throws Exception {
		share().SetContent(AppConfig.SessId, "kept");
		System.setProperty("broker.server", "http://127.0.0.1:1"); // the session check fails: said, session kept
		Main_StartActivity offline = splash();
		assertEquals(AppConfig.NET_Error, waitForToast());
		assertNull(shadowOf(offline).getNextStartedActivity());
		assertEquals("kept", share().GetContent(AppConfig.SessId));
		// From here the server answers, and it rejects "expired" because that value was never
		// issued by it.
		System.setProperty("broker.server", server.url());
		// Cleared so that the later getTextOfLatestToast check reads the login prompt rather than
		// the network error from the first splash.
		ShadowToast.reset();
		share().SetContent(AppConfig.SessId, "expired");
		share().SetContent(AppConfig.UserName, "13900000000");
		LoginActivity_zhq login = waitForStart(splash(), LoginActivity_zhq.class);
		assertEquals("start", login.getIntent().getStringExtra("type"));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(share().GetContent(AppConfig.SessId));
		assertNull(share().GetContent(AppConfig.UserName));
		assertEquals("logout", share().GetContent(AppConfig.isLogin));
		// SessId is now null, so this splash goes to login without needing the server to refuse
		// anything.
		login = waitForStart(splash(), LoginActivity_zhq.class);
		assertEquals("start", login.getIntent().getStringExtra("type"));
	}

	/**
	 * check_response is true when err is 0 and also when err is missing, and it shows no toast in
	 * either case. On a non-zero err it toasts the server's msg. When the body is not JSON it
	 * toasts SERVICE_Error instead.
	 */
	@Test
	public void checkResponseToastsTheServersMessageOnlyOnError() {
		Context c = RuntimeEnvironment.getApplication();
		assertTrue(LoginActivity_zhq.check_response(c, "{\"err\":0,\"msg\":\"ok\"}"));
		assertTrue(LoginActivity_zhq.check_response(c, "{\"msg\":[]}"));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(LoginActivity_zhq.check_response(c, "{\"err\":1,\"msg\":\"账号或密码错误\"}"));
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(LoginActivity_zhq.check_response(c, "<html>502 Bad Gateway</html>"));
		assertEquals(AppConfig.SERVICE_Error, ShadowToast.getTextOfLatestToast());
		// Only the false result is checked for an empty body; the toast it may show is not.
		assertFalse(LoginActivity_zhq.check_response(c, ""));
	}

	@Test
	public void loginFromStartStoresSessionAndOpensMain() throws Exception {
		// loggedIn registers the phone and logs it in; clearing SessId afterwards means the screen
		// has to obtain and store a new session itself.
		String phone = loggedIn();
		share().SetContent(AppConfig.SessId, null);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), LoginActivity_zhq.class).putExtra("type", "start");
		LoginActivity_zhq login = Robolectric.buildActivity(LoginActivity_zhq.class, in).setup().get();
		type(login, R.id.login_account_edt, phone);
		type(login, R.id.login_password_edt, "secret1");
		login.findViewById(R.id.login_login).performClick();
		waitForStart(login, MainActivity.class);
		assertTrue(login.isFinishing());
		assertEquals(phone, share().GetContent(AppConfig.UserName));
		// The session the login screen stored is accepted by the server (err 0), which proves it
		// is a live session and not just some non-null value.
		assertEquals(0, api("checklogin", "sess_id", share().GetContent(AppConfig.SessId)).get("err").getAsInt());
		// No captured log line may contain the session id. The assertion at 192 has already shown
		// the id is non-null, so contains() gets a real value.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg, item.msg.contains(share().GetContent(AppConfig.SessId)));
	}

	/**
	 * The checks run in this order: empty account, empty password, then a wrong password rejected
	 * by the server. None of them stores a session or starts a screen.
	 */
	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
		String phone = loggedIn();
		share().SetContent(AppConfig.SessId, null);
		LoginActivity_zhq login = Robolectric.buildActivity(LoginActivity_zhq.class).setup().get();
		assertEquals("请输入账户名！", toastOn(login, R.id.login_login));
		type(login, R.id.login_account_edt, phone);
		assertEquals("请输入密码！", toastOn(login, R.id.login_login));
		type(login, R.id.login_password_edt, "secret2");
		assertEquals("账号或密码错误", toastOn(login, R.id.login_login));
		assertNull(share().GetContent(AppConfig.SessId));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/**
	 * Opened from the Me tab without a "type" extra, the login screen finishes with REQUEST_LOGIN
	 * instead of starting MainActivity.
	 */
	@Test
	public void loginFromMeTabReturnsThereWithTheUser() throws Exception {
		final String phone = loggedIn();
		share().SetContent(AppConfig.SessId, null);
		MainActivity main = main();
		tab(main, 3);
		final TextView name = (TextView) main.findViewById(R.id.user_name);
		name.performClick();
		LoginActivity_zhq login = waitForStart(main, LoginActivity_zhq.class);
		type(login, R.id.login_account_edt, phone);
		type(login, R.id.login_password_edt, "secret1");
		login.findViewById(R.id.login_login).performClick();
		waitFor(() -> login.isFinishing());
		assertEquals(AppConfig.REQUEST_LOGIN, shadowOf(login).getResultCode());
		// Before the result is delivered, the Me tab still does not show the phone; the name only
		// changes once the result arrives at 226.
		assertFalse(phone.equals(name.getText().toString()));
		shadowOf(main).receiveResult(login.getIntent(), AppConfig.REQUEST_LOGIN, shadowOf(login).getResultIntent());
		waitFor(() -> phone.equals(name.getText().toString()));
		assertNotNull(share().GetContent(AppConfig.SessId));
	}

	/**
	 * The register screen fetches RegisterSessId when it opens, and the callers wait for it to be
	 * stored before sending any SMS request.
	 */
	private PhoneRegisterActivity_zhq openRegister(LoginActivity_zhq login) throws Exception {
		login.findViewById(R.id.login_fast_register).performClick();
		PhoneRegisterActivity_zhq reg = waitForStart(login, PhoneRegisterActivity_zhq.class);
		waitFor(() -> share().GetContent(AppConfig.RegisterSessId) != null);
		return reg;
	}

	/** Gets an SMS code for a new phone, refuses a wrong one, passes the right one; returns the phone. */
	private String verifyPhone(PhoneRegisterActivity_zhq reg) throws Exception {
		// code + "0" always differs from the real code, so the first attempt must be refused.
		// After the right code, the same ensure button is relabelled and from then on submits the
		// registration.
		String phone = newPhone();
		type(reg, R.id.phone_register_phone_edt, phone);
		assertEquals("验证码已发送", toastOn(reg, R.id.phone_register_get_verification));
		String code = server.lastCode(phone);
		type(reg, R.id.phone_register_verification_edt, code + "0");
		assertEquals("验证码错误", toastOn(reg, R.id.phone_register_ensure));
		type(reg, R.id.phone_register_verification_edt, code);
		assertEquals("验证成功", toastOn(reg, R.id.phone_register_ensure));
		assertEquals("注册", ((TextView) reg.findViewById(R.id.phone_register_ensure)).getText().toString());
		return phone;
	}

	/** Picks 天河区 on the city screen, then sends the form and hands its result to the login screen. */
	private void pickCityAndRegister(PhoneRegisterActivity_zhq reg, LoginActivity_zhq login) throws Exception {
		// The city list shows each district under its letter, and child 3 is the fourth row, which
		// holds the fourth district. The city screen's result goes to the register screen, and the
		// register screen's result then goes to the login screen, which has to finish once it
		// receives it.
		reg.findViewById(R.id.phone_register_city).performClick();
		AdressActivity city = waitForStart(reg, AdressActivity.class);
		assertEquals("register", city.getIntent().getStringExtra("type"));
		final ListView list = (ListView) city.findViewById(R.id.adress_listview);
		waitFor(() -> list.getChildCount() == 5);
		assertTrue(screen(city).contains("B\n白云区\nF\n番禺区\nH\n海珠区\nT\n天河区\nY\n越秀区\n"));
		list.performItemClick(list.getChildAt(3), 3, 3);
		assertEquals(AppConfig.REQUEST_ChoseCity, shadowOf(city).getResultCode());
		shadowOf(reg).receiveResult(city.getIntent(), AppConfig.REQUEST_ChoseCity, shadowOf(city).getResultIntent());
		assertEquals("天河区", ((TextView) reg.findViewById(R.id.phone_register_city)).getText().toString());
		assertEquals("注册成功", toastOn(reg, R.id.phone_register_ensure));
		assertEquals(AppConfig.REQUEST_REGISTER, shadowOf(reg).getResultCode());
		shadowOf(login).receiveResult(reg.getIntent(), AppConfig.REQUEST_REGISTER, shadowOf(reg).getResultIntent());
		assertTrue(login.isFinishing());
	}

	/** Waits until the Me tab shows the new user as managerCenter answers it (name and points). */
	private void waitForMeTabOf(MainActivity main) throws Exception {
		// Both texts must match together, so a Me tab showing only the name, or stale points,
		// keeps the wait going.
		final TextView name = (TextView) main.findViewById(R.id.user_name);
		final TextView points = (TextView) main.findViewById(R.id.user_my_points);
		waitFor(() -> "小王".equals(name.getText().toString()) && "120".equals(points.getText().toString()));
	}

	@Test
	public void registerFromFirstRunLoginOpensMainLoggedIn() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), LoginActivity_zhq.class).putExtra("type", "start");
		LoginActivity_zhq login = Robolectric.buildActivity(LoginActivity_zhq.class, in).setup().get();
		PhoneRegisterActivity_zhq reg = openRegister(login);
		assertEquals("请输入手机号", toastOn(reg, R.id.phone_register_get_verification));
		assertEquals("请输入验证码", toastOn(reg, R.id.phone_register_ensure));
		String phone = verifyPhone(reg);
		// Fetched again here because verifyPhone returns only the phone, and the code field is
		// re-typed during the checks below.
		String code = server.lastCode(phone);

		int ensure = R.id.phone_register_ensure;
		assertEquals("请输入手机号码！", submit(reg, R.id.phone_register_phone_edt, "", ensure));
		assertEquals("请输入正确的手机号码！", submit(reg, R.id.phone_register_phone_edt, "1234", ensure));
		type(reg, R.id.phone_register_phone_edt, phone);
		assertEquals("请输入验证码！", submit(reg, R.id.phone_register_verification_edt, "", ensure));
		type(reg, R.id.phone_register_verification_edt, code);
		assertEquals("请注意：密码长度需为4-20位！", submit(reg, R.id.phone_register_password_edt, "abc", ensure));
		assertEquals("请输入昵称！", submit(reg, R.id.phone_register_password_edt, "secret1", ensure));
		assertEquals("选择城市", submit(reg, R.id.phone_register_anonymous_edt, "小王", ensure));

		pickCityAndRegister(reg, login);
		MainActivity main = waitForStart(login, MainActivity.class);
		tab(main, 3);
		waitForMeTabOf(main);
		assertEquals(phone, share().GetContent(AppConfig.UserName));
		// The district picked in pickCityAndRegister is what the server stores as area 301.
		JsonObject manager = api("managerLogin", "login_name", phone, "login_pass", "secret1").getAsJsonObject("msg");
		assertEquals("301", manager.get("area_id").getAsString());
	}

	@Test
	public void registerFromMeTabReturnsThereLoggedIn() throws Exception {
		MainActivity main = main();
		tab(main, 3);
		main.findViewById(R.id.user_name).performClick();
		LoginActivity_zhq login = waitForStart(main, LoginActivity_zhq.class);
		PhoneRegisterActivity_zhq reg = openRegister(login);
		verifyPhone(reg);
		type(reg, R.id.phone_register_password_edt, "secret1");
		type(reg, R.id.phone_register_anonymous_edt, "小王");
		pickCityAndRegister(reg, login);
		assertEquals(AppConfig.REQUEST_LOGIN, shadowOf(login).getResultCode());
		assertNull(shadowOf(login).getNextStartedActivity());
		shadowOf(main).receiveResult(login.getIntent(), AppConfig.REQUEST_LOGIN, shadowOf(login).getResultIntent());
		waitForMeTabOf(main);
	}

	/**
	 * The old session is kept so the test can show that the server drops it (err 2) once the
	 * password is reset. The code field still holds code + "0" while the password checks run, so
	 * the server's code check is only reached at 342, after the local checks pass.
	 */
	@Test
	public void forgotPasswordResetsItWithAnSmsCode() throws Exception {
		String phone = loggedIn();
		String sess = share().GetContent(AppConfig.SessId);
		share().SetContent(AppConfig.SessId, null);
		LoginActivity_zhq login = Robolectric.buildActivity(LoginActivity_zhq.class).setup().get();
		login.findViewById(R.id.login_forget_password).performClick();
		ResetPasswordActivity_zhq reset = waitForStart(login, ResetPasswordActivity_zhq.class);
		assertTrue(screen(reset).startsWith("返回\n找回密码\n"));
		waitFor(() -> share().GetContent(AppConfig.RegisterSessId) != null);
		assertEquals("请输入手机号码！", toastOn(reset, R.id.reset_get_code));
		type(reset, R.id.reset_phone_edt, phone);
		assertEquals("验证码已发送", toastOn(reset, R.id.reset_get_code));
		String code = server.lastCode(phone);
		int submit = R.id.reset_submit;
		assertEquals("请输入验证码！", toastOn(reset, submit));
		type(reset, R.id.reset_code_edt, code + "0");
		assertEquals("请注意：密码长度需为4-20位！", submit(reset, R.id.reset_new_password_edt, "abc", submit));
		assertEquals("请输入确认密码！", submit(reset, R.id.reset_new_password_edt, "secret2", submit));
		assertEquals("验证码错误", submit(reset, R.id.reset_ensure_password_edt, "secret2", submit));
		assertFalse(reset.isFinishing());
		assertEquals("密码已重置，请重新登录", submit(reset, R.id.reset_code_edt, code, submit));
		assertTrue(reset.isFinishing());
		assertEquals(2, api("checklogin", "sess_id", sess).get("err").getAsInt());

		// The login screen opened at the start is still alive; the old password is now refused and
		// the new one logs in.
		type(login, R.id.login_account_edt, phone);
		assertEquals("账号或密码错误", submit(login, R.id.login_password_edt, "secret1", R.id.login_login));
		type(login, R.id.login_password_edt, "secret2");
		login.findViewById(R.id.login_login).performClick();
		waitFor(() -> login.isFinishing());
		assertEquals(AppConfig.REQUEST_LOGIN, shadowOf(login).getResultCode());
		assertNotNull(share().GetContent(AppConfig.SessId));
	}

	/**
	 * The checks run in order: current password, new password, confirm, new equal to old, wrong
	 * current password, then a mismatched confirm. Success logs the user out: login opens with
	 * type "start", the profile screen finishes, the old session is refused, and the new password
	 * works on the server.
	 */
	@Test
	public void changePasswordFromProfileLogsOutToLogin() throws Exception {
		String phone = loggedIn();
		String sess = share().GetContent(AppConfig.SessId);
		UserProfileActivity_zhq profile = Robolectric.buildActivity(UserProfileActivity_zhq.class).setup().get();
		profile.findViewById(R.id.user_profile_change_password).performClick();
		ChangePsdActivity psd = waitForStart(profile, ChangePsdActivity.class);
		int save = R.id.reset_password_save1;
		assertEquals("请输入密码！", toastOn(psd, save));
		assertEquals("请输入新密码！", submit(psd, R.id.reset_password_now_edt, "secret1", save));
		assertEquals("请输入确认密码！", submit(psd, R.id.reset_password_new_edt, "secret1", save));
		assertEquals("新旧密码相同！", submit(psd, R.id.reset_password_ensure_edt, "secret1", save));
		type(psd, R.id.reset_password_now_edt, "wrong1");
		type(psd, R.id.reset_password_new_edt, "secret2");
		assertEquals("原密码错误", submit(psd, R.id.reset_password_ensure_edt, "secret2", save));
		type(psd, R.id.reset_password_now_edt, "secret1");
		assertEquals("两次输入的新密码不一致", submit(psd, R.id.reset_password_ensure_edt, "secret3", save));
		assertEquals("密码已修改，请重新登录", submit(psd, R.id.reset_password_ensure_edt, "secret2", save));
		LoginActivity_zhq login = waitForStart(psd, LoginActivity_zhq.class);
		assertEquals("start", login.getIntent().getStringExtra("type"));
		assertTrue(profile.isFinishing());
		assertNull(share().GetContent(AppConfig.SessId));
		assertEquals(2, api("checklogin", "sess_id", sess).get("err").getAsInt());
		assertEquals(0, api("managerLogin", "login_name", phone, "login_pass", "secret2").get("err").getAsInt());
	}

	@Test
	public void settingsLogOutClearsSessionAndOpensLogin() throws Exception {
		loggedIn();
		String sess = share().GetContent(AppConfig.SessId);
		MainActivity main = main();
		tab(main, 3);
		main.findViewById(R.id.me_setting).performClick();
		SettingActivity_zhq setting = waitForStart(main, SettingActivity_zhq.class);
		ShadowToast.reset();
		setting.findViewById(R.id.setting_exit).performClick();
		LoginActivity_zhq login = waitForStart(setting, LoginActivity_zhq.class);
		assertEquals("start", login.getIntent().getStringExtra("type"));
		assertTrue(main.isFinishing());
		assertEquals("已退出", waitForToast());
		assertNull(share().GetContent(AppConfig.SessId));
		assertEquals("logout", share().GetContent(AppConfig.isLogin));
		assertEquals(2, api("checklogin", "sess_id", sess).get("err").getAsInt());

		// The second half builds a fresh settings screen while the server is unreachable; the
		// stored session must still be cleared.
		loggedIn(); // offline, the log-out still forgets the session
		System.setProperty("broker.server", "http://127.0.0.1:1");
		Robolectric.buildActivity(SettingActivity_zhq.class).setup().get().findViewById(R.id.setting_exit).performClick();
		waitFor(() -> share().GetContent(AppConfig.SessId) == null);
		assertEquals("logout", share().GetContent(AppConfig.isLogin));
	}

	@Test
	@SuppressWarnings("removal")
	public void doubleBackExitsMainAndClearsSession() throws Exception {
		loggedIn();
		MainActivity main = main();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		Field isExit = MainActivity.class.getDeclaredField("isExit");
		isExit.setAccessible(true);
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertNotNull(share().GetContent(AppConfig.SessId));
		// System.exit is turned into an exception for the second press
		System.setSecurityManager(new SecurityManager() {
			// Left empty so that every other permission check passes, including the
			// setSecurityManager(null) call in the finally block.
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		// The finally block restores the default security manager and resets the static isExit
		// flag (hence set with a null target) so the next test's first back press toasts again.
		try {
			main.dispatchKeyEvent(back);
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
			isExit.set(null, false);
		}
		// The exit call threw, so nothing after it ran; the session being cleared here shows the
		// app clears it before calling exit.
		assertTrue(main.isFinishing());
		assertNull(share().GetContent(AppConfig.SessId));
		assertEquals("logout", share().GetContent(AppConfig.isLogin));
	}
}
