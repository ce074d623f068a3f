/*
 * Binds commission items to list rows, showing title, user mobile and name, the area name in
 * square brackets, price and commission as text. When isWaite is true, each row also shows a
 * button whose click is passed to the supplied listener together with that item's id; otherwise
 * the button is hidden. Both flags are set once per adapter and apply to every row.
 */
package com.bradano.broker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradano.broker.R;
import com.bradano.broker.bean.Commission_zhq;

import java.util.List;

//佣金列表的Adapter
public class CommissionAdapter extends AppAdapter_zhq<Commission_zhq> {

	/**
	 * Only reached from a row button's click, which is only wired when isWaite is true.
	 */
	public OnButtonClickListener onButtonClickListener;
	public boolean isWaite;

	public CommissionAdapter(List<Commission_zhq> list, Context context,
			int layoutId, boolean isWaite,
			OnButtonClickListener onButtonClickListener) {
		super(list, context, layoutId);
		this.onButtonClickListener = onButtonClickListener;
		this.isWaite = isWaite;

	}

	// 按钮点击回调，传出被点击的view与对应条目的id
	public static interface OnButtonClickListener {
		void OnButtonCick(View v, String id);
	}

	// 点击需要通过接口和主界面通信

	@Override
	public void convert(final ViewHolder_zhq holder, final Commission_zhq t,
			int position) {
		TextView item_comm_title = (TextView) holder
				.getView(R.id.item_comm_title);
		TextView item_comm_phone = (TextView) holder
				.getView(R.id.item_comm_phone);
		TextView item_comm_name = (TextView) holder
				.getView(R.id.item_comm_name);
		TextView item_comm_address = (TextView) holder
				.getView(R.id.item_comm_address);
		TextView item_comm_price = (TextView) holder
				.getView(R.id.item_comm_price);
		TextView item_points_num = (TextView) holder
				.getView(R.id.item_points_num);
		final Button item_points_when = (Button) holder
				.getView(R.id.item_points_when);
		if (isWaite) {
			item_points_when.setVisibility(View.VISIBLE);
			// The listener captures t, so a click reports the id of the item bound at that moment;
			// rebinding a recycled row replaces the listener with one for the new item.
			item_points_when.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onButtonClickListener.OnButtonCick(v, t.getId());
				}
			});
		} else {
			item_points_when.setVisibility(View.GONE);
		}

		item_comm_title.setText(t.getTitle());
		item_comm_phone.setText(t.getUser_mobile());
		item_comm_name.setText(t.getUser_name());
		item_comm_address.setText("[" + t.getArea_name() + "]");
		item_comm_price.setText(t.getPrice());
		item_points_num.setText(t.getCommission());
	}

}
