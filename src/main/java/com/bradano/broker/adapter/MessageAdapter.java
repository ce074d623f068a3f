/*
 * Binds message items to rows, writing only each message's title into item_message_title.
 */
package com.bradano.broker.adapter;

import android.content.Context;

import com.bradano.broker.R;
import com.bradano.broker.bean.Message_zhq;

import java.util.List;

//消息列表Adapter
public class MessageAdapter extends AppAdapter_zhq<Message_zhq>{

	public MessageAdapter(List<Message_zhq> list, Context context, int layoutId) {
		super(list, context, layoutId);
	}

	@Override
	public void convert(ViewHolder_zhq holder, Message_zhq t, int position) {
		holder.setText(R.id.item_message_title, t.gettitle());

	}

}
