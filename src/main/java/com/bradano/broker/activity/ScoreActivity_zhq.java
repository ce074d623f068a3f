/*
 * Referee screen whose title is replaced after the parent's init has injected the views.
 */
package com.bradano.broker.activity;

/**
 * 我的评分：与推荐人页相同的标题页
 */
public class ScoreActivity_zhq extends RefereeActivity_zhq {

	@Override
	public void init() {
		super.init();
		title.setText("我的评分");
	}

}
