package com.bradano.broker.activity_hx;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradano.broker.R;
import com.bradano.broker.base.BaseActivtiy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Points store screen. It only sets the title and handles the back button; loadData does nothing.
 */
public class IntegralExchangeActivity extends BaseActivtiy {

    @ViewInject(R.id.title_left)
    LinearLayout back;
    @ViewInject(R.id.title_center)
    TextView title;
    @ViewInject(R.id.title_right)
    TextView titleRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_exchange);
        // Must run after setContentView so the title fields resolve before init() uses them.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void init() {
        title.setText("积分商城");
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.title_left})
    public void onclick(View view) {

        switch (view.getId()) {

            case R.id.title_left:

                finish();

                break;

            default:
                break;

        }

    }

}
