/*
 * Shows the posts for the goods id passed under "goods_id", fetched from the getArticle endpoint,
 * and lets the user like or comment on one. The adapter's like and comment callbacks record the
 * clicked row in position, which PingLun reads when Volley builds its request parameters. A like
 * is sent at once with type "2"; a comment first reveals the input bar and is sent with type "1"
 * from the send button. Each like or comment whose response passes check_response reloads the list
 * through loadData. The last replacing response is cached in ShareUtil under Dynamic_json and
 * replayed when a later load fails.
 */
package com.bradano.broker.activity_hx;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker.R;
import com.bradano.broker.activity.LoginActivity_zhq;
import com.bradano.broker.adapter.dynamics_listAdapter_hx;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.bean.DynamicListBean;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.MyLog;
import com.bradano.broker.utils.MyTime;
import com.bradano.broker.utils.ShareUtil;
import com.bradano.broker.widget.RefreshMoreListview;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class DynamicsActivity extends BaseActivtiy {

    @ViewInject(R.id.title_left)
    LinearLayout back;
    @ViewInject(R.id.title_center)
    TextView title;
    @ViewInject(R.id.title_right)
    TextView titleRight;
    @ViewInject(R.id.dynamics_Pulllist)
    RefreshMoreListview refreshListView;

    /**
     * application owns the Volley request queue; shareUtil supplies the stored session id and
     * holds the cached list JSON.
     */
    private BaseApplication application;
    private ShareUtil shareUtil;
    /**
     * Tags every request this screen queues.
     */
    private String TAG = "Dynamic";

    /**
     * The list the adapter shows; init_view replaces it with a new list and hands that to the
     * adapter, and PingLun indexes into whichever list is current.
     */
    private List<DynamicListBean> DynamicList = new ArrayList<DynamicListBean>();
    private dynamics_listAdapter_hx listAdapter_hx;

    private boolean isfirst = true;
    /**
     * Decides in loadData whether a response is appended or replaces the list; onRefresh clears
     * it.
     */
    private boolean isloadmore = false;

    @ViewInject(R.id.dynamics_pinglun_tv)
    private TextView pinglun_tv;
    @ViewInject(R.id.dynamics_pinglun_et)
    private EditText pinglun_et;
    @ViewInject(R.id.dynamics_pinglun_layout)
    private LinearLayout pinglun_layout;

    /**
     * Row index set by the adapter callbacks and read in PingLun's getParams, so it must still be
     * a valid index into DynamicList when the request is sent.
     */
    private int position;
    private String goods_id;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamics);
        // Sent with every loadData request; it is null when the Intent has no such extra.
        goods_id = getIntent().getStringExtra("goods_id");
        // The loading dialog is created once and shown only around PingLun requests.
        dialog = loadingDialog(this, "请稍后");
        ViewUtils.inject(this);
        // init must come before loadData, because loadData and its callbacks use application,
        // shareUtil and listAdapter_hx, which init sets.
        init();
        loadData();
    }

    @Override
    public void init() {
        application = (BaseApplication) getApplicationContext();
        shareUtil = new ShareUtil(this);
        title.setText("动态");
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("");
        // Blank text plus a drawable background turns the right title into an icon; click opens
        // SendDynamicsActivity from it.
        titleRight.setBackgroundResource(R.drawable.top_add_message);

        listAdapter_hx = new dynamics_listAdapter_hx(this, DynamicList,
                new dynamics_listAdapter_hx.OnZanclickListner() {
                    @Override
                    public void onZanClik(int postion, View view) {
                        // The row index is saved before PingLun so that getParams sends the id of
                        // the liked post.
                        position = postion;
                        PingLun("2");
                    }
                }, new dynamics_listAdapter_hx.OnPingLunclickListner() {
            @Override
            public void onPingLunClik(int postion, View view) {
                position = postion;
                // Commenting only shows the input bar; the comment is sent from
                // dynamics_pinglun_tv in click, using the position saved here.
                pinglun_layout.setVisibility(View.VISIBLE);
            }
        });
        refreshListView.setAdapter(listAdapter_hx);

        refreshListView.setRefreshTime(MyTime.getTime());
        // With pull-up loading turned off, only pull-down refresh calls loadData from the list.
        refreshListView.setPullLoadEnable(false);

        refreshListView
                .setXListViewListener(new RefreshMoreListview.IXListViewListener() {

                    @Override
                    public void onRefresh() {
                        isloadmore = false;
                        loadData();
                        // loadData only queues the request, so the refresh header stops and the
                        // time updates before any response arrives.
                        refreshListView.stopRefresh();
                        refreshListView.stopLoadMore();
                        refreshListView.setRefreshTime(MyTime.getTime());
                    }

                    @Override
                    public void onLoadMore() {}
                });

        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state hides the comment bar; typed text stays until a
                // response clears it.
                pinglun_layout.setVisibility(View.GONE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /*
     * 评论、赞
     */
    private void PingLun(final String type) {
        // Posts to likeArticle: type "2" likes the post at position, and type "1" comments on it
        // with the text in pinglun_et.
        String url = "https://api.broker.example/index.php?m=Api&a=likeArticle";
        // The dialog is dismissed in both the response path and the error path.
        dialog.show();
        MyLog.logUrl("发表动态：" + url);
        StringRequest stringRequest = new StringRequest(Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        MyLog.logResponse("发表动态：" + response);
                        // Only a body that passes check_response is treated as success: its "msg"
                        // is read as a string and shown, and the list is reloaded.
                        if (LoginActivity_zhq.check_response(
                                DynamicsActivity.this, response)) {
                            JsonObject obj = new JsonParser().parse(response)
                                    .getAsJsonObject();
                            String msg = obj.get("msg").getAsString();
                            showToast(DynamicsActivity.this, msg);
                            loadData();
                        }
                        // The comment box is cleared on every server response, whether or not it
                        // passes the check, but it is kept on a network error.
                        pinglun_et.setText("");
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(DynamicsActivity.this, AppConfig.NET_Error);
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
                map.put("aid", DynamicList.get(position).getId());
                map.put("type", type);

                // Only comments carry content.
                if (type.equals("1")) {
                    map.put("content", pinglun_et.getText().toString());
                }

                // Prints every parameter except sess_id to standard output.
                Set<Entry<String, String>> set = map.entrySet();
                for (Entry<String, String> entry : set) {
                    // the session id is not written to the log
                    if ("sess_id".equals(entry.getKey())) {
                        continue;
                    }
                    System.out.println("key:" + entry.getKey() + "  value:"
                            + entry.getValue());
                }
                return map;
            }
        };
        application.addToRequestQueue(stringRequest, TAG);
    }

    @Override
    public void loadData() {
        String url = "https://api.broker.example/index.php?m=Api&a=getArticle";
        MyLog.logUrl("动态：" + url);
        StringRequest stringRequest = new StringRequest(Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        MyLog.logResponse("楼盘动态：" + response);
                        if (LoginActivity_zhq.check_response(
                                DynamicsActivity.this, response)) {
                            // Only the replacing branch writes the cache, so Dynamic_json always
                            // holds a full-list response.
                            if (isloadmore) {
                                // 加载数据
                                LoadMore_view(response);
                            } else {
                                // 第一次加载
                                shareUtil.SetContent(AppConfig.Dynamic_json,
                                        response);
                                init_view(response);

                            }

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MyLog.logResponse("动态：" + error);
                showToast(DynamicsActivity.this, AppConfig.SERVICE_Error);
                // If a cached body exists, it is parsed again so the last full list is shown after
                // the error toast.
                if (shareUtil.GetContent(AppConfig.Dynamic_json) != null) {
                    init_view(shareUtil.GetContent(AppConfig.Dynamic_json));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
                map.put("goods_id", goods_id);
                return map;
            }
        };
        application.addToRequestQueue(stringRequest, TAG);
    }

    /**
     * Holds only the most recently appended page, while DynamicList accumulates all rows.
     */
    List<DynamicListBean> datas = new ArrayList<DynamicListBean>();

    private void LoadMore_view(String response) {
        JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
        Gson gson = new Gson();

        // "msg" must be a JSON array, or Gson's getAsJsonArray throws.
        datas = gson.fromJson(obj.get("msg").getAsJsonArray().toString(),
                new TypeToken<List<DynamicListBean>>() {
                }.getType());

        // Appends to the existing rows, so each call grows the list.
        DynamicList.addAll(datas);
        listAdapter_hx.updateListView(DynamicList);

    }

    private void init_view(String response) {
        JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
        Gson gson = new Gson();

        // Replaces the whole list; for example, "msg":[] yields an empty list.
        DynamicList = gson.fromJson(obj.get("msg").getAsJsonArray().toString(),
                new TypeToken<List<DynamicListBean>>() {
                }.getType());

        // An empty result also reaches the adapter, so no previous rows stay on screen, and a
        // toast says there is no content.
        if (DynamicList != null && DynamicList.size() > 0) {

            listAdapter_hx.updateListView(DynamicList);

        } else {
            listAdapter_hx.updateListView(DynamicList);
            showToast(this, "暂无内容");
        }

    }

    @OnClick({R.id.title_left, R.id.dynamics_pinglun_tv, R.id.title_right})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.dynamics_pinglun_tv:
                // A whitespace-only entry such as "  " is rejected with a toast; otherwise
                // PingLun("1") sends the untrimmed text.
                if (pinglun_et.getText().toString().trim().equals("")) {
                    showToast(this, "请输入评论内容");
                } else {
                    PingLun("1");
                }


                break;
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                Intent intent = new Intent(this, SendDynamicsActivity.class);
                // The result comes back with the request code REQUEST_SendDynamics.
                startActivityForResult(intent, AppConfig.REQUEST_SendDynamics);
                break;
            default:
                break;
        }

    }
}
