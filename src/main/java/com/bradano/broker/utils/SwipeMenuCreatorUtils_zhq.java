package com.bradano.broker.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * Gives each row of the list a swipe menu with one "删除" item, whose click calls the listener's
 * delete(position).
 */
public class SwipeMenuCreatorUtils_zhq {

	public interface SwipeMenuCreatorListener {
		void delete(int position);
	}

	private SwipeMenuCreatorListener listener;

	public SwipeMenuCreatorUtils_zhq(final Context context, SwipeMenuListView listView) {
		listView.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(context);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth((int) (90 * context.getResources().getDisplayMetrics().density));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		});
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				listener.delete(position);
				return false;
			}
		});
	}

	public void setlistener(SwipeMenuCreatorListener listener) {
		this.listener = listener;
	}
}
