package com.bradano.broker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Vertical LinearLayout around a content view: dragging down while the content is at its top
 * calls the header listener, dragging up while it is at its bottom calls the footer listener.
 * No new refresh starts until the running one is marked complete.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private boolean headerRefreshing, footerRefreshing;
	private float downY;
	private final int touchSlop;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void onHeaderRefreshComplete() {
		headerRefreshing = false;
	}

	public void onFooterRefreshComplete() {
		footerRefreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && pull(ev.getY() - downY) != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			int pull = pull(ev.getY() - downY);
			if (pull > 0) {
				headerRefreshing = true;
				headerListener.onHeaderRefresh(this);
			} else if (pull < 0) {
				footerRefreshing = true;
				footerListener.onFooterRefresh(this);
			}
		}
		return true;
	}

	/** 1 for a pull down at the top, -1 for a pull up at the bottom, else 0. */
	private int pull(float dy) {
		View content = scrollingChild(this);
		if (dy > touchSlop && !headerRefreshing && (content == null || !content.canScrollVertically(-1))) {
			return 1;
		}
		if (dy < -touchSlop && !footerRefreshing && (content == null || !content.canScrollVertically(1))) {
			return -1;
		}
		return 0;
	}

	/** The first shown list or scroll view inside the group, or null when there is none. */
	private static View scrollingChild(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child.getVisibility() != VISIBLE) {
				continue;
			}
			if (child instanceof AbsListView || child instanceof ScrollView) {
				return child;
			}
			if (child instanceof ViewGroup) {
				View found = scrollingChild((ViewGroup) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
