/*
 * Registers a new account by phone in two stages, driven by one confirm button. On creation a
 * registration session id is fetched and stored, and the later code request and code check both
 * send it. The flag isGetMsg blocks repeat code requests while a three-minute countdown runs. The
 * flag isCheckMsg decides whether the confirm button checks the code or submits the form. A
 * successful registration stores the new session and credentials, hands the parsed Userinfo back
 * through setResult and finishes the activity.
 */
package com.bradano.broker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bradano.broker.R;
import com.bradano.broker.activity_hx.AdressActivity;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.bean.RequestBean;
import com.bradano.broker.bean.Userinfo;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.utils.AbStrUtil;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.MyLog;
import com.bradano.broker.utils.ShareUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

public class PhoneRegisterActivity_zhq extends BaseActivtiy {

    @ViewInject(R.id.title_center)
    TextView title;

    @ViewInject(R.id.phone_register_phone_tip)
    TextView phoneTip;
    @ViewInject(R.id.phone_register_phone_edt)
    EditText phoneEdt;
    @ViewInject(R.id.phone_register_verification_edt)
    EditText verifiEdt;
    @ViewInject(R.id.phone_register_get_verification_again)
    TextView verifyTextView;
    @ViewInject(R.id.phone_register_password_edt)
    EditText psdEdt;
    @ViewInject(R.id.phone_register_anonymous_edt)
    EditText anonyEdt;
    @ViewInject(R.id.phone_register_tuijianren_edt)
    private EditText phone_register_tuijianren_edt;
    @ViewInject(R.id.phone_register_ensure)
    private Button commit;
    @ViewInject(R.id.phone_register_city)
    private TextView phone_register_city;

    @ViewInject(R.id.phone_register_get_verification_layout)
    private LinearLayout phone_register_get_verification_layout;

    private Dialog dialog;
    /**
     * Form values are copied here by register() and read later, when Volley calls getParams to
     * build the request body; area_id is set only by onActivityResult from the city picker.
     */
    private String area_id, phoneNum, verification, psd, tuijianren, anony;
    /**
     * Shown on screen and decremented once per tick. Get_Msg resets it to 180 when its countdown
     * finishes or when check_msg succeeds; the Get_Msg timer length is fixed at three minutes and
     * does not depend on this value.
     */
    int second = 180;// 验证码获取等待时间
    private BaseApplication application;

    private ShareUtil shareUtil;
    /**
     * Read and written only by getSMS, which uses its own countdown gate.
     */
    private boolean onValidation;// 获取验证码等待状态

    private String TAG = "PhoneRegister";

    private CountDownTimer timer;

    /**
     * Becomes true once a code request is sent and goes back to false only when the Get_Msg
     * countdown finishes; a successful code check leaves it true, so no further codes can be
     * requested.
     */
    private boolean isGetMsg = false;
    /**
     * Stays true until the server accepts the entered code; after that the confirm button submits
     * the registration instead.
     */
    private boolean isCheckMsg = true;

