/*
 * Lets the broker write a short post about a chosen property and publish it. Tapping the property
 * row starts GarrisonListActivity_zhq with type "1" for a result, and its name and id come back
 * through onActivityResult. A text watcher keeps a remaining-characters counter against a
 * 200-character budget. Send checks length, then non-empty text, then a chosen property, and only
 * then posts the session id, goods_id and trimmed content. A response accepted by the login check
 * shows the server's message, sets REQUEST_SendDynamics as the result and closes the screen.
 */
package com.bradano.broker.activity_hx;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bradano.broker.R;
import com.bradano.broker.activity.GarrisonListActivity_zhq;
import com.bradano.broker.activity.LoginActivity_zhq;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.MyLog;
import com.bradano.broker.utils.ShareUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

public class SendDynamicsActivity extends BaseActivtiy {
    private BaseApplication        application;
    @ViewInject(R.id.title_white_center) private TextView            title_top;
    @ViewInject(R.id.title_left_white) private LinearLayout        title_left;
    @ViewInject(R.id.SendDynamics_send_layout) private LinearLayout          Send;
    @ViewInject(R.id.SendDynamics_et_content) private EditText    et_content;
    @ViewInject(R.id.SendDynamics_choseLoupan_layout) private LinearLayout          SendDynamics_layout;
    @ViewInject(R.id.SendDynamics_choseLoupan_tv) private TextView    choseLoupan_tv;
    @ViewInject(R.id.SendDynamics_et_tvWordNum)  private TextView      Tv_content_word;
    @ViewInject(R.id.title_white_right)         private TextView      title_right;
    private ShareUtil              shareUtil;
    /**
     * Null until a property is picked; while it is null, sending is refused with the "please
     * choose a property" toast.
     */
    private String                       goods_id;
    private Dialog                 dialog;
    private String                 TAG = "SendDynamics";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_send_dynamics);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void init() {
        // Must run before any commit, since the request uses application for queuing and shareUtil
        // for the session id.
        application = (BaseApplication) getApplicationContext();
        shareUtil = new ShareUtil(this);
        init_Title();
    }

    private void init_Title() {
        title_top.setText("发布动态");
        // INVISIBLE rather than GONE, so the empty right slot still takes up its space and the
        // centred title keeps its position.
        title_right.setVisibility(View.INVISIBLE);
        et_content.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int          editStart;
            private int          editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() <= 200) {
                    temp = s;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = et_content.getSelectionStart();
                // Recomputed after every edit; for example, 150 characters shows "you can still
                // type 50".
                Tv_content_word.setText("您还可以输入" + (200 - s.length()) + "个字");
                // Fires once the length reaches 200, and replaces a negative count (205 characters
                // would give -5) with 0 alongside the warning toast.
                if (200 - s.length() < 1) {
                    Toast.makeText(SendDynamicsActivity.this, "输入的字符过多！", Toast.LENGTH_SHORT).show();
                    Tv_content_word.setText("您还可以输入" + 0 + "个字");
                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's reply is recognized by its result code matching REQUEST_COSTERLOUPAN; its
        // "name" extra labels the row and its "id" extra becomes goods_id.
        if (resultCode == AppConfig.REQUEST_COSTERLOUPAN) {
            choseLoupan_tv.setText(data.getStringExtra("name"));
            goods_id = data.getStringExtra("id");
        }
    }

    @OnClick({R.id.SendDynamics_choseLoupan_layout, R.id.title_left_white, R.id.SendDynamics_send_layout})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_left_white:
                finish();
                break;
            case R.id.SendDynamics_choseLoupan_layout:
                Intent intent = new Intent(this, GarrisonListActivity_zhq.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, AppConfig.REQUEST_COSTERLOUPAN);
                break;
            case R.id.SendDynamics_send_layout:
                // Send accepts at most 199 characters: at exactly 200 the counter already reads 0
                // and this branch refuses the post.
                if (et_content.length() >= 200) {
                    Toast.makeText(this, "您输入的内容过多，请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    // Empty text is rejected before the property check, so the user is prompted
                    // for content first.
                    if (et_content.getText().toString().equals("") || et_content.getText().toString() == null) {
                        showToast(SendDynamicsActivity.this, "请输入内容");
                    } else {
                        if (goods_id == null) {
                            showToast(SendDynamicsActivity.this, "请选择楼盘");
                        } else {
                            // The EditText itself is passed, so the content is read when Volley
                            // builds the body, not when send is tapped.
                            commit(et_content);
                        }
                    }

                }
                break;

            default:
                break;
        }

    }

    private void commit(final EditText et_news_content) {
        dialog = loadingDialog(SendDynamicsActivity.this, "请稍后");
        dialog.show();
        String url = "https://broker.example/index.php" + "?m=Api&a=addArticle";
        MyLog.logUrl("发表动态：" + url);
        StringRequest stringRequest = new StringRequest(Method.POST, url, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyLog.logResponse("发表动态：" + response);
                if (LoginActivity_zhq.check_response(SendDynamicsActivity.this, response)) {
                    JsonParser parser = new JsonParser();
                    JsonObject asJsonObject = parser.parse(response).getAsJsonObject();
                    // Here "msg" is a plain string, the server's status text, which is shown
                    // directly to the user.
                    String msg = asJsonObject.get("msg").getAsString();
                    showToast(SendDynamicsActivity.this, msg);
                    // The result code tells the calling screen that a post was published.
                    setResult(AppConfig.REQUEST_SendDynamics);
                    finish();
                }
                // Reached on both outcomes, so the dialog is closed even after finish has been
                // requested.
                dialog.dismiss();
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the screen stays open with the text intact, so the user can
                // send again.
                showToast(SendDynamicsActivity.this, AppConfig.NET_Error);
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
                map.put("goods_id", goods_id);
                // Trimmed before sending, so leading and trailing whitespace is never posted.
                map.put("content", et_news_content.getText().toString().trim());
                return map;
            }
        };
        application.addToRequestQueue(stringRequest, TAG);
    }

}
