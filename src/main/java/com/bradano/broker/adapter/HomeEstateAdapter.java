/*
 * Binds estate items to rows: price per square metre, title, join count and yixiang count as text,
 * plus a thumbnail whose container height is scaled from the screen width. The user_center_ll
 * block is hidden when the adapter was built for search results and shown otherwise.
 */
package com.bradano.broker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bradano.broker.R;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.bean.Estate_zhq;

import java.util.List;

public class HomeEstateAdapter extends AppAdapter_zhq<Estate_zhq> {
	
	private boolean isSearch;//是否为搜索返回的结果

	public HomeEstateAdapter(List<Estate_zhq> list, Context context, int layoutId,boolean isSearch) {
		super(list, context, layoutId);
		this.isSearch=isSearch;
	}

	@Override
	public void convert(ViewHolder_zhq holder, Estate_zhq t, int position) {
		holder.setText(R.id.item_estate_price, t.getPrice()+"元/㎡");
		holder.setText(R.id.item_estate_name, t.getTitle());
		holder.setText(R.id.item_estate_partnership, t.getJoin_count());//合作量
		holder.setText(R.id.item_estate_potential_customer, t.getYixiang_count());//潜客量
		
		LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.user_center_ll);
		if (isSearch) {
			linearLayout.setVisibility(View.GONE);
		}else{
			linearLayout.setVisibility(View.VISIBLE);
		}
		
		if (t.getThumb_img()!=null) {
			LinearLayout layout = (LinearLayout) holder.getView(R.id.item_estate_img_layout);
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
			// For a screen width of 720 this gives 720*120/480 = 180, times 1.5 = 270 pixels. The
			// +0.5 rounds to the nearest value before the int cast.
			linearParams.height = (int) (BaseApplication.screenWidth*120/480*1.5+0.5);//保证显示比例正常
			layout.setLayoutParams(linearParams);
			
			holder.setImage(R.id.item_estate_img, "http://img-host.example/" + t.getThumb_img());
		}
	}

}
