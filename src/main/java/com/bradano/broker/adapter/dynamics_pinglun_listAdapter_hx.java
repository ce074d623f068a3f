/*
 * Reuses the popup-list adapter's list handling but builds each row as "name: content"; a missing
 * value appears as the text null through string concatenation.
 */
package com.bradano.broker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/** Comments under a dynamics row, each shown as "name: content". */
public class dynamics_pinglun_listAdapter_hx extends Tuan_WindowListAdapter {

	public dynamics_pinglun_listAdapter_hx(Context context, List<Map<String, String>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Unlike the parent, this sets no padding on the row.
		TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
		row.setText(list.get(position).get("name") + ": " + list.get(position).get("content"));
		return row;
	}
}
