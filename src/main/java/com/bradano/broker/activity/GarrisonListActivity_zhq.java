/*
 * Shows a list of garrisoned properties loaded from one of two sources chosen at creation. If the
 * intent carries area_id, the area's property list is fetched and each Estate_zhq is copied into a
 * Garrison_zhq InListEntity. Otherwise the user's own list is fetched through StringRequestHelper.
 * Both paths append to the shared garrisons list and set a new GarrisonAdapter over it. When the
 * intent carries type "1", tapping a row returns that row's goods id and title as the activity
 * result and closes the screen. Requests queued under TAG are cancelled in onStop.
 */
package com.bradano.broker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker.R;
import com.bradano.broker.adapter.GarrisonAdapter;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.bean.Estate_zhq;
import com.bradano.broker.bean.Garrison_zhq;
import com.bradano.broker.helper.GsonHelper;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.helper.StringRequestHelper;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.MyLog;
import com.bradano.broker.utils.ShareUtil;
import com.bradano.broker.utils.SwipeMenuCreatorUtils_zhq;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Purpose:驻守列表
 */
public class GarrisonListActivity_zhq extends BaseActivtiy implements SwipeMenuCreatorUtils_zhq.SwipeMenuCreatorListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.garrsion_list_listview)
    SwipeMenuListView garrsionListView;

    GarrisonAdapter garrisonAdapter;

    @ViewInject(R.id.title_center)
    TextView title;

    /**
     * Backs the adapter, and onItemClick indexes it by row position, so its order must match the
     * rows on screen.
     */
    List<Garrison_zhq.MsgEntity.InListEntity> garrisons = new ArrayList<>();
    /**
     * Replaced with the parsed area list on each area response.
     */
    List<Estate_zhq> src = new ArrayList<>();

    private BaseApplication application;
    private String area_id;

    /**
     * Used both to queue requests and to cancel them in onStop, so the two must stay identical.
     */
    private String TAG = "GarrisonList";

    private ShareUtil shareUtil;

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must come first: it sets application and shareUtil, which get_arealist uses.
        init();
        //得到区域楼盘
        if (getIntent().getStringExtra("area_id") != null) {
            MyLog.logUrl("area_id+");
            area_id = getIntent().getStringExtra("area_id");
            // The area branch skips loadData, so no loading dialog is shown on this path.
            get_arealist(area_id);
        } else {
            loadData();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels every request queued under TAG, so Volley delivers no response to this screen
        // after it stops.
        application.cancelPendingRequests(TAG);
    }

    private void get_arealist(final String area_id) {
        String urL = "https://broker.example/index.php?m=Api&a=get_area_product";
        StringRequest request = new StringRequest(Request.Method.POST, urL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyLog.logResponse("楼盘： " + response);
                if (LoginActivity_zhq.check_response(GarrisonListActivity_zhq.this, response)) {
                    JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                    String gs = jsonObject.get("msg").getAsJsonArray().toString();
                    // Gson turns the msg array into Estate_zhq objects through the TypeToken's
                    // generic list type.
                    src = new Gson().fromJson(gs, new TypeToken<List<Estate_zhq>>() {
                    }.getType());
                    //数据适配
                    if (src == null || src.size() == 0) {
                        showToast(GarrisonListActivity_zhq.this, "暂无内容");
                    } else {
                        // Each estate is wrapped into the same nested shape the own-list endpoint
                        // returns, so one adapter and one click handler serve both sources.
                        for (int i = 0; i < src.size(); i++) {
                            Garrison_zhq.MsgEntity.InListEntity.InfoEntity infoEntity = new Garrison_zhq.MsgEntity.InListEntity.InfoEntity();

                            infoEntity.setTitle(src.get(i).getTitle());
                            infoEntity.setPrice(src.get(i).getPrice());
                            infoEntity.setGoods_id(src.get(i).getGoods_id());
                            // The address goes into sec_title, the field the own-list entries use
                            // for their second line.
                            infoEntity.setSec_title(src.get(i).getAddress());
                            infoEntity.setThumb_img(src.get(i).getThumb_img());

                            Garrison_zhq.MsgEntity.InListEntity inListEntity = new Garrison_zhq.MsgEntity.InListEntity();
                            inListEntity.setInfo(infoEntity);
                            garrisons.add(inListEntity);
                        }
                        // A new adapter is built over the same garrisons list after the copy loop
                        // finishes.
                        garrisonAdapter = new GarrisonAdapter(garrisons, GarrisonListActivity_zhq.this, R.layout.item_garrison_zhq);
                        garrsionListView.setAdapter(garrisonAdapter);
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a toast is shown, and the list stays empty.
                showToast(GarrisonListActivity_zhq.this, AppConfig.NET_Error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
                params.put("area_id", area_id);
                // Logs the outgoing parameters, including the session id.
                MyLog.LogMap(params);
                return params;
            }

        };
        application.addToRequestQueue(request, TAG);
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_garrison_list);
        ViewUtils.inject(this);

        title.setText("驻守楼盘");
        shareUtil = new ShareUtil(this);
        application = (BaseApplication) getApplicationContext();

        garrsionListView.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
        // The dialog is shown before the request and dismissed in each of the three callbacks.
        dialog = loadingDialog(this, "加载中...");
        dialog.show();
        // The session id travels in the query string here, while get_arealist sends it as a POST
        // parameter.
        String url = "https://broker.example/index.php?m=Api&a=getInList&sess_id=" + new ShareUtil(this).GetContent(AppConfig.SessId);
        new StringRequestHelper(this)
                .loadData(url, null).setCallBackListener(new StringRequestHelper.DataBackListener() {
            @Override
            public void success(String data) {
                // This local src is a Garrison_zhq and hides the field of the same name.
                Garrison_zhq src = GsonHelper.getInstance().parser(data, Garrison_zhq.class);
                if (src.getMsg().getIn_list() == null || src.getMsg().getIn_list().size() == 0) {
                    showToast(GarrisonListActivity_zhq.this, "暂无内容");
                } else {
                    // addAll appends to whatever garrisons already holds, then the adapter is
                    // rebuilt over the whole list.
                    garrisons.addAll(src.getMsg().getIn_list());
                    garrisonAdapter = new GarrisonAdapter(garrisons, GarrisonListActivity_zhq.this, R.layout.item_garrison_zhq);
                    garrsionListView.setAdapter(garrisonAdapter);
                }

                dialog.dismiss();
            }

            @Override
            public void error(VolleyError error) {
                dialog.dismiss();
            }

            @Override
            public void err(String data, int err) {
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.title_left)
    public void click(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void delete(int position) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //选择楼盘
        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("1")) {
            Intent intent = new Intent();

            // Rows without info are ignored, so tapping them leaves the screen open.
            if (garrisons.get(position).getInfo() != null) {
                intent.putExtra("id", garrisons.get(position).getInfo().getGoods_id());
                intent.putExtra("name", garrisons.get(position).getInfo().getTitle());
                // REQUEST_COSTERLOUPAN is sent back as the result code, and the caller reads the
                // id and name extras.
                setResult(AppConfig.REQUEST_COSTERLOUPAN, intent);
                finish();
            }
        }
    }
}
