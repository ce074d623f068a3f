/*
 * Binds redeemable goods to rows: the content as the title, the image loaded from the image host
 * by relative path, credits with a "分" suffix and number with a "份" suffix. Each bind also resizes
 * the banner container to a height derived from the screen height.
 */
package com.bradano.broker.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.bradano.broker.R;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.bean.PointsGoods_zhq;

import java.util.List;

public class PointsGoodsAdapter_zhq extends AppAdapter_zhq<PointsGoods_zhq>{

	public PointsGoodsAdapter_zhq(List<PointsGoods_zhq> list, Context context, int layoutId) {
		super(list, context, layoutId);
	}

	@Override
	public void convert(ViewHolder_zhq holder, PointsGoods_zhq goods, int position) {
		holder.setText(R.id.item_points_goods_title, goods.getContent());
		holder.setImage(R.id.item_points_goods_pic, "http://img-host.example/" + goods.getImg());
		holder.setText(R.id.item_points_goods_price, goods.getCredits()+"分");
		holder.setText(R.id.item_points_goods_trade, goods.getNumber()+"份");
		
		LinearLayout layout = (LinearLayout) holder.getView(R.id.item_points_goods_banner);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
		// For a screen height of 960 this gives 960*140/480 = 280, times 1.5 = 420 pixels, rounded
		// by +0.5 before the cast.
		linearParams.height = (int) (BaseApplication.screenHeight*140/480*1.5+0.5);
		layout.setLayoutParams(linearParams);
	}

}
