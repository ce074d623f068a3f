/*
 * Drives the feed screens through Robolectric against the stub server. Tests seed articles, likes
 * and comments either through `api` calls or through the UI, then open the feed tab of
 * `MainActivity` or a `DynamicsActivity` for one estate. They poll the rendered screen text for
 * the expected rows. Both screens use the same list and comment-bar ids, so `row`, `pull` and
 * `comment` work on either one. The session id that `sess` reads after `loggedIn` ties the direct
 * HTTP calls to the same user the screens show. Data is posted before the feed opens; anything
 * posted later only appears after a `pull`.
 */
package com.bradano.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradano.broker.activity.GarrisonListActivity_zhq;
import com.bradano.broker.activity.MainActivity;
import com.bradano.broker.activity.TuanDetailActivity;
import com.bradano.broker.activity_hx.DynamicsActivity;
import com.bradano.broker.activity_hx.SendDynamicsActivity;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.ShareUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.concurrent.Callable;

/** The dynamics jobs: the feed tab, like, comment, post, and one estate's feed. */
@Config(qualifiers = "h2000dp")
public class DynamicsJobsTest extends AppTestBase {

	/**
	 * Every call builds a new `MainActivity` and taps menu child 2, so each call triggers a fresh
	 * feed load rather than reusing an earlier screen.
	 */
	private MainActivity feedTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((LinearLayout) main.findViewById(R.id.main_menu_layout)).getChildAt(2).performClick();
		return main;
	}

	/**
	 * Polls until the joined screen text contains `text`; the expected strings in the tests show
	 * rows and fields separated by newlines.
	 */
	private void waitForText(final Activity a, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen(a).contains(text);
			}
		});
	}

	private String toastAfter(View click) throws Exception {
		// Resetting first means `waitForToast` returns the toast raised by this click, not one
		// left over from an earlier step.
		ShadowToast.reset();
		click.performClick();
		return waitForToast();
	}

	private View row(Activity a, int i, int id) {
		ListView list = (ListView) a.findViewById(R.id.dynamics_Pulllist);
		// Converts an item index into a child index, for example with one header and first visible
		// position 0, item 0 is child 1. This only finds rows that are laid out, which the tall
		// `h2000dp` qualifier on the class keeps true.
		return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(id);
	}

	private void pull(Activity a) {
		View list = a.findViewById(R.id.dynamics_Pulllist);
		long t = SystemClock.uptimeMillis();
		// A down at y=10 and an up at y=400 a hundred milliseconds later form a 390-pixel downward
		// drag; the tests rely on this gesture reloading the feed.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	private String sess() {
		// The session id stored under `AppConfig.SessId` after login, sent as `sess_id` so
		// server-side actions belong to the logged-in manager.
		return new ShareUtil(RuntimeEnvironment.getApplication()).GetContent(AppConfig.SessId);
	}

	/** Uploads an avatar as the profile screen does (a multipart updateManagerInfo). */
	private void avatar() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/index.php?m=Api&a=updateManagerInfo&sess_id=" + sess()).openConnection();
		c.setDoOutput(true);
		// The body below must open each part with `--b` and close with `--b--` to match this
		// boundary.
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
		byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
		String head = "--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.png\"\r\n\r\n";
		// ISO-8859-1 maps each byte to one char and back, so the binary image bytes survive being
		// joined with the text headers unchanged.
		c.getOutputStream().write((head + new String(png, "ISO-8859-1") + "\r\n--b--\r\n").getBytes("ISO-8859-1"));
		// Opening the input stream sends the request and waits for the reply; `HttpURLConnection`
		// throws here on an error status, failing the test.
		c.getInputStream().close();
	}

	/** Comments on feed row 0 through the comment bar; returns the toast. */
	private String comment(Activity a, String text) throws Exception {
		row(a, 0, R.id.adapter_dynamics_pinlun).performClick();
		// The comment bar is hidden until a row's comment button is tapped.
		assertTrue(a.findViewById(R.id.dynamics_pinglun_layout).isShown());
		((EditText) a.findViewById(R.id.dynamics_pinglun_et)).setText(text);
		return toastAfter(a.findViewById(R.id.dynamics_pinglun_tv));
	}

	@Test
	public void feedShowsArticlesRefreshesAndFallsBackToCache() throws Exception {
		String phone = loggedIn();
		avatar();
		String text = "";
		// Fifteen segments give 10×8 + 5×9 = 125 characters, over the 100 the feed shows before
		// cutting to "..." with a 全文 link.
		for (int i = 0; i < 15; i++) text += "新盘开售第" + i + "期。";
		api("addArticle", "sess_id", sess(), "goods_id", "4", "content", text);
		// Takes the first article returned, which the test treats as the one just posted.
		String aid = api("getArticle").getAsJsonArray("msg").get(0).getAsJsonObject().get("id").getAsString();
		// Type 2 records a like and type 1 a comment with `content`, so this row should show one
		// like and one comment.
		api("likeArticle", "sess_id", sess(), "aid", aid, "type", "2");
		api("likeArticle", "sess_id", sess(), "aid", aid, "type", "1", "content", "几点开放？");
		MainActivity main = feedTab();
		waitForText(main, "[image]\n" + phone + "\n刚刚");
		String s = screen(main);
		// Expected row: author, relative time, estate of goods 4, the first 100 characters plus
		// "...", the 全文 link, both counts, the liker line and the comment line.
		assertTrue(s, s.contains(phone + "\n刚刚\n海珠湾花园\n" + text.substring(0, 100) + "...\n全文\n1\n1\nicon " + phone + " \n"
				+ phone + ": 几点开放？\n"));
		assertTrue(s, s.contains("林顾问\n1天前\n越秀府\n越秀府新推两房单位，认购享98折。\n0\n0\n"));
		ListView list = (ListView) main.findViewById(R.id.dynamics_Pulllist);
		// A row built directly by the adapter for the first item after the headers; its avatar
		// loads asynchronously, hence the wait.
		final ImageView head = (ImageView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.adapter_dynamics_img);
		waitFor(() -> head.getDrawable() != null);
		// Rebinding the same view to a post without an avatar must clear the image, so a recycled
		// row never keeps another author's picture.
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, (View) head.getParent(), list); // a post with no avatar
		assertNull(head.getDrawable());
		api("addArticle", "sess_id", sess(), "goods_id", "1", "content", "周末开盘");
		// The post added above reaches the open screen only through a pull refresh.
		pull(main);
		waitForText(main, "周末开盘");
		// With the server stopped, a new feed tab must show the service-error toast yet still list
		// the cached feed, including the post loaded just before.
		server.stop();
		ShadowToast.reset();
		waitForText(feedTab(), "天河云璟\n周末开盘\n");
		assertTrue(ShadowToast.showedToast(AppConfig.SERVICE_Error));
	}

	@Test
	public void likeSendsTypeTwoAndShowsTheNewCountAndName() throws Exception {
		String phone = loggedIn();
		MainActivity main = feedTab();
		waitForText(main, "林顾问");
		assertEquals("点赞成功", toastAfter(row(main, 0, R.id.adapter_dynamics_zan)));
		// Row 0 now shows like count 1 and the liker's phone; 林顾问 is the start of the next row.
		waitForText(main, "陈经理\n2小时前\n天河云璟\n天河云璟本周末看房团报名中，欢迎带客户到访。\n1\n0\nicon " + phone + " \n林顾问\n");
		// A second like on the same row is refused with its own toast.
		assertEquals("您已赞过", toastAfter(row(main, 0, R.id.adapter_dynamics_zan)));
	}

	@Test
	public void commentSendsTypeOneWithTheTextAndShowsIt() throws Exception {
		String phone = loggedIn();
		MainActivity main = feedTab();
		waitForText(main, "林顾问");
		assertFalse(main.findViewById(R.id.dynamics_pinglun_layout).isShown());
		// Whitespace-only text is rejected like empty text.
		assertEquals("请输入评论内容", comment(main, "  "));
		assertEquals("评论成功", comment(main, "两房还有吗"));
		// Zero likes and one comment, followed by the comment line in "name: text" form.
		waitForText(main, "0\n1\n" + phone + ": 两房还有吗\n");
		// The input field is emptied after a successful comment.
		assertEquals("", ((EditText) main.findViewById(R.id.dynamics_pinglun_et)).getText().toString());
	}

	@Test
	public void postFromTheTabPicksAGarrisonAndShowsOnReload() throws Exception {
		loggedIn();
		MainActivity main = feedTab();
		waitForText(main, "林顾问");
		// The title's right button inside the feed fragment opens the post screen.
		main.findViewById(R.id.fragment_3).findViewById(R.id.title_right).performClick();
		SendDynamicsActivity send = waitForStart(main, SendDynamicsActivity.class);
		((EditText) send.findViewById(R.id.SendDynamics_et_content)).setText("样板间开放");
		// The counter allows 200 characters: the five just typed leave 195.
		assertTrue(screen(send).contains("您还可以输入195个字"));
		send.findViewById(R.id.SendDynamics_choseLoupan_layout).performClick();
		final GarrisonListActivity_zhq pick = waitForStart(send, GarrisonListActivity_zhq.class);
		// `type` "1" puts the garrison list into pick mode.
		assertEquals("1", pick.getIntent().getStringExtra("type"));
		final ListView list = (ListView) pick.findViewById(R.id.garrsion_list_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getChildCount() > 0;
			}
		});
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(pick.isFinishing());
		// Robolectric does not deliver the finished picker's result by itself, so it is handed to
		// the post screen here.
		shadowOf(send).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals("天河云璟", ((TextView) send.findViewById(R.id.SendDynamics_choseLoupan_tv)).getText().toString());
		assertEquals("发表成功", toastAfter(send.findViewById(R.id.SendDynamics_send_layout)));
		assertTrue(send.isFinishing());
		// The new post only reaches the still-open feed tab after a pull refresh.
		pull(main);
		waitForText(main, "天河云璟\n样板间开放\n");
	}

	@Test
	public void postRulesCounterTextAndEstate() throws Exception {
		loggedIn();
		SendDynamicsActivity send = Robolectric.buildActivity(SendDynamicsActivity.class).setup().get();
		EditText et = (EditText) send.findViewById(R.id.SendDynamics_et_content);
		View go = send.findViewById(R.id.SendDynamics_send_layout);
		// An empty post is refused before the estate is checked.
		assertEquals("请输入内容", toastAfter(go));
		// Reset here because the next toast comes from typing, not from a click.
		ShadowToast.reset();
		// `%0201d` pads 0 to 201 digits, one over the counter's limit, set in one step as a paste
		// would be.
		et.setText(String.format("%0201d", 0)); // pasted into the empty field
		assertEquals("输入的字符过多！", waitForToast());
		assertTrue(screen(send).contains("您还可以输入0个字"));
		et.setText("新房");
		assertTrue(screen(send).contains("您还可以输入198个字"));
		// With valid text, a post with no estate chosen is refused.
		assertEquals("请选择楼盘", toastAfter(go));
		// Exactly 200 characters still triggers the warning and a counter of 0, and sending is
		// refused with a different toast.
		String many = String.format("%0200d", 0);
		ShadowToast.reset();
		et.setText(many);
		assertEquals("输入的字符过多！", waitForToast());
		assertTrue(screen(send).contains("您还可以输入0个字"));
		assertEquals("您输入的内容过多，请重新输入", toastAfter(go));
	}

	@Test
	public void estateFeedShowsItsArticlesWithLikeAndComment() throws Exception {
		String phone = loggedIn();
		// Opens the estate page for goods id 8, which must be forwarded to the feed it opens.
		TuanDetailActivity estate = Robolectric.buildActivity(TuanDetailActivity.class,
				new Intent().putExtra("id", "8")).setup().get();
		estate.findViewById(R.id.estate_judge).performClick();
		DynamicsActivity feed = waitForStart(estate, DynamicsActivity.class);
		assertEquals("8", feed.getIntent().getStringExtra("goods_id"));
		waitForText(feed, "林顾问");
		// This feed lists only the estate's own articles, so another estate's author is absent.
		assertFalse(screen(feed).contains("陈经理"));
		assertEquals("点赞成功", toastAfter(row(feed, 0, R.id.adapter_dynamics_zan)));
		waitForText(feed, "\n1\n0\nicon " + phone + " \n");
		// An empty comment is refused here as well.
		assertEquals("请输入评论内容", comment(feed, ""));
		assertEquals("评论成功", comment(feed, "周末有团吗"));
		waitForText(feed, "\n1\n1\nicon " + phone + " \n" + phone + ": 周末有团吗\n");
		// The title's right button on this feed also opens the post screen.
		feed.findViewById(R.id.title_right).performClick();
		waitForStart(feed, SendDynamicsActivity.class);
	}
}
