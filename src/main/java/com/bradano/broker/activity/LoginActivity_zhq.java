/*
 * Logs the user in with account and password. login checks both fields, posts them, and on a
 * response that passes check_response stores the session id, name, password and a logged-in flag
 * through ShareUtil. It then either starts MainActivity, when the intent's type is "start", or
 * returns the parsed Userinfo as a REQUEST_LOGIN result. Registration is started for result, and a
 * REQUEST_REGISTER result is routed the same way. check_response is static, and other screens use
 * it to test a response's err field.
 */
package com.bradano.broker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.bradano.broker.R;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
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

/**
 * Purpose:登录
 */
public class LoginActivity_zhq extends BaseActivtiy {

    @ViewInject(R.id.title_center)
    TextView title;
    @ViewInject(R.id.login_account_edt)
    EditText accountEdt;
    @ViewInject(R.id.login_password_edt)
    EditText psdEdt;

    private String account;
    private String psd;
    private String TAG = "LoginActivity";

    private BaseApplication application;
    private Dialog dialog;
    private ShareUtil shareUtil;
    @ViewInject(R.id.title_left)
    private LinearLayout title_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        loadData();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_login_zhq);
        ViewUtils.inject(this);
        application = (BaseApplication) getApplicationContext();
        title.setText("登录");
        // Hidden views do not receive clicks, so the title_left case in click cannot fire while
        // this stays invisible.
        title_left.setVisibility(View.INVISIBLE);
        shareUtil = new ShareUtil(this);
        // Written on every login screen start to record that the first run has passed.
        shareUtil.SetContent(AppConfig.isFirst,"NoFirst");

    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.title_left, R.id.login_login, R.id.login_fast_register, R.id.login_forget_password})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.login_login://登录
                login();
                break;
            case R.id.login_fast_register://快速注册
                startActivityForResult(new Intent(this, PhoneRegisterActivity_zhq.class), AppConfig.REQUEST_LOGIN);
                break;
            case R.id.login_forget_password://忘记密码
                startActivity(new Intent(this, ResetPasswordActivity_zhq.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any activity started for result that returns
        // REQUEST_REGISTER ends here.
        if (resultCode == AppConfig.REQUEST_REGISTER) {
            if ("start".equals(getIntent().getStringExtra("type"))) {//直接运行
                startActivity(new Intent(this, MainActivity.class));
            } else {
                // Passes the registration's returned data through unchanged as a login result.
                setResult(AppConfig.REQUEST_LOGIN, data);
            }
            finish();
        }
    }

    /*登录*/
    private void login() {
        // The inputs are trimmed, so input made only of spaces counts as empty.
        account = accountEdt.getText().toString().trim();
        psd = psdEdt.getText().toString().trim();
        if (AbStrUtil.isEmpty(account)) {
            showToast(this, "请输入账户名！");
        } else if (AbStrUtil.isEmpty(psd)) {
            showToast(this, "请输入密码！");
        } else {
            // The dialog is dismissed in both the response and the error listener.
            dialog = loadingDialog(LoginActivity_zhq.this, "请稍后..");
            dialog.show();

            String url = "https://broker.example/index.php?m=Api&a=managerLogin";
            MyLog.logUrl(url);

            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    MyLog.logResponse(response);

                    // On failure check_response has already shown the server's msg, and the dialog
                    // is still closed below.
                    if (check_response(LoginActivity_zhq.this, response)) {
                        //  登录成功 存储
                        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                        // The session id is read from the top level of the response, while the
                        // user info comes from msg.
                        String sessid = jsonObject.get("sess_id").getAsString();
                        shareUtil.SetContent(AppConfig.SessId, sessid);
                        shareUtil.SetContent(AppConfig.UserName, account);
                        shareUtil.SetContent(AppConfig.UserPassWord, psd);
                        shareUtil.SetContent(AppConfig.isLogin, "login");//登录
                        dialog.dismiss();
                        // The msg object is deserialized into Userinfo and returned to the caller
                        // in the result intent.
                        Userinfo userinfo = new Gson().fromJson(new JsonParser().parse(response).getAsJsonObject().get("msg").toString(),
                                Userinfo.class);
                        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("start")) {//直接运行
                            Intent intent = new Intent(LoginActivity_zhq.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent data = new Intent();
                            data.putExtra("userinfo", userinfo);
                            setResult(AppConfig.REQUEST_LOGIN, data);
                            finish();
                        }
                    }
                    dialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showToast(LoginActivity_zhq.this, AppConfig.NET_Error);
                    MyLog.logError(error + "");
                    dialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("login_name", account);
                    params.put("login_pass", psd);
                    MyLog.logUrl("map:" + params.get("login_name"));

                    return params;
                }
            };
            application.addToRequestQueue(request, TAG);
        }
    }

    /*检查接口*/
    public static boolean check_response(Context context, String response) {
        JsonObject jsonObject;
        try {
            // JsonParseException covers malformed text, and IllegalStateException covers valid
            // JSON that is not an object, such as an array.
            jsonObject = new JsonParser().parse(response).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {// 不是JSON对象，如服务器错误页
            showToast(context, AppConfig.SERVICE_Error);
            return false;
        }
        // Only a numeric err above 0 counts as failure; for example, {"err":1,"msg":"..."} shows
        // the msg and returns false. A missing err, 0 or a negative value passes.
        if (jsonObject != null && jsonObject.get("err") != null && jsonObject.get("err").getAsInt() > 0) {
            showToast(context, new JsonParser().parse(response).getAsJsonObject().get("msg").getAsString());
            return false;
        }
        // Any object without a positive err is treated as success, even when it has no msg.
        return true;
    }
}
