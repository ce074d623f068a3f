/*
 * Title-only screen: init sets the layout, injects the annotated views and sets the title, and a
 * click on the title's left button finishes the screen. ScoreActivity_zhq reuses all of it and
 * changes only the title.
 */
package com.bradano.broker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradano.broker.R;
import com.bradano.broker.base.BaseActivtiy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 推荐人
 */
public class RefereeActivity_zhq extends BaseActivtiy {
	@ViewInject(R.id.title_center)
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_referee_zhq);
		// Injection must come after setContentView, because it looks the annotated ids up in the
		// layout just set; title is null until then.
		ViewUtils.inject(this);
		title.setText("推荐人");
	}

	@Override
	public void loadData() {

	}

	@OnClick({ R.id.title_left })
	public void onClick(View v) {
		finish();// 返回
	}

}
