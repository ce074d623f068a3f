/*
 * Shows a message list in a SwipeMenuListView backed by message_zhqs, which both the adapter and
 * delete work on. loadData fills the list with seven identical fixed entries.
 * SwipeMenuCreatorUtils_zhq sets up the swipe menu and calls back delete with a row position. The
 * left title button closes the screen.
 */
package com.bradano.broker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bradano.broker.R;
import com.bradano.broker.adapter.MessageAdapter;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.bean.Message_zhq;
import com.bradano.broker.utils.SwipeMenuCreatorUtils_zhq;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity_zhq extends BaseActivtiy implements
		SwipeMenuCreatorUtils_zhq.SwipeMenuCreatorListener {
	@ViewInject(R.id.title_center)
	TextView title;
	@ViewInject(R.id.message_listview)
	SwipeMenuListView messageListView;
	MessageAdapter messageAdapter;
	List<Message_zhq> message_zhqs = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		loadData();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_message_zhq);
		// Injection must follow setContentView; before it, title and messageListView are still
		// null.
		ViewUtils.inject(this);
		title.setText("信息");
		// The adapter holds this same list object, so changes to message_zhqs appear after
		// notifyDataSetChanged.
		messageAdapter = new MessageAdapter(message_zhqs, this,
				R.layout.item_message_zhq);
		messageListView.setAdapter(messageAdapter);
		new SwipeMenuCreatorUtils_zhq(this, messageListView).setlistener(this);

	}

	@Override
	public void loadData() {
		message_zhqs.add(new Message_zhq("哈哈哈哈"));
		message_zhqs.add(new Message_zhq("哈哈哈哈"));
		message_zhqs.add(new Message_zhq("哈哈哈哈"));
		message_zhqs.add(new Message_zhq("哈哈哈哈"));
		message_zhqs.add(new Message_zhq("哈哈哈哈"));
		message_zhqs.add(new Message_zhq("哈哈哈哈"));
		message_zhqs.add(new Message_zhq("哈哈哈哈"));

		messageAdapter.notifyDataSetChanged();
	}

	@OnClick({ R.id.title_left })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}

	@Override
	public void delete(int position) {
		// position must lie within the list or remove throws; removing index 2 of seven entries
		// shifts the last four down by one.
		message_zhqs.remove(position);
		messageAdapter.notifyDataSetChanged();
	}

}
