/*
 * With no isFirst value stored, the launcher opens the two guide pages. The test checks that the
 * entry button only becomes visible on the last page and that the dot indicator follows the page.
 * It does this by drawing the indicator into a Canvas that records each circle's paint style, then
 * clicks through to login, printing each screen's text along the way.
 */
package com.bradano.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bradano.broker.activity.LoginActivity_zhq;
import com.bradano.broker.activity.Main_StartActivity;
import com.bradano.broker.activity.StartPagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: the launcher on a first run shows the guide pages, whose button opens the login screen. */
public class AppStartTest extends AppTestBase {

	/** The paint style of each dot the page indicator draws, in order. */
	private static String dots(View indicator) {
		final StringBuilder sb = new StringBuilder();
		// Only drawCircle is overridden, so any other drawing the indicator does is ignored and
		// only its dots show up in the result.
		indicator.draw(new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				sb.append(paint.getStyle()).append(' ');
			}
		});
		return sb.toString().trim();
	}

	/**
	 * On page 1 the first dot is drawn FILL and the second STROKE; after setCurrentItem(1) the
	 * order swaps, which shows that the filled dot marks the current page.
	 */
	@Test
	public void firstRunShowsGuideThenLogin() throws Exception {
		Main_StartActivity start = Robolectric.buildActivity(Main_StartActivity.class).setup().get();
		StartPagerActivity guide = waitForStart(start, StartPagerActivity.class);
		System.out.println("== guide page 1 ==\n" + screen(guide));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.start_banner_autoViewPager);
		View button = guide.findViewById(R.id.start_banner_button);
		assertEquals(2, pager.getAdapter().getCount());
		View indicator = guide.findViewById(R.id.start_banner_dots);
		assertEquals(View.INVISIBLE, button.getVisibility());
		assertEquals("FILL STROKE", dots(indicator));
		pager.setCurrentItem(1);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals("STROKE FILL", dots(indicator));
		System.out.println("== guide page 2 ==\n" + screen(guide));
		button.performClick();
		LoginActivity_zhq login = waitForStart(guide, LoginActivity_zhq.class);
		System.out.println("== login ==\n" + screen(login));
		assertTrue(screen(login).contains("登录"));
	}
}
