/*
 * Adapter that builds its rows in code: each row is a vertical LinearLayout with a grey letter
 * header above the name. A row shows its header only when it is the first row with its letter,
 * found by a linear scan, so the list must already be grouped by letter. The side bar uses the
 * same getPositionForSection to jump.
 */
package com.bradano.broker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradano.broker.widget.sidebar.SortModel;

import java.util.List;

/**
 * A-Z list of names sorted by letter; the first row of each letter also shows the letter above
 * the name.
 */
public class AddPhoneSiderAdapter_hx extends BaseAdapter {
	private final Context context;
	private List<SortModel> list;

	public AddPhoneSiderAdapter_hx(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Swaps the backing list and redraws; the new list must also be grouped by letter.
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SortModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is one built below, so the cast holds and child 0 is the letter view,
		// child 1 the name view.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			TextView letter = new TextView(context);
			letter.setBackgroundColor(0xFFE8E8E8);
			letter.setPadding(20, 5, 20, 5);
			TextView name = new TextView(context);
			name.setPadding(20, 20, 20, 20);
			row.addView(letter);
			row.addView(name);
		}
		TextView letter = (TextView) row.getChildAt(0);
		// Example: for sort letters A, A, B, position 1 has section 'A', whose first row is 0, so
		// its header is hidden; position 2 is the first 'B' row and shows its header.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(list.get(position).getSortLetters());
		} else {
			letter.setVisibility(View.GONE);
		}
		((TextView) row.getChildAt(1)).setText(list.get(position).getName());
		return row;
	}

	/** The first char of the row's sort letter. */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/** The first row whose sort letter starts with the char section, or -1. */
	public int getPositionForSection(int section) {
		// The scan is linear in the list size and runs for every row that is bound.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
