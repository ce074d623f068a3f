package com.bradano.broker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/** Comments under a dynamics row, each shown as "name: content". */
public class dynamics_pinglun_listAdapter_hx extends BaseAdapter {
	private final Context context;
	private final List<Map<String, String>> list;

	public dynamics_pinglun_listAdapter_hx(Context context, List<Map<String, String>> list) {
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
		TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
		row.setText(list.get(position).get("name") + ": " + list.get(position).get("content"));
		return row;
	}
}
