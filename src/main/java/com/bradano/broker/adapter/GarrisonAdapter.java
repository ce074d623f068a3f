package com.bradano.broker.adapter;

import android.content.Context;

import com.bradano.broker.R;
import com.bradano.broker.bean.Garrison_zhq;

import java.util.List;

//驻守状态列表的Adapter
public class GarrisonAdapter extends AppAdapter_zhq<Garrison_zhq.MsgEntity.InListEntity>{

	public GarrisonAdapter(List<Garrison_zhq.MsgEntity.InListEntity> list, Context context, int layoutId) {
		super(list, context, layoutId);
	}

	@Override
	public void convert(ViewHolder_zhq holder, Garrison_zhq.MsgEntity.InListEntity et, int position) {
		// The check keeps the three getter calls off a null info; such rows are cleared, so a
		// recycled row shows nothing of its previous item.
		if (et.getInfo() != null){
			holder.setText(R.id.item_garrison_title, et.getInfo().getTitle());
			// The price gets the suffix 元起, e.g. 3000 becomes "3000元起", and the thumb path is
			// appended to the image host.
			holder.setText(R.id.item_garrison_price, et.getInfo().getPrice()+"元起");
			holder.setImage(R.id.item_garrison_pic, "http://img-host.example/" + et.getInfo().getThumb_img());
		} else {
			holder.setText(R.id.item_garrison_title, "");
			holder.setText(R.id.item_garrison_price, "");
			holder.setImage(R.id.item_garrison_pic, null);
		}
	}

}
