/*
 * Generic list adapter: getView asks ViewHolder_zhq for the holder of a recycled or new row, then
 * lets the subclass's convert fill it for the item at that position. The list is held by
 * reference, so changes to it show after notifyDataSetChanged.
 */
package com.bradano.broker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** List adapter over one row layout; subclasses fill a row's views in convert. */
public abstract class AppAdapter_zhq<T> extends BaseAdapter {
	protected List<T> list;
	protected Context context;
	private final int layoutId;

	public AppAdapter_zhq(List<T> list, Context context, int layoutId) {
		this.list = list;
		this.context = context;
		this.layoutId = layoutId;
	}

	public abstract void convert(ViewHolder_zhq holder, T t, int position);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Passing convertView lets a row that has scrolled off be reused with its cached child
		// views instead of being inflated again.
		ViewHolder_zhq holder = ViewHolder_zhq.get(context, convertView, parent, layoutId);
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}
}
