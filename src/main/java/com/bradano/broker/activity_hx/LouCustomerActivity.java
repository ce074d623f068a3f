/*
 * Shows the customers registered against one property, identified by the goods_id intent extra. On
 * creation it wires the pull-to-refresh callbacks, shows a loading dialog and posts the session id
 * and goods_id to the server. A response that passes the shared login check is parsed into
 * BaobeiBean objects and bound to the list through Customer_listAdapter_hx. The add button and the
 * title-right text both open an AddCustomerPopuWindow_hx, which reports the user's choice back
 * through the handler field; the handler then starts the matching contact screen.
 */
package com.bradano.broker.activity_hx;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker.R;
import com.bradano.broker.activity.LoginActivity_zhq;
import com.bradano.broker.adapter.Customer_listAdapter_hx;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.bean.BaobeiBean;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.popwindow.AddCustomerPopuWindow_hx;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.MyLog;
import com.bradano.broker.utils.ShareUtil;
import com.bradano.broker.widget.PullToRefreshView;
import com.bradano.broker.widget.PullToRefreshView.OnFooterRefreshListener;
import com.bradano.broker.widget.PullToRefreshView.OnHeaderRefreshListener;
import com.bradano.broker.widget.sidebar.SideBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both refresh listeners so the PullToRefreshView, registered in init, calls back into
 * this activity for header and footer pulls.
 */
public class LouCustomerActivity extends BaseActivtiy implements OnFooterRefreshListener, OnHeaderRefreshListener {
    @ViewInject(R.id.title_center)   TextView                      title;
    @ViewInject(R.id.title_left)     LinearLayout                  back;
    @ViewInject(R.id.title_right) TextView titleRight;
    @ViewInject(R.id.Customer_listview)        ListView                         swipeMenuListView;
    @ViewInject(R.id.Customer_sidrbar)        SideBar                         sideBar;
    @ViewInject(R.id.Customer_dialog)        TextView                  sider_dialog;
    @ViewInject(R.id.customer_PullToRefreshView)      PullToRefreshView                customer_PullToRefreshView;
    @ViewInject(R.id.customer_add_btn) Button add_button;



    private List<Map<String, String>> datasList=new ArrayList<>();
    private Customer_listAdapter_hx       customer_listAdapter;
    private Dialog                     dialog;
    private BaseApplication            application;
    private ShareUtil                  shareUtil;
    private String                     TAG = "LouCustomer";
    private AddCustomerPopuWindow_hx addCustomerPopView;
    /**
     * Replaced wholesale by each parsed response and handed to a new adapter, so it always mirrors
     * the last successful load.
     */
    private List<BaobeiBean>           baobeiList         = new ArrayList<>();
    /**
     * Taken from the "goods_id" intent extra and sent with every request; it stays null when the
     * extra is absent.
     */
    private String goods_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        ViewUtils.inject(this);
        // Read before loadData runs, so the field is already set when Volley later asks getParams
        // for the POST body.
        this.goods_id = this.getIntent().getStringExtra("goods_id");
        // init must come first because loadData and its getParams use the application and
        // shareUtil fields that init assigns.
        init();
        loadData();
    }

    @Override
    public void init() {
        title.setText("客户");
        titleRight.setText("添加");
        application = (BaseApplication) getApplicationContext();
        shareUtil = new ShareUtil(this);
        customer_PullToRefreshView.setOnHeaderRefreshListener(this);
        customer_PullToRefreshView.setOnFooterRefreshListener(this);

    }

    @Override
    public void loadData() {
        // Kept in a field so that both the success and error callbacks can dismiss the same
        // dialog.
        dialog = loadingDialog(this, "加载中...");
        dialog.show();
        swipeMenuListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        String url = "https://broker.example/index.php?m=Api&a=ManagerMember";
        MyLog.logUrl(url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyLog.logResponse(response);
                        // The body is parsed only when check_response accepts it, but the dialog
                        // is dismissed on either outcome.
                        if (LoginActivity_zhq.check_response(LouCustomerActivity.this, response)) {
                            init_view(response);
                        }
                        dialog.dismiss();
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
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
        // Hands the request to the application-wide queue, labelled with this screen's TAG.
        application.addToRequestQueue(stringRequest, TAG);
    }



    /**
     * Expects a top-level object whose "msg" member is an array of customer records; toString
     * re-serializes that array so Gson can map each element to a BaobeiBean. For example,
     * {"msg":[{…},{…}]} yields two beans and a two-row list.
     */
    private void init_view(String response) {
        JsonParser parser = new JsonParser();
        JsonObject asJsonObject = parser.parse(response).getAsJsonObject();
        String json = asJsonObject.get("msg").toString();
        Gson gson = new Gson();
        baobeiList = gson.fromJson(json, new TypeToken<List<BaobeiBean>>() {
        }.getType());
        // A null or empty list only shows the "no content" toast, leaving any adapter set earlier
        // in place.
        if (baobeiList != null && baobeiList.size() > 0) {
            customer_listAdapter = new Customer_listAdapter_hx(LouCustomerActivity.this, baobeiList);
            swipeMenuListView.setAdapter(customer_listAdapter);
        } else {
            showToast(LouCustomerActivity.this, "暂无内容");
        }



    }

    /**
     * The add button and the title-right text share one branch body: each builds a popup and shows
     * it at the bottom centre of the clicked view's window.
     */
    @OnClick({R.id.customer_add_btn, R.id.title_left, R.id.title_right})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.customer_add_btn:
                // A fresh popup is built on every click and given the handler, so its selection is
                // posted back to this activity.
                addCustomerPopView = new AddCustomerPopuWindow_hx(LouCustomerActivity.this, null, handler);
                addCustomerPopView.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                addCustomerPopView = new AddCustomerPopuWindow_hx(LouCustomerActivity.this, null, handler);
                addCustomerPopView.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Only messages with what == 2 are handled: an obj of "fromPhone" opens
     * AddPhoneContactsActivity without a result, and any other value opens AddNewContactsActivity
     * with the request code AppConfig.REQUEST_ADDCUSTOMER.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                if (msg.obj.equals("fromPhone")) {
                    startActivity(new Intent(LouCustomerActivity.this, AddPhoneContactsActivity.class));
                } else {
                    startActivityForResult(new Intent(LouCustomerActivity.this, AddNewContactsActivity.class),
                            AppConfig.REQUEST_ADDCUSTOMER);
                }
            }
        }
    };

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        customer_PullToRefreshView.onHeaderRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        customer_PullToRefreshView.onFooterRefreshComplete();
    }

}
