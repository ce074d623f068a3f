/*
 * Binds points records to rows: the record's title goes into item_points_when and its now_status
 * into item_points_what. Nothing else is set.
 */
package com.bradano.broker.adapter;

import android.content.Context;

import com.bradano.broker.R;
import com.bradano.broker.bean.Points_zhq;

import java.util.List;

//积分列表Adapter
public class PointsAdapter_zhq extends AppAdapter_zhq<Points_zhq>{

	public PointsAdapter_zhq(List<Points_zhq> list, Context context, int layoutId) {
		super(list, context, layoutId);
	}

	@Override
	public void convert(ViewHolder_zhq holder, Points_zhq t, int position) {
		holder.setText(R.id.item_points_when, t.gettitle());
		holder.setText(R.id.item_points_what, t.getNow_status());

	}

}
