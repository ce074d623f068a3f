/*
 * Shows a list of BaobeiBean records, one adapter_customer row each, with name, username in the
 * phone field, title in the address field, type, and start time formatted by
 * SystemHelper.getTimeStr4. Rows are reused through a ViewHolder kept in the view's tag.
 * updateListView swaps in a new list and redraws.
 */
package com.bradano.broker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.broker.R;
import com.bradano.broker.bean.BaobeiBean;
import com.bradano.broker.helper.SystemHelper;

import java.util.ArrayList;
import java.util.List;

public class Customer_listAdapter_hx extends BaseAdapter {
	
	private Context context;
	private List<BaobeiBean> datasList = new ArrayList<BaobeiBean>();

	public Customer_listAdapter_hx( Context context,  List<BaobeiBean> datasList) {
		this.context = context;
		this.datasList=datasList;
	}

	/**
	 * Keeps the passed list itself rather than a copy, so later edits to it appear on the next
	 * redraw. The list must not be null, since getCount calls size() on it.
	 */
	public void updateListView(List<BaobeiBean> list) {
		this.datasList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datasList.size();
	}

	@Override
	public Object getItem(int position) {
		return datasList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A first-time row inflates the layout and caches the five text views in a holder. A
		// recycled convertView returns that holder from its tag, which skips the findViewById
		// calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_customer,
					null);
			holder.name=(TextView)convertView.findViewById(R.id.adapter_customer_name);
			holder.phone=(TextView)convertView.findViewById(R.id.adapter_customer_phone);
			holder.adress=(TextView)convertView.findViewById(R.id.adapter_customer_adress);
			holder.time=(TextView)convertView.findViewById(R.id.adapter_customer_time);
			holder.type=(TextView)convertView.findViewById(R.id.adapter_customer_type);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(datasList.get(position).getName());
		holder.phone.setText(datasList.get(position).getUsername());
		holder.adress.setText(datasList.get(position).getTitle());
		holder.type.setText(datasList.get(position).getType());
		holder.time.setText(SystemHelper.getTimeStr4(datasList.get(position).getStart_time()));
		return convertView;
	}

	private class ViewHolder {
		TextView name;//名字
		TextView phone;//手机
		TextView adress;//地址
		TextView time;//时间
		TextView type;//类型
		TextView title;// 名字
		TextView content;// 内容
		TextView buyNum;// 人数
		ImageView imgview;// 图片
	}

}
