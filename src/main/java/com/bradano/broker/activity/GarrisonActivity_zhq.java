/*
 * Lets the user pick a start and end date for garrisoning a property, then posts both dates to the
 * server with the session id and the goods_id extra from the launching intent. init injects the
 * views and writes today's date into both date labels. Both date pickers open on the years, mouth
 * and day fields, but only the start picker updates those fields. On commit the two label texts
 * are compared, and the request is queued only when they differ. A response that passes
 * LoginActivity_zhq.check_response shows its msg and closes the screen.
 */
package com.bradano.broker.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonParser;
import com.bradano.broker.R;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.MyLog;
import com.bradano.broker.utils.ShareUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Purpose:驻守楼盘
 */
public class GarrisonActivity_zhq extends BaseActivtiy {

    @ViewInject(R.id.title_center)
    TextView title;

    @ViewInject(R.id.garrison_pic)
    ImageView pic;

    @ViewInject(R.id.garrison_estate_name)
    TextView name;

    @ViewInject(R.id.garrison_from)
    TextView timeFrom;

    @ViewInject(R.id.garrison_to)
    TextView timeTo;

    /**
     * Read once when the activity is constructed, so the three fields below start as the current
     * date and then track the chosen start date.
     */
    private Calendar calendar = Calendar.getInstance();

    private int years = calendar.get(Calendar.YEAR);
    /**
     * Calendar.MONTH is 0-based, so the +1 keeps mouth 1-based for display; for example, a MONTH
     * value of 2 gives 3.
     */
    private int mouth = calendar.get(Calendar.MONTH)+1;
    private int day = calendar.get(Calendar.DAY_OF_MONTH);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init has to run first because it sets the content view and injects the view fields that
        // every later step uses.
        init();
        loadData();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_garrison);
        // Fills the @ViewInject fields from the layout just set; until this runs they are null.
        ViewUtils.inject(this);

        title.setText("驻守楼盘");

        //设置初始日期
        timeFrom.setText(years+"-"+mouth+"-"+day);
        // Both labels start with the same unpadded y-M-d text, so commit refuses to send until the
        // end date is changed.
        timeTo.setText(years+"-"+mouth+"-"+day);
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.title_left, R.id.garrison_from, R.id.garrison_to,R.id.garrison_commit})
    public void click(View v){
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.garrison_from:
                DatePickerDialog datePickerDialog = new DatePickerDialog(GarrisonActivity_zhq.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        years = year;
                        // The picker reports a 0-based month, so it is shifted back to 1-based to
                        // match the value set in the field initialiser.
                        mouth = monthOfYear+1;
                        day = dayOfMonth;
                        timeFrom.setText(years+"-"+mouth+"-"+day);

                        setDefeatTo(timeFrom.getText().toString());
                    }
                },years,mouth-1,day);
                datePickerDialog.show();
                break;
            case R.id.garrison_to:
                DatePickerDialog datePickerDialog2 = new DatePickerDialog(GarrisonActivity_zhq.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The end date is kept only in the label and is not stored in a field, so
                        // reopening the end picker still starts from the start date.
                        int yearsTo = year;
                        int mouthTo = monthOfYear+1;
                        int dayto = dayOfMonth;
                        timeTo.setText(yearsTo+"-"+mouthTo+"-"+dayto);
                    }
                },years,mouth-1,day);
                datePickerDialog2.show();
                break;
            case R.id.garrison_commit://提交申请
                // The labels are compared as strings, so an end date equal to the start date
                // counts as not chosen yet.
                if (timeFrom.getText().toString().equals(timeTo.getText().toString())){
                    showToast(GarrisonActivity_zhq.this,"请选择结束时间！");
                } else {
                    commit();
                }

                break;
            default:
                break;
        }
    }

    /*提交驻守申请*/
    private void commit() {
        String url = "https://broker.example/index.php?m=Api&a=addIn";
        MyLog.logUrl(url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyLog.logResponse(response);
                // On failure check_response has already shown its own toast, so only the success
                // path needs handling here.
                if (LoginActivity_zhq.check_response(GarrisonActivity_zhq.this, response)) {
                    // The response is parsed again to read msg, and the screen closes right after
                    // the toast.
                    showToast(GarrisonActivity_zhq.this, new JsonParser().parse(response).getAsJsonObject().get("msg").getAsString());
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(GarrisonActivity_zhq.this, AppConfig.NET_Error);
                MyLog.logError(error + "");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("sess_id", new ShareUtil(GarrisonActivity_zhq.this).GetContent(AppConfig.SessId));
                // The goods_id comes from the intent that started this screen.
                params.put("goods_id", getIntent().getStringExtra("goods_id"));
                params.put("add_time", timeFrom.getText().toString());
                params.put("end_time", timeTo.getText().toString());
                return params;
            }
        };
        ((BaseApplication) getApplicationContext()).addToRequestQueue(request, "GarrisonActivity");
    }

    protected void setDefeatTo(String string){
        try {
            SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy-MM-dd" );
            Date date = sdf.parse(string);
            long  time = date.getTime();

            Date d = new Date();
            long longtime = d.getTime();
            System.out.println(longtime);

            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            String dstr = sdf1.format(longtime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
