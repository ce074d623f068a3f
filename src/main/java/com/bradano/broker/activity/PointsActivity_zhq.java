/*
 * Shows the points value passed in the "point" extra, a four-page auto-scrolling banner, and a
 * list of credit orders fetched with the stored login session id. init must run before loadData,
 * because loadData fills the list the banner adapter already holds and needs shareUtil and
 * application. Requests are tagged with TAG so that onDestroy can cancel any still pending.
 */
package com.bradano.broker.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker.R;
import com.bradano.broker.adapter.AutoBannerAdapter_zhq;
import com.bradano.broker.adapter.PointsAdapter_zhq;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.bean.Points_zhq;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.MyLog;
import com.bradano.broker.utils.ShareUtil;
import com.bradano.broker.viewpagerindicator.CirclePageIndicator;
import com.bradano.broker.widget.AutoScrollViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分
 */
public class PointsActivity_zhq extends BaseActivtiy {

    @ViewInject(R.id.banner_autoViewPager)
    AutoScrollViewPager bannerViewPager;
    AutoBannerAdapter_zhq bannerAdapter;
    @ViewInject(R.id.banner_dots)
    CirclePageIndicator dots;
    @ViewInject(R.id.title_center)
    TextView title;
    @ViewInject(R.id.points_now_points)
    private TextView points;
    @ViewInject(R.id.points_listView)
    ListView pointsLisView;

    PointsAdapter_zhq pointsAdapter;

    /**
     * The same list object is held by bannerAdapter, so adding to it changes what the banner
     * shows.
     */
    private List<Integer> bannersId = new ArrayList<>();

    /**
     * A new list is assigned for each response, and a new adapter is built around it.
     */
    private List<Points_zhq> ponits = new ArrayList<>();
    private ShareUtil shareUtil;
    private Dialog dialog;
    private BaseApplication application;

    private String TAG = "PointsActivity";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        loadData();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_points_zhq);
        ViewUtils.inject(this);
        title.setText("积分");
        shareUtil = new ShareUtil(this);
        application= (BaseApplication) getApplicationContext();
        points.setText(getIntent().getStringExtra("point"));

        bannerAdapter = new AutoBannerAdapter_zhq(PointsActivity_zhq.this, bannersId);
        bannerViewPager.setAdapter(bannerAdapter);
        dots.setViewPager(bannerViewPager);
    }

    @Override
    public void loadData() {
        bannersId.add(R.drawable.integrate_banner_image);
        bannersId.add(R.drawable.integrate_banner_image);
        bannersId.add(R.drawable.integrate_banner_image);
        bannersId.add(R.drawable.integrate_banner_image);

        // The adapter was created while the list was empty, so it must be told that items were
        // added.
        bannerAdapter.notifyDataSetChanged();

        dialog = loadingDialog(this, "加载中...");
        dialog.show();

        String url = "https://api.broker.example/index.php?m=Api&a=CreditOrderList";
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                MyLog.logResponse(s);
                if (LoginActivity_zhq.check_response(PointsActivity_zhq.this, s)){
                    init_view(s);
                }
                // The dialog closes whether or not check_response accepts the response.
                dialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                showToast(PointsActivity_zhq.this, AppConfig.NET_Error);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Uses the login SessId, not the registration session id.
                map.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
                MyLog.LogMap(map);
                return map;
            }
        };
        application.addToRequestQueue(stringRequest, TAG);
    }
    private void init_view(String s){
        // "msg" must be a JSON array; it is turned back into text and then parsed by Gson into
        // Points_zhq objects through TypeToken.
        String msg = (new JsonParser().parse(s).getAsJsonObject().get("msg").getAsJsonArray()).toString();
        ponits = new Gson().fromJson(msg, new TypeToken<List<Points_zhq>>(){}.getType());
        pointsAdapter = new PointsAdapter_zhq(ponits, this, R.layout.item_points_zhq);
        pointsLisView.setAdapter(pointsAdapter);
    }




    @OnClick({R.id.title_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The banner auto-scrolls only while the screen is in the foreground, and onPause stops
        // it.
        bannerViewPager.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerViewPager.stopAutoScroll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by TAG keeps the list callbacks from running after the activity is destroyed.
        application.cancelPendingRequests(TAG);
        dialog.dismiss();
    }

}
