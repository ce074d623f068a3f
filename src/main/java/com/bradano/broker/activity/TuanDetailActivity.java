/*
 * Estate detail screen with a fixed title and a share icon in the title bar. Three buttons open
 * other screens, and each passes this screen's incoming id extra on as goods_id; the title's left
 * button finishes the screen.
 */
package com.bradano.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradano.broker.R;
import com.bradano.broker.activity_hx.DynamicsActivity;
import com.bradano.broker.activity_hx.LouCustomerActivity;
import com.bradano.broker.base.BaseActivtiy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Purpose:楼盘信息
 */
public class TuanDetailActivity extends BaseActivtiy {

    @ViewInject(R.id.title_center)
    TextView title;

    @ViewInject(R.id.title_right)
    TextView titleShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        loadData();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_estate_zhq);
        ViewUtils.inject(this);
        title.setText("中鹰黑森林");
        // The right title view is made visible and its text is cleared, so only the share drawable
        // set as its background shows.
        titleShare.setVisibility(View.VISIBLE);
        titleShare.setText("");
        titleShare.setBackgroundResource(R.drawable.top_share);
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.title_left, R.id.estate_foot_garrison, R.id.estate_foot_follow, R.id.estate_foot_counselor, R.id.estate_info_see, R.id.estate_location, R.id.estate_judge, R.id.wenjuan})
    public void onClick(View view){
        Intent intent = null;
        switch (view.getId()){
                case R.id.title_left:
                    finish();
                    break;
                case R.id.estate_foot_garrison:
                    intent = new Intent(this, GarrisonActivity_zhq.class);
                    // getStringExtra returns null when the starting intent has no id extra, and
                    // that null is passed on as goods_id.
                    intent.putExtra("goods_id", getIntent().getStringExtra("id"));
                    startActivity(intent);
                    break;
                case R.id.estate_judge:
                    intent = new Intent(this, DynamicsActivity.class);
                    intent.putExtra("goods_id", getIntent().getStringExtra("id"));
                    startActivity(intent);
                    break;
                case R.id.estate_foot_follow:
                    intent = new Intent(this, LouCustomerActivity.class);
                    intent.putExtra("goods_id", getIntent().getStringExtra("id"));
                    startActivity(intent);
                    break;
        }
    }
}
