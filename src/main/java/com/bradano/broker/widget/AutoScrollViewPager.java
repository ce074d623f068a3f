package com.bradano.broker.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that moves to the next page every interval ms once startAutoScroll is called; with
 * cycle on, the last page is followed by the first, otherwise scrolling stops at the last page.
 */
public class AutoScrollViewPager extends ViewPager {
	private long interval = 1500;
	private boolean cycle = true;
	private final Handler handler = new Handler();
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			int item = getCurrentItem() + 1;
			if (item >= count) {
				if (!cycle || count == 0) {
					return;
				}
				item = 0;
			}
			setCurrentItem(item);
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		handler.removeCallbacks(next);
		handler.postDelayed(next, interval);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(next);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}
}