    /**
     * Captured when the confirm button is pressed and sent as the "code" parameter by check_msg.
     */
    private String MsgStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first because it injects the views and creates shareUtil and application;
        // get_sessId then replaces any stored registration session id with a fresh one.
        init();
        loadData();
        get_sessId(this);
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_phone_register_zhq);
        ViewUtils.inject(this);
        title.setText("手机注册");
        // The countdown area stays hidden until the first code request is made.
        phone_register_get_verification_layout.setVisibility(View.GONE);
        shareUtil = new ShareUtil(this);
        application = (BaseApplication) getApplicationContext();

    }

    @Override
    public void loadData() {
    }


    /**
     * 获取sessId 接口
     *
     * @param context
     */
    public static void get_sessId(final Context context) {

        // Static and context-based, so any screen can refresh the registration session id. The id
        // is stored under RegisterSessId, separate from the SessId written after registration, and
        // is only stored when err is 0; otherwise the previously stored value remains.
        String Url = "https://api.broker.example/index.php?m=Api&a=getSessId";
        MyLog.logResponse("获取Sess_id URL:" + Url);

        StringRequest request = new StringRequest(Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyLog.logResponse("获取Sess_id:" + response);
                        // Responses that LoginActivity_zhq.check_response rejects are ignored
                        // here.
                        if (!LoginActivity_zhq.check_response(context, response)) return;
                        RequestBean requestBean = new Gson().fromJson(response, RequestBean.class);
                        if (requestBean.getErr() == 0) {

                            ShareUtil shareUtil = new ShareUtil(context);

                            shareUtil.SetContent(AppConfig.RegisterSessId,
                                    requestBean.getSess_id());

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(context, AppConfig.NET_Error);
            }
        }

        );
        // The request queue is reached through the application context, and the request carries an
        // empty tag rather than this activity's TAG.
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        application.addToRequestQueue(request, "");
    }

    @OnClick({R.id.title_left, R.id.phone_register_get_verification, R.id.phone_register_ensure,
            R.id.phone_register_city})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;

            case R.id.phone_register_city:
                Intent intent1 = new Intent(PhoneRegisterActivity_zhq.this, AdressActivity.class);
                intent1.putExtra("type", "register");
                startActivityForResult(intent1, AppConfig.REQUEST_ChoseCity);
                break;
            case R.id.phone_register_get_verification:
                String phone = phoneEdt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(PhoneRegisterActivity_zhq.this, "请输入手机号");
                } else {
                    // The flag is set as soon as the request is queued, not on success, so even a
                    // failed request locks the button until the countdown ends.
                    if (!isGetMsg) {
                        phone_register_get_verification_layout.setVisibility(View.VISIBLE);

                        Get_Msg(phone);

                        isGetMsg = true;
                    }
                }
                break;
            // Pressing confirm first checks the typed code; once check_msg succeeds and clears
            // isCheckMsg, the same button runs register().
            case R.id.phone_register_ensure:
                if (isCheckMsg) {
                    MsgStr = verifiEdt.getText().toString().trim();
                    if (!TextUtils.isEmpty(MsgStr)) {
                        check_msg();
                    } else {
                        showToast(PhoneRegisterActivity_zhq.this, "请输入验证码");
                    }
                } else {
                    register();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check is on resultCode, so the picker must finish with REQUEST_ChoseCity as its
        // result code and supply "name" and "area_id" extras.
        if (resultCode == AppConfig.REQUEST_ChoseCity) {
            phone_register_city.setText(data.getStringExtra("name"));
            area_id = data.getStringExtra("area_id");
        }
    }
    /**
     * Sends the stored registration session id together with MsgStr. On an accepted response,
     * clearing isCheckMsg switches the button to registration, and the countdown started by
     * Get_Msg is cancelled.
     */
    private void check_msg(){
        String url = "https://api.broker.example/index.php?m=Api&a=checkAddClientSMS";
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                MyLog.logResponse(s);
                if (LoginActivity_zhq.check_response(PhoneRegisterActivity_zhq.this, s)){
                    JsonParser parser = new JsonParser();
                    JsonObject object = parser.parse(s).getAsJsonObject();
                    String msg = object.get("msg").getAsString();
                    showToast(PhoneRegisterActivity_zhq.this, msg);
                    isCheckMsg = false;
                    second = 180;
                    isGetMsg = true;
                    verifyTextView.setText("验证通过");
                    timer.cancel();
                    commit.setText("注册");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast(PhoneRegisterActivity_zhq.this, AppConfig.NET_Error);
                MyLog.logError(volleyError+"");
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // Reads the value that get_sessId stored, so that call must have completed before
                // this request is useful.
                map.put("sess_id", new ShareUtil(PhoneRegisterActivity_zhq.this).GetContent(AppConfig.RegisterSessId));
                map.put("code", MsgStr);

                for (Map.Entry<String,String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    String value =entry.getValue();
                    // The session id is replaced with asterisks before the parameters are printed.
                    System.out.println("参数:" + key + "  值:"+ ("sess_id".equals(key) ? "***" : value));
                }
                return map;
            }
        };
        application.addToRequestQueue(stringRequest, TAG);
    }

    private void Get_Msg(final String phone) {

        // The phone number is captured as a final parameter because getParams and onTick run after
        // this method returns.
        String Url = "https://api.broker.example/index.php?m=Api&a=AddClientSMS";

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        MyLog.logResponse(s);
                        if (LoginActivity_zhq.check_response(PhoneRegisterActivity_zhq.this, s)) {
                            JsonParser parser = new JsonParser();
                            JsonObject object = parser.parse(s).getAsJsonObject();
                            String msg = object.get("msg").getAsString();
                            showToast(PhoneRegisterActivity_zhq.this, msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast(PhoneRegisterActivity_zhq.this, AppConfig.NET_Error);
                MyLog.logError(volleyError+"");

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("sess_id", new ShareUtil(PhoneRegisterActivity_zhq.this).GetContent(AppConfig.RegisterSessId));
                map.put("phone", phone);

                for (Map.Entry<String,String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    String value =entry.getValue();
                    System.out.println("key:" + key + "  value:"+ ("sess_id".equals(key) ? "***" : value));
                }
                return map;
            }
        };
        application.addToRequestQueue(stringRequest,TAG);

        // Runs for 180000 ms with ticks of 1000 ms. For example, the first tick lowers second from
        // 180 to 179 and displays it; onFinish restores 180 and clears isGetMsg so the code can be
        // requested again.
        timer = new CountDownTimer(1000 * 60 * 3, 1000) {
            @Override
            public void onTick(long l) {
                second--;
                verifyTextView.setText(second + "秒后重新获取");
                // Echoes the number the code was sent to.
                phoneTip.setText(phone);

            }

            @Override
            public void onFinish() {
                second = 180;
                isGetMsg = false;
                verifyTextView.setText("重新获取");
            }
        };
        timer.start();

    }

    /**
     * 注册方法
     */
    private void register() {
        // Fields are validated in order, and only the first failure is shown before returning
        // without a request.
        phoneNum = phoneEdt.getText().toString().trim();
        verification = verifiEdt.getText().toString().trim();
        psd = psdEdt.getText().toString().trim();
        anony = anonyEdt.getText().toString().trim();
        tuijianren = phone_register_tuijianren_edt.getText().toString().trim();

        if (AbStrUtil.isEmpty(phoneNum)) {
            showToast(this, "请输入手机号码！");
        } else if (!AbStrUtil.isMobileNo(phoneNum)) {
            showToast(this, "请输入正确的手机号码！");
        } else if (AbStrUtil.isEmpty(verification)) {
            showToast(this, "请输入验证码！");
        } else if (AbStrUtil.strLength(psd) < 4 || psd.length() > 20) {
            showToast(this, "请注意：密码长度需为4-20位！");
        } else if (AbStrUtil.isEmpty(anony)) {
            showToast(this, "请输入昵称！");
        } else if (TextUtils.isEmpty(area_id)) {
            showToast(this, "选择城市");
        } else {

            final String url = "https://api.broker.example/index.php?m=Api&a=managerRegister";
            MyLog.logUrl(url);

            // The loading dialog is dismissed on both the success and the error path.
            dialog = loadingDialog(this, "请稍后...");
            dialog.show();

            StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    MyLog.logResponse(s);
                    if (LoginActivity_zhq.check_response(PhoneRegisterActivity_zhq.this, s)) {
                        JsonParser parser = new JsonParser();
                        JsonObject object = parser.parse(s).getAsJsonObject();
                        // On success, the new session id, phone number, password and login flag
                        // are stored. The "msg" object is parsed into Userinfo and returned to the
                        // caller under "userinfo" with result code REQUEST_REGISTER.
                        shareUtil.SetContent(AppConfig.SessId, object.get("sess_id").getAsString());
                        shareUtil.SetContent(AppConfig.UserName, phoneNum);
                        shareUtil.SetContent(AppConfig.UserPassWord, psd);
                        shareUtil.SetContent(AppConfig.isLogin, "login");//登录
                        Gson gson = new Gson();
                        Userinfo userinfo = gson.fromJson((new JsonParser().parse(s).getAsJsonObject().get("msg").toString()), Userinfo.class);
                        showToast(PhoneRegisterActivity_zhq.this, "注册成功");
                        Intent intent = new Intent();
                        intent.putExtra("userinfo", userinfo);
                        setResult(AppConfig.REQUEST_REGISTER, intent);
                        finish();

                    }
                    dialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    MyLog.logError(volleyError+"");
                    showToast(PhoneRegisterActivity_zhq.this, AppConfig.NET_Error);
                    dialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("login_name", phoneNum);    // 手机号
                    map.put("sms_code", verification);        // 验证码

                    map.put("login_pass", psd);         // 密码
                    map.put("name", anony);             // 昵称

                    map.put("area_id", area_id);        // 区域ＩＤ

                    // The tuijian parameter is sent only when the field is non-empty.
                    if (!TextUtils.isEmpty(tuijianren)) {
                        map.put("tuijian", tuijianren);     // 推荐人
                    }

                    for (Map.Entry<String,String> entry : map.entrySet()) {
                        String key = entry.getKey();
                        String value =entry.getValue();
                        // 密码不写入日志
                        System.out.println("key:" + key + "  value:"+ ("login_pass".equals(key) ? "***" : value));
                    }


                    return map;
                }
            };
            application.addToRequestQueue(stringRequest, TAG);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled so that onTick no longer updates views after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 获取验证码
     */
    private void getSMS() {

        // Uses a separate countdown gated by onValidation, whose length is taken from the current
        // value of second; on finish it sets second to 60 and hides the countdown text.
        phoneNum = phoneEdt.getText().toString().trim();

        if (phoneNum.length() == 0) {
            showToast(this, "请输入手机号码！");
        } else if (!AbStrUtil.isMobileNo(phoneNum)) {
            showToast(this, "请输入正确的手机号码！");
        } else {
            if (!onValidation) {
                onValidation = true;
                verifyTextView.setVisibility(View.VISIBLE);

                timer = new CountDownTimer(1000 * second, 1000) {
                    @Override
                    public void onTick(long l) {
                        second--;
                        verifyTextView.setText("重新获取(" + second + "s)");
                    }

                    @Override
                    public void onFinish() {
                        second = 60;
                        onValidation = false;
                        verifyTextView.setVisibility(View.GONE);
                    }
                };
                timer.start();
            }
        }
    }
}
