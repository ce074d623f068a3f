package com.bradano.broker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a refresh header and a "load more" footer: pulling down at the top calls
 * onRefresh, a click on the footer (shown when pull-load is enabled) calls onLoadMore.
 */
public class RefreshMoreListview extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private final TextView header, footer;
	private String refreshTime = "";
	private float downY;

	public RefreshMoreListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = row(context);
		footer = row(context);
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		stopRefresh();
		stopLoadMore();
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				footer.setText("正在加载...");
				listener.onLoadMore();
			}
		});
	}

	private static TextView row(Context context) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		row.setPadding(0, 20, 0, 20);
		return row;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		stopRefresh();
	}

	public void stopRefresh() {
		header.setText("下拉刷新\n最后更新: " + refreshTime);
	}

	public void stopLoadMore() {
		footer.setText("加载更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && getFirstVisiblePosition() == 0
				&& ev.getY() - downY > header.getHeight()) {
			header.setText("正在刷新...");
			listener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}
}
