/*
 * Shows a fixed screen titled 关于我们 whose only action is the back button in the title bar, which
 * finishes the activity.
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
 * 关于我们
 */
public class AboutUsActivity_zhq extends BaseActivtiy {
	@ViewInject(R.id.title_center)
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	    loadData();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_about_us_zhq);
		// Must run after setContentView and before title is used, since the injected fields stay
		// null until then.
		ViewUtils.inject(this);
		title.setText("关于我们");
	}

	@Override
	public void loadData() {

	}

	@OnClick({ R.id.title_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:// 返回
			finish();
			break;
		default:
			break;
		}
	}

}
