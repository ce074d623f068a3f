/*
 * Collects a viewing appointment (date, time, property and an optional store) and posts it to the
 * server for the phone number passed in the "phone" extra. The property is chosen through
 * AdressActivity, whose relayed result arrives in onActivityResult. The store comes from a
 * TuanListWindow_hx popup that reports back through handler, and the date and time come from
 * chained picker dialogs. click requires date, time and property before commit sends the POST, and
 * a successful reply ends the screen with REQUEST_CUSTOMERDAIKAN as its result.
 */
package com.bradano.broker.activity_hx;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bradano.broker.R;
import com.bradano.broker.activity.LoginActivity_zhq;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.popwindow.TuanListWindow_hx;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.MyLog;
import com.bradano.broker.utils.ShareUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：客户带看
 */
public class CustomerDaikanActivity extends BaseActivtiy {
    private Dialog dialog;
    private BaseApplication application;

    @ViewInject(R.id.title_white_center)
    TextView title;
    @ViewInject(R.id.title_white_right)
    TextView titleRight;
    @ViewInject(R.id.title_left_white)
    LinearLayout back;
    @ViewInject(R.id.customerdaikan_loupan)
    private LinearLayout loupan_layout;
    @ViewInject(R.id.customerdaikan_calendar_tv)
    private TextView calendar_tv;
    @ViewInject(R.id.customerdaikan_commit_btn)
    private Button commit_btn;
    @ViewInject(R.id.customerdaikan_loupan_tv)
    private TextView loupan_tv;
    @ViewInject(R.id.customerdaikan_store_tv)
    private TextView store_tv;
    @ViewInject(R.id.customerdaikan_store)
    private LinearLayout store_layout;
    private TimePickerDialog timePickerDialog;
    /**
     * Stays null when the "phone" extra is absent and is sent that way.
     */
    private String mobile;
    /**
     * date_line and time_line stay null until the user picks them, even though the label starts
     * out showing the current time, so the commit check forces an explicit choice.
     */
    private String date_line;// 日期
    private String time_line;// 时间
    /**
     * goods_id is set only by onActivityResult and shop_id only by handler; shop_id is optional
     * and is left out of the request while null.
     */
    private String goods_id;// 楼盘
    private String shop_id;// 门店

    private ShareUtil shareUtil;
    //辅助数据
    private Calendar calendar = Calendar.getInstance();
    private int years = calendar.get(Calendar.YEAR);
    /**
     * Snapshot taken when the activity is constructed; mouth is 1-based for display
     * (Calendar.MONTH 0 becomes 1) and is shifted back by one when handed to DatePickerDialog.
     */
    private int mouth = calendar.get(Calendar.MONTH) + 1;
    private int day = calendar.get(Calendar.DAY_OF_MONTH);
    private int hour = calendar.get(Calendar.HOUR_OF_DAY);
    private int minutes = calendar.get(Calendar.MINUTE);

