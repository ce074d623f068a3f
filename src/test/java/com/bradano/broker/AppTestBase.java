/*
 * Starts a fresh stub server before each test, points the app at it through the broker.server
 * system property, and stops it and clears the property afterwards. Subclasses combine the waiting
 * helpers with the direct server calls: api and loggedIn set up the server and the stored session,
 * and waitFor, waitForStart and waitForToast poll while idling the main looper so that network
 * callbacks reach the UI. The screen helpers turn a view tree into plain text so tests can assert
 * on what is visible.
 */
package com.bradano.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.ShareUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import brokerserver.BrokerServer;

/** Starts the stub server for each test and points the app at it (the broker.server setting). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Shared by all tests in the JVM, so each newPhone call in a run gets a different counter
	 * value.
	 */
	private static final AtomicInteger PHONES = new AtomicInteger();
	protected BrokerServer server;

	@Before
	public void startServer() throws Exception {
		// The app reads the server address from this property, so it must be set before any
		// activity is built.
		server = BrokerServer.start(0);
		System.setProperty("broker.server", server.url());
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("broker.server");
	}

	/** Runs the main looper while Volley's threads work, until the condition holds (10 s at most). */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// The condition is checked before the first sleep, so one that already holds returns
		// without idling. Otherwise it sleeps 20 ms and idles the main looper between checks, and
		// fails with "timed out" once 10 s of wall time have passed.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits until the activity starts another one, then builds and shows that one. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T waitForStart(final Activity from, Class<T> cls) throws Exception {
		// A one-element array so the anonymous Callable can hand the intent out.
		// getNextStartedActivity consumes the intent it returns, so each call sees the next one.
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (next[0] = shadowOf(from).getNextStartedActivity()) != null;
			}
		});
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		// The activity is built from the captured intent, so extras such as "type" reach the new
		// screen.
		return Robolectric.buildActivity(cls, next[0]).setup().get();
	}

	/**
	 * Accepts any toast shown since the last ShadowToast.reset(), so callers reset first when they
	 * need a fresh one.
	 */
	protected String waitForToast() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	/** The visible texts of a view tree, one per line. */
	public static String screen(View v) {
		StringBuilder sb = new StringBuilder();
		// Views that are not VISIBLE add nothing, and neither do their children. A TextView adds
		// its text, or its hint in brackets if the text is empty; an ImageView with a drawable
		// adds a marker. Children follow depth-first, one line each, for example "返回\n找回密码\n…".
		if (v.getVisibility() != View.VISIBLE) return "";
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
		else if (v instanceof TextView && ((TextView) v).getHint() != null) sb.append('[').append(((TextView) v).getHint()).append("]\n");
		else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) sb.append("[image]\n");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(screen(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	public static String screen(Activity a) {
		return screen(a.getWindow().getDecorView());
	}

	/** Calls the stub server directly, as the app would: a form POST to index.php?m=Api&a=ACTION. */
	protected JsonObject api(String action, String... params) throws Exception {
		// params are name/value pairs: values are URL-encoded and names are not. An odd count
		// throws ArrayIndexOutOfBoundsException, and a trailing '&' is left on the body.
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < params.length; i += 2)
			body.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/index.php?m=Api&a=" + action).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		// The "\\A" delimiter reads the whole stream as one token; an empty reply would make
		// next() throw.
		String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return JsonParser.parseString(reply).getAsJsonObject();
	}

	protected String newPhone() {
		// "139" plus the sum padded to eight digits. For example, counter 1 and nanoTime % 1000 =
		// 42 give 42001, which becomes "13900042001". The time part helps keep phones distinct
		// across separate runs against the same server.
		return "139" + String.format("%08d", PHONES.incrementAndGet() + 1000 * (int) (System.nanoTime() % 1000));
	}

	/** Registers a manager on the server and stores its session as a log-in does; returns the phone. */
	protected String loggedIn() throws Exception {
		// Same order the app uses: get a session, request the SMS code, register with that code
		// and area 301, then log in. The four stored keys match what a real log-in leaves behind.
		String phone = newPhone();
		String sess = api("getSessId").get("sess_id").getAsString();
		api("AddClientSMS", "sess_id", sess, "phone", phone);
		api("managerRegister", "login_name", phone, "sms_code", server.lastCode(phone), "login_pass", "secret1",
				"area_id", "301");
		String sessId = api("managerLogin", "login_name", phone, "login_pass", "secret1").get("sess_id").getAsString();
		ShareUtil share = new ShareUtil(RuntimeEnvironment.getApplication());
		share.SetContent(AppConfig.SessId, sessId);
		share.SetContent(AppConfig.UserName, phone);
		share.SetContent(AppConfig.isLogin, "login");
		share.SetContent(AppConfig.isFirst, "NoFirst");
		assertNotNull(sessId);
		return phone;
	}
}
