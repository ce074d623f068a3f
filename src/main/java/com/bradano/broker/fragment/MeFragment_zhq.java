/*
 * Shows the user-center page: init sets the title and shows the cached user name when a session id
 * is stored, then loadData requests the user-center JSON with that session id and set_view fills
 * name, credits, shop, avatar, commission and score from its "msg" object. Child activities
 * started for a result report login, logout or profile edits through their result code, and
 * onActivityResult refetches or resets the name to match. Other buttons open detail screens,
 * passing the currently shown points text where needed. shareUtil and application are created in
 * init, so init must run before loadData.
 */
package com.bradano.broker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bradano.broker.R;
import com.bradano.broker.activity.AboutUsActivity_zhq;
import com.bradano.broker.activity.CommissionActivity_zhq;
import com.bradano.broker.activity.GarrisonListActivity_zhq;
import com.bradano.broker.activity.LoginActivity_zhq;
import com.bradano.broker.activity.MessageActivity_zhq;
import com.bradano.broker.activity.PointsActivity_zhq;
import com.bradano.broker.activity.RefereeActivity_zhq;
import com.bradano.broker.activity.ScoreActivity_zhq;
import com.bradano.broker.activity.SettingActivity_zhq;
import com.bradano.broker.activity.UserProfileActivity_zhq;
import com.bradano.broker.activity_hx.IntegralExchangeActivity;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.base.BaseFragment;
import com.bradano.broker.bean.Userinfo;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.ShareUtil;
import com.bradano.broker.widget.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MeFragment_zhq extends BaseFragment {
    private BaseApplication application;
    private ShareUtil shareUtil;
    @ViewInject(R.id.title_left)
    LinearLayout title_left;
    @ViewInject(R.id.title_center)
    TextView title;
    @ViewInject(R.id.user_my_points)
    private TextView user_my_points;
    @ViewInject(R.id.user_icon)
    private CircleImageView user_my_photo;
    @ViewInject(R.id.user_bind_shop)
    private TextView user_bind_shop;
    @ViewInject(R.id.user_commission_num)
    private TextView user_commission_num;
    @ViewInject(R.id.user_grade_star)
    private TextView user_grade_star;
    @ViewInject(R.id.user_name)
    TextView user_name;
    /**
     * Tag under which this fragment's requests are added to the application's queue.
     */
    private String TAG="MeFragment";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_me_zhq,null);
        ViewUtils.inject(this,view);
        init();
        loadData();
        return view;
    }

    @Override
    public void init() {
        title.setText("我");
        title_left.setVisibility(View.INVISIBLE);
        shareUtil=new ShareUtil(getActivity());
        application=(BaseApplication) getActivity().getApplicationContext();
        // A stored session id is the login test used throughout this class; the cached user name
        // appears at once, before any network reply.
        if(shareUtil.GetContent(AppConfig.SessId)!=null){
            user_name.setText(shareUtil.GetContent(AppConfig.UserName));
        }
    }

    @Override
    public void loadData() {
        // The request is sent whether or not a session is stored; check_response then decides
        // whether the reply is drawn.
        String url= "https://shop.example/index.php?m=Api&a=managerCenter&sess_id="+shareUtil.GetContent(AppConfig.SessId);
        StringRequest stringRequest=new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (LoginActivity_zhq.check_response(getActivity(),response)) {
                    set_view(response);
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored: the fields keep whatever init or an earlier reply wrote.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        application.addToRequestQueue(stringRequest,TAG);
    }
    private void set_view(String response) {
        // Requires "msg" to be a JSON object; it is mapped whole onto Userinfo.
        JsonObject jsonObject=new JsonParser().parse(response).getAsJsonObject().get("msg").getAsJsonObject();
        Userinfo userinfo=new Gson().fromJson(jsonObject.toString(),Userinfo.class);
        // Name, credits and shop name are set unconditionally, while avatar, commission and score
        // are set only when present, so a missing value keeps the text already shown.
        user_name.setText(userinfo.getName());
        user_my_points.setText(userinfo.getCredits());
        user_bind_shop.setText(userinfo.getShop_name());
        if(userinfo.getHead_thumb()!=null){
            ImageLoader imageLoader=ImageLoader.getInstance();
            // head_thumb is joined to the server root to form the image address.
            imageLoader.displayImage("https://shop.example/"+userinfo.getHead_thumb(),user_my_photo);
        }
        if(userinfo.getCommission()!=null){
            user_commission_num.setText(userinfo.getCommission());
        }
        if(userinfo.getScore()!=null){
            user_grade_star.setText(userinfo.getScore());
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is on resultCode, not requestCode, so a child activity must return the matching
        // REQUEST_* constant as its result code. On login, the Userinfo extra supplies the name
        // and a fresh fetch fills the rest.
        if(resultCode==AppConfig.REQUEST_LOGIN){
            Userinfo userinfo= (Userinfo) data.getSerializableExtra("userinfo");
            user_name.setText(userinfo.getUser_name());
            loadData();
        }
        if(resultCode==AppConfig.REQUEST_LOGOUT){
            // After logout only the name is reset; points, shop, avatar, commission and score keep
            // the previous user's values.
            user_name.setText("请登陆");
        }
        // A profile edit triggers a refetch so the page shows the updated values.
        if(resultCode==AppConfig.REQUEST_UPDATA_UserInfo){
            loadData();
        }
    }

    @OnClick({R.id.user_name,
            R.id.user_next_icon,
            R.id.me_referee,
            R.id.me_garrison_building,
            R.id.me_setting,
            R.id.user_commission_layout,
            R.id.user_grade_star_layout,
            R.id.user_my_points_layout,
            R.id.me_message,
            R.id.me_about_us,
            R.id.user_my_points_shop_layout})
    public void click(View v){
        switch (v.getId()){
            case R.id.user_next_icon:
                // Started for a result so the profile screen can return REQUEST_UPDATA_UserInfo
                // and trigger a refetch.
                startActivityForResult(new Intent(getActivity(), UserProfileActivity_zhq.class), AppConfig.REQUEST_UPDATA_UserInfo);
                break;
            case R.id.me_setting:
                // The settings screen signals logout by returning REQUEST_LOGOUT as its result
                // code.
                startActivityForResult(new Intent(getActivity(), SettingActivity_zhq.class),AppConfig.REQUEST_LOGOUT);
                break;
            case R.id.user_commission_layout:
                getActivity().startActivity(new Intent(getActivity(), CommissionActivity_zhq.class));
                break;
            case R.id.user_grade_star_layout:
                getActivity().startActivity(new Intent(getActivity(), ScoreActivity_zhq.class));
                break;
            case R.id.me_referee:
                getActivity().startActivity(new Intent(getActivity(), RefereeActivity_zhq.class));
                break;
            case R.id.me_garrison_building:
                // Opening this list requires a stored session; without one only a toast appears.
                if(shareUtil.GetContent(AppConfig.SessId)!=null) {
                    startActivity(new Intent(getActivity(), GarrisonListActivity_zhq.class));
                }else{
                    showToast(getActivity(), "请登陆");
                }
                break;
            case R.id.user_my_points_shop_layout:
                Intent intent1=new Intent(getActivity(),  IntegralExchangeActivity.class);
                // Passes the points text as displayed, that is, whatever set_view last wrote or
                // the layout's initial text.
                intent1.putExtra("point",user_my_points.getText().toString().trim());
                getActivity().startActivity(intent1);
                break;
            case R.id.user_my_points_layout:
                Intent intent=new Intent(getActivity(), PointsActivity_zhq.class);
                intent.putExtra("point",user_my_points.getText().toString().trim());
                getActivity().startActivity(intent);
                break;
            case R.id.user_name:
                // Tapping the name opens login only when no session is stored; a logged-in tap
                // does nothing.
                if(shareUtil.GetContent(AppConfig.SessId)==null){
                    startActivityForResult(new Intent(getActivity(), LoginActivity_zhq.class),AppConfig.REQUEST_LOGIN);
                }
                break;
            case R.id.me_message:
                getActivity().startActivity(new Intent(getActivity(), MessageActivity_zhq.class));
                break;
            case R.id.me_about_us:
                Intent intent2=new Intent(getActivity(), AboutUsActivity_zhq.class);
                intent2.putExtra("id","");
                intent2.putExtra("type","1");
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
