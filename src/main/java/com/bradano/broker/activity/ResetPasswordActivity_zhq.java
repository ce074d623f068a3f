/*
 * Resets a forgotten password in two steps. The get-code button checks the phone number and posts
 * it, with the stored registration session id, to request an SMS code. Submit checks all four
 * fields and posts the phone, the code and both passwords. Both requests go through the
 * application's single Volley queue under the same TAG and report network failures with a toast.
 * The isGetMsg flag and a 60-second CountDownTimer stop a second code request until the countdown
 * ends, and a successful reset cancels the countdown and finishes the screen.
 */
package com.bradano.broker.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonParser;
import com.bradano.broker.R;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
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

/**
 * Purpose:找回密码（忘记密码）
 */
public class ResetPasswordActivity_zhq extends BaseActivtiy {

    @ViewInject(R.id.title_center)
    TextView title;
    @ViewInject(R.id.reset_phone_edt)
    EditText phoneEdt;
    @ViewInject(R.id.reset_code_edt)
    EditText codeEdt;
    @ViewInject(R.id.reset_get_code)
    TextView getCode;
    @ViewInject(R.id.reset_new_password_edt)
    EditText psdEdt;
    @ViewInject(R.id.reset_ensure_password_edt)
    EditText ensureEdt;

    /**
     * Filled from the inputs at click time. The getParams callbacks read these fields later, when
     * Volley builds the request body, so they send whatever the fields hold at that moment.
     */
    private String phone, code, psd, ensurePsd;
    private BaseApplication application;
    private CountDownTimer timer;
    private boolean isGetMsg = false;// 获取验证码等待状态
    /**
     * Tag of every request this screen sends, so cancelPendingRequests with this value cancels all
     * of them together.
     */
    private String TAG = "ResetPassword";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        loadData();
        // Runs before any click can reach getMsg, which sends as sess_id the value ShareUtil holds
        // under AppConfig.RegisterSessId.
        PhoneRegisterActivity_zhq.get_sessId(this);
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_reset_password_zhq);
        ViewUtils.inject(this);
        title.setText("找回密码");
        // Cast so the requests can use addToRequestQueue, which tags each request and adds it to
        // the shared queue.
        application = (BaseApplication) getApplicationContext();
    }

    @Override
    public void loadData() {
    }

    @OnClick({R.id.title_left, R.id.reset_get_code, R.id.reset_submit})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.reset_get_code://获取验证码
                phone = phoneEdt.getText().toString().trim();
                if (AbStrUtil.isEmpty(phone)) {
                    showToast(this, "请输入手机号码！");
                } else if (!AbStrUtil.isMobileNo(phone)) {
                    showToast(this, "请输入正确的手机号码！");
                } else if (!isGetMsg) {
                    isGetMsg = true;
                    getMsg();
                }
                break;
            case R.id.reset_submit://提交
                submit();
                break;
        }
    }

    /**
     * Sends the code request and starts the countdown at once, without waiting for the reply.
     */
    private void getMsg() {
        String url = "https://api.broker.example/index.php?m=Api&a=AddClientSMS";
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                MyLog.logResponse(s);
                // The server's msg field is shown, parsed with Gson's JsonParser, only when
                // check_response returns true for the reply.
                if (LoginActivity_zhq.check_response(ResetPasswordActivity_zhq.this, s)) {
                    showToast(ResetPasswordActivity_zhq.this, new JsonParser().parse(s).getAsJsonObject().get("msg").getAsString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP failures arrive here; the user sees the shared
                // AppConfig.NET_Error text, and the error is logged.
                showToast(ResetPasswordActivity_zhq.this, AppConfig.NET_Error);
                MyLog.logError(volleyError + "");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // Read when Volley builds the body, not when the request object is created.
                map.put("sess_id", new ShareUtil(ResetPasswordActivity_zhq.this).GetContent(AppConfig.RegisterSessId));
                map.put("phone", phone);
                return map;
            }
        };
        application.addToRequestQueue(stringRequest, TAG);

        // 60000 ms in total with a tick every 1000 ms. Each tick shows the whole seconds left by
        // integer division, e.g. 59987 ms remaining shows 59.
        timer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long l) {
                getCode.setText(l / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                // Allows code requests again; the button text switches to the retry label.
                isGetMsg = false;
                getCode.setText("重新获取");
            }
        };
        timer.start();
    }

    /**
     * Checks the fields in order and shows only the first failing check as a toast; the reset is
     * posted only when every check passes.
     */
    private void submit() {
        phone = phoneEdt.getText().toString().trim();
        code = codeEdt.getText().toString().trim();
        psd = psdEdt.getText().toString().trim();
        ensurePsd = ensureEdt.getText().toString().trim();
        if (AbStrUtil.isEmpty(phone)) {
            showToast(this, "请输入手机号码！");
        } else if (!AbStrUtil.isMobileNo(phone)) {
            showToast(this, "请输入正确的手机号码！");
        } else if (AbStrUtil.isEmpty(code)) {
            showToast(this, "请输入验证码！");
        } else if (psd.length() < 4 || psd.length() > 20) {
            showToast(this, "请注意：密码长度需为4-20位！");
        } else if (AbStrUtil.isEmpty(ensurePsd)) {
            showToast(this, "请输入确认密码！");
        } else {
            String url = "https://api.broker.example/index.php?m=Api&a=resetPwd";
            MyLog.logUrl(url);
            StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    MyLog.logResponse(s);
                    if (LoginActivity_zhq.check_response(ResetPasswordActivity_zhq.this, s)) {
                        showToast(ResetPasswordActivity_zhq.this, new JsonParser().parse(s).getAsJsonObject().get("msg").getAsString());
                        // timer is null if no code was requested on this screen. Cancelling it
                        // stops onTick and onFinish from writing to the button after finish.
                        if (timer != null) {
                            timer.cancel();
                        }
                        finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    showToast(ResetPasswordActivity_zhq.this, AppConfig.NET_Error);
                    MyLog.logError(volleyError + "");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("phone", phone);
                    map.put("code", code);
                    map.put("new_pwd", psd);
                    map.put("cfm_pwd", ensurePsd);
                    return map;
                }
            };
            // Same TAG as the code request.
            application.addToRequestQueue(stringRequest, TAG);
        }
    }
}
