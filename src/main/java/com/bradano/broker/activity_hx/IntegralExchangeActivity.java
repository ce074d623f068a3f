/*
 * Loads the points-store goods once on creation and binds them to goodsListView. loadData posts
 * the stored session id. A response that passes check_response has its "msg" array parsed with
 * Gson into PointsGoods_zhq items, which are wrapped in a new PointsGoodsAdapter_zhq using
 * item_points_goods_zhq rows. A network error only shows a toast and leaves the list empty. The
 * back button finishes the screen.
 */
package com.bradano.broker.activity_hx;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker.R;
import com.bradano.broker.activity.LoginActivity_zhq;
import com.bradano.broker.adapter.PointsGoodsAdapter_zhq;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.bean.PointsGoods_zhq;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.MyLog;
import com.bradano.broker.utils.ShareUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Points store screen (积分商城): the goods that points can buy, from CreditGoodsList.
 */
public class IntegralExchangeActivity extends BaseActivtiy {

    @ViewInject(R.id.title_left)
    LinearLayout back;
    @ViewInject(R.id.title_center)
    TextView title;
    @ViewInject(R.id.title_right)
    TextView titleRight;
    @ViewInject(R.id.integral_goods_listView)
    ListView goodsListView;

    /**
     * Tags this screen's request in the application queue.
     */
    private String TAG = "IntegralExchange";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_exchange);
        ViewUtils.inject(this);
        // The title is set before the request is queued; the list stays empty until a response
        // arrives.
        init();
        loadData();
    }

    @Override
    public void init() {
        title.setText("积分商城");
    }

    @Override
    public void loadData() {
        String url = "https://api.broker.example/index.php?m=Api&a=CreditGoodsList";
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                MyLog.logResponse(s);
                if (LoginActivity_zhq.check_response(IntegralExchangeActivity.this, s)) {
                    // "msg" must be a JSON array; for example, "msg":[] produces an adapter with
                    // no rows.
                    String msg = new JsonParser().parse(s).getAsJsonObject().get("msg").getAsJsonArray().toString();
                    List<PointsGoods_zhq> goods = new Gson().fromJson(msg, new TypeToken<List<PointsGoods_zhq>>(){}.getType());
                    // A new adapter is set on each passing response instead of updating an
                    // existing one.
                    goodsListView.setAdapter(new PointsGoodsAdapter_zhq(goods, IntegralExchangeActivity.this, R.layout.item_points_goods_zhq));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast(IntegralExchangeActivity.this, AppConfig.NET_Error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // A new ShareUtil reads the stored session id when Volley builds the parameters.
                map.put("sess_id", new ShareUtil(IntegralExchangeActivity.this).GetContent(AppConfig.SessId));
                return map;
            }
        };
        ((BaseApplication) getApplicationContext()).addToRequestQueue(stringRequest, TAG);
    }

    /**
     * Only the title's back area is routed here, and it closes the screen.
     */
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
