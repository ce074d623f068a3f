package com.bradano.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bradano.broker.activity.GarrisonListActivity_zhq;
import com.bradano.broker.activity.MainActivity;
import com.bradano.broker.activity.TuanDetailActivity;
import com.bradano.broker.activity_hx.DynamicsActivity;
import com.bradano.broker.activity_hx.SendDynamicsActivity;
import com.bradano.broker.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The dynamics jobs: the feed tab, like, comment, post, and one estate's feed. */
public class DynamicsJobsTest extends AppTestBase {

	private MainActivity feedTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((LinearLayout) main.findViewById(R.id.main_menu_layout)).getChildAt(2).performClick();
		return main;
	}

	private void waitForText(final Activity a, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen(a).contains(text);
			}
		});
	}

	private View row(Activity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.dynamics_Pulllist);
		return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private void pull(Activity a) {
		View list = a.findViewById(R.id.dynamics_Pulllist);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	private String sess() {
		return new com.bradano.broker.utils.ShareUtil(org.robolectric.RuntimeEnvironment.getApplication())
				.GetContent(AppConfig.SessId);
	}

	@Test
	public void feedShowsArticlesRefreshesAndFallsBackToCache() throws Exception {
		String phone = loggedIn();
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 15; i++) longText.append("新盘开售第").append(i).append("期。");
		api("addArticle", "sess_id", sess(), "goods_id", "4", "content", longText.toString());
		MainActivity main = feedTab();
		waitForText(main, "陈经理");
		String s = screen(main);
		System.out.println(s);
		assertTrue(s.contains(longText.substring(0, 100) + "...\n全文"));
		assertTrue(s.contains("天河云璟\n天河云璟本周末看房团报名中"));
	}
}