    private String TAG = "CustomerDaikan";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerdaikan);
        ViewUtils.inject(this);
        application = (BaseApplication) getApplicationContext();
        if (getIntent().getStringExtra("phone") != null) {
            mobile = getIntent().getStringExtra("phone");
        }
        init();
    }

    @Override
    public void init() {
        title.setText("申请带看");
        titleRight.setVisibility(View.GONE);
        shareUtil = new ShareUtil(this);
        // Fields are joined without zero padding, so five past nine shows as 9:5; date_line and
        // time_line use the same unpadded form.
        calendar_tv.setText(years + "-" + mouth + "-" + day + " " + hour + ":" + minutes);
        // Built once with the current hour and minute in 24-hour mode; it is shown only from
        // onDateSet, so a time is always picked after a date.
        timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                hour = hourOfDay;
                minutes = minute;
                calendar_tv.setText(years + "-" + mouth + "-" + day + " " + hour + ":" + minutes);
                time_line = hour + ":" + minutes;
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
    }

    @Override
    public void loadData() {

    }

    /**
     * Takes the popup's choice: messages with what 1 carry "id" and "name" in their data bundle,
     * and other message codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                shop_id = bundle.getString("id");
                String name = bundle.getString("name");
                store_tv.setText(name);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the relayed REQUEST_COSTERLOUPAN result is used, and its Intent must carry "id" and
        // "name"; any other result code leaves goods_id and the label unchanged.
        if (resultCode == AppConfig.REQUEST_COSTERLOUPAN) {
            goods_id = data.getStringExtra("id");
            loupan_tv.setText(data.getStringExtra("name"));
        }

    }

    @OnClick({
            R.id.title_left_white,
            R.id.customerdaikan_calendar_tv,
            R.id.customerdaikan_loupan,
            R.id.customerdaikan_store,
            R.id.customerdaikan_commit_btn
    })
    public void click(View v) {
        switch (v.getId()) {
            case R.id.title_left_white:
                finish();
                break;
            case R.id.customerdaikan_loupan:
                Intent intent = new Intent(CustomerDaikanActivity.this, AdressActivity.class);
                // The int extra makes AdressActivity forward a tapped area to
                // GarrisonListActivity_zhq instead of returning at once.
                intent.putExtra("type", AppConfig.REQUEST_CUSTOMERDAIKAN);
                startActivityForResult(intent, AppConfig.REQUEST_CUSTOMERDAIKAN);
                break;
            case R.id.customerdaikan_calendar_tv:
                // DatePickerDialog 的月份从0开始
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        years = year;
                        mouth = monthOfYear + 1;
                        day = dayOfMonth;
                        // The label shows only the date until the time picker completes, after
                        // which onTimeSet rewrites it with the time appended.
                        calendar_tv.setText(years + "-" + mouth + "-" + day);
                        timePickerDialog.show();
                        date_line = years + "-" + mouth + "-" + day;
                    }
                }, years, mouth - 1, day);
                datePickerDialog.show();
                break;
            case R.id.customerdaikan_store:
                // SetWindowList supplies the rows, and the popup is given handler so the selection
                // comes back through handleMessage.
                TuanListWindow_hx listWindow_hx = new TuanListWindow_hx(this, SetWindowList(), handler, 0, 0);
                listWindow_hx.showAsDropDown(v);
                break;
            case R.id.customerdaikan_commit_btn:
                // The checks run in order and stop at the first missing value; the store is never
                // required.
                if (TextUtils.isEmpty(date_line)) {
                    showToast(this, "请选择预约日期");
                } else if (TextUtils.isEmpty(time_line)) {
                    showToast(this, "请选择预约时间");
                } else if (TextUtils.isEmpty(goods_id)) {
                    showToast(this, "请选择楼盘");
                } else {
                    commit();
                }
                break;
        }
    }

    /**
     * Shows a blocking dialog, then queues a POST tagged with TAG. On success the server's "msg"
     * string is shown and the screen finishes, and the dialog is dismissed on every path.
     */
    private void commit() {
        dialog = loadingDialog(this, "请稍后");
        dialog.show();
        String url = "https://api.example/index.php?m=Api&a=appointment";
        MyLog.logUrl(url);
        StringRequest stringRequest = new StringRequest(
                StringRequest.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyLog.logResponse(response);
                        if (LoginActivity_zhq.check_response(CustomerDaikanActivity.this,
                                response)) {
                            // Reached only after LoginActivity_zhq.check_response accepts the
                            // body; "msg" must be a plain string here, not an array as in the area
                            // list.
                            JsonParser parser = new JsonParser();
                            JsonElement el = parser.parse(response);
                            JsonObject jsonobject = el.getAsJsonObject();
                            String msg = jsonobject.get("msg").getAsString();
                            showToast(CustomerDaikanActivity.this, msg);
                            setResult(AppConfig.REQUEST_CUSTOMERDAIKAN);
                            finish();

                        }
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(CustomerDaikanActivity.this, AppConfig.NET_Error);
                MyLog.logError("" + error);
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The form fields are read when the request body is assembled, so they reflect the
                // screen's values at send time; sess_id is read from ShareUtil under
                // AppConfig.SessId.
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobile);
                params.put("date_line", date_line);
                params.put("time_line", time_line);
                params.put("goods_id", goods_id);
                if (shop_id != null) {
                    params.put("shop_id", shop_id);
                }
                params.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // 会话标识不输出到日志
                    if ("sess_id".equals(entry.getKey())) {
                        continue;
                    }
                    System.out.println("key:" + entry.getKey() + "  value:"
                            + entry.getValue());
                }
                return params;
            }

        };
        application.addToRequestQueue(stringRequest, TAG);
    }

    /**
     * Builds a fixed two-entry list whose ids are the loop index as a string, "0" and "1"; the
     * chosen id becomes shop_id, so picking the first entry still sends shop_id "0".
     */
    private List<Map<String, String>> SetWindowList() {
        List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
        for (int i = 0; i < 2; i++) {
            switch (i) {
                case 0:
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", "" + i);
                    map.put("name", "无门店");
                    mlist.add(map);
                    break;

                case 1:
                    Map<String, String> map1 = new HashMap<String, String>();
                    map1.put("id", "" + i);
                    map1.put("name", "安居门店");
                    mlist.add(map1);
                    break;

            }
        }
        return mlist;
    }


}
