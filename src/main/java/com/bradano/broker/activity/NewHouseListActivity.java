/*
 * Screen whose onCreate only calls init to set the layout; loadData is not called here, so
 * everything shown comes from the layout's own content.
 */
package com.bradano.broker.activity;

import android.os.Bundle;

import com.bradano.broker.R;
import com.bradano.broker.base.BaseActivtiy;

/**
 * 新房列表：承载 NewHouseFragment，返回键由它结束本页
 */
public class NewHouseListActivity extends BaseActivtiy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_new_house_list);
	}

	@Override
	public void loadData() {
		// 数据由 fragment 加载
	}

}
