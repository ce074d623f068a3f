/*
 * Adapter over a list of string maps. Each row is a padded TextView showing the entry's name
 * value, so a map without name shows an empty row.
 */
package com.bradano.broker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/** Rows of the group-buy popup list: the "name" of each entry. */
public class Tuan_WindowListAdapter extends BaseAdapter {
	/**
	 * Protected so dynamics_pinglun_listAdapter_hx can build its own rows from them.
	 */
	protected final Context context;
	protected final List<Map<String, String>> list;

	public Tuan_WindowListAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Map<String, String> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is always one built here, a TextView, so the cast holds.
		TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
		row.setPadding(20, 20, 20, 20);
		row.setText(list.get(position).get("name"));
		return row;
	}
}
