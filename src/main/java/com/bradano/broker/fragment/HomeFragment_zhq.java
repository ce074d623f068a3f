/*
 * Builds the home screen by fetching a JSON payload, caching it, and filling an auto-scrolling
 * banner and a short estate list from its "msg.banner" and "msg.list" arrays. On a network error
 * the last cached response is replayed, so init_View draws from either fresh or stored JSON. Title
 * buttons and banner arrows start other activities or move the pager, and tapping a list row opens
 * a detail screen with that row's goods id. onCreateView must inject views before init and
 * loadData, since both touch injected fields.
 */
package com.bradano.broker.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker.R;
import com.bradano.broker.activity.LoginActivity_zhq;
import com.bradano.broker.activity.NewHouseListActivity;
import com.bradano.broker.activity.Search_Activity;
import com.bradano.broker.activity.TuanDetailActivity;
import com.bradano.broker.activity.TuanListActivity;
import com.bradano.broker.activity_hx.AdressActivity;
import com.bradano.broker.activity_hx.MapFindActivity;
import com.bradano.broker.adapter.HomeEstateAdapter;
import com.bradano.broker.adapter.TuanAutoBannerAdapter_zhq;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.base.BaseFragment;
import com.bradano.broker.bean.Estate_zhq;
import com.bradano.broker.bean.TuanBanerBean;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.helper.Test;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.MyLog;
import com.bradano.broker.utils.ShareUtil;
import com.bradano.broker.widget.AutoScrollViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment_zhq extends BaseFragment implements AdapterView.OnItemClickListener{
    private BaseApplication application;
    private ShareUtil shareUtil;
    private Dialog dialog;
    @ViewInject(R.id.home_banner_autoViewPager)
    AutoScrollViewPager bannerViewPager;
    @ViewInject(R.id.banner_layout)
    private LinearLayout banner_layout;
    @ViewInject(R.id.home_estate_listView)
    ListView estateListView;
    @ViewInject(R.id.home_banner_next)
    private LinearLayout home_banner_next;
    @ViewInject(R.id.home_banner_previous)
    private LinearLayout home_banner_previous;
    private TuanAutoBannerAdapter_zhq bannerAdapter;
    private HomeEstateAdapter estateAdapter;
    private List<String> bannersId = new ArrayList<String>();
    private List<TuanBanerBean>banners=new ArrayList<TuanBanerBean>();
    /**
     * Rows currently shown in the list; onItemClick indexes this list by position, so it must stay
     * in step with the adapter's contents.
     */
    private List<Estate_zhq> estate_zhqs=new ArrayList<Estate_zhq>();
    private String TAG="HomeFragment";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_home,null);
        // Fills the @ViewInject fields and binds the @OnClick/@OnItemClick methods; it has to run
        // before init(), which dereferences bannerViewPager.
        ViewUtils.inject(this,view);
        application= (BaseApplication) getActivity().getApplicationContext();
        shareUtil=new ShareUtil(getActivity());
        init();
        loadData();
        return view;
    }


    @Override
    public void init() {
        bannerViewPager.requestFocus();
        bannerViewPager.setFocusable(true);
        bannerViewPager.setFocusableInTouchMode(true);
    }

    @Override
    public void loadData() {
        // The dialog is shown before the request is queued and dismissed in both the success and
        // error callbacks, so every outcome closes it.
        dialog=loadingDialog(getActivity(),"加载中");
        dialog.show();
        String url= "https://shop.example/index.php?m=Api&a=managerIndex";
        StringRequest stringRequest=new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyLog.logResponse(response);
                if(response!=null){
                    // Only responses that pass check_response are cached under Home_json and
                    // drawn; a rejected or null response leaves the earlier cache untouched.
                    if (LoginActivity_zhq.check_response(getActivity(),response)) {
                        shareUtil.SetContent(AppConfig.Home_json,response);
                        init_View(response);
                    }
                }
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(getActivity(), AppConfig.SERVICE_Error);
                // Offline fallback: the last accepted response is drawn again; if none was ever
                // saved, the screen stays empty.
                if (shareUtil.GetContent(AppConfig.Home_json) != null) {
                    init_View(shareUtil.GetContent(AppConfig.Home_json));
                }
                dialog.dismiss();
            }
        });
        application.addToRequestQueue(stringRequest,TAG);

    }

    /**
     * Parses the response twice, once per array; both paths need "msg" to be an object holding
     * "banner" and "list" arrays, otherwise the JsonParser and Gson calls throw.
     */
    private void init_View(String response) {
        banners = new Gson().fromJson(new JsonParser().parse(response).getAsJsonObject().get("msg").getAsJsonObject().get("banner").getAsJsonArray().toString(), new TypeToken<List<TuanBanerBean>>() {
        }.getType());
        initBanner(banners);
        // Cleared before refilling so a reload from server or cache replaces the rows rather than
        // appending to them.
        estate_zhqs.clear();
        List<Estate_zhq> datas = new Gson().fromJson(new JsonParser().parse(response).getAsJsonObject().get("msg").getAsJsonObject().get("list").getAsJsonArray().toString(), new TypeToken<List<Estate_zhq>>() {
        }.getType());
        // Keeps at most the first three estates: a list of 5 adds indexes 0, 1 and 2 and breaks at
        // i=3; a list of 2 adds both.
        for (int i = 0; i < datas.size(); i++) {
            if (i < 3) {
                estate_zhqs.add(datas.get(i));
            } else {
                break;
            }
        }
        // estate_zhqs is never null here, so the size check alone decides between showing the list
        // and the empty-list toast.
        if (estate_zhqs!=null&&estate_zhqs.size()>0){
            estateAdapter=new HomeEstateAdapter(estate_zhqs,getActivity(),R.layout.item_estate_zhq,false);
            estateListView.setAdapter(estateAdapter);
        }else{
            showToast(getActivity(),"暂无列表");
        }
    }
    /**
     * Maps each banner to its original image path, hands the path list to the adapter, then starts
     * cycling from page 0 every 5000 ms.
     */
    private void initBanner(List<TuanBanerBean> banners)  {
        List<String> imagesId=new ArrayList<String>();
        for (int i=0;i<banners.size();i++){
            imagesId.add(banners.get(i).getOriginal_img());
        }
        // Only exactly one banner hides the arrows; with zero or several they stay visible.
        if(banners.size()==1){
            home_banner_previous.setVisibility(View.INVISIBLE);
            home_banner_next.setVisibility(View.INVISIBLE);
        }
        bannerAdapter=new TuanAutoBannerAdapter_zhq(getActivity(),imagesId,true);
        bannerViewPager.setAdapter(bannerAdapter);
        bannerViewPager.setCurrentItem(0);
        bannerViewPager.setInterval(5000);
        bannerViewPager.startAutoScroll();
        bannerViewPager.setCycle(true);
    }

    @OnClick({R.id.home_title_area,
            R.id.home_title_type,
            R.id.home_title_search,
            R.id.home_banner_next,
            R.id.home_banner_previous,
            R.id.home_tuan,
            R.id.home_hui})
    public void click(View v){
        switch (v.getId()){
            case R.id.home_title_area:
                getActivity().startActivity(new Intent(getActivity(), MapFindActivity.class));
                break;
            case R.id.home_title_search:
                getActivity().startActivity(new Intent(getActivity(), Search_Activity.class));
                break;
            case R.id.home_title_type:
                getActivity().startActivity(new Intent(getActivity(), AdressActivity.class));
                break;
            case R.id.home_banner_previous:
                // Previous stops at index 0 with a toast instead of wrapping to the last page.
                if ( bannerViewPager.getCurrentItem() == 0  ) {//检测是否到头
                    showToast(getActivity(),"已到首页！");
                } else {
                    bannerViewPager.setCurrentItem(bannerViewPager.getCurrentItem() - 1);
                }
                break;
            case R.id.home_banner_next:
                Test.log("bannerViewPager.getCurrentItem()="+bannerViewPager.getCurrentItem());
                // Next only increments the index; unlike previous it has no end check here.
                bannerViewPager.setCurrentItem(bannerViewPager.getCurrentItem()+1);
                break;
            case R.id.home_tuan:
                startActivity(new Intent(getActivity(), TuanListActivity.class));
                break;
            case R.id.home_hui:
                startActivity(new Intent(getActivity(), NewHouseListActivity.class));
                break;
            default:
                break;
        }
    }

    @OnItemClick({R.id.home_estate_listView})
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(getActivity(), TuanDetailActivity.class);
        // position indexes estate_zhqs directly, which matches the adapter because both were built
        // from the same list.
        intent.putExtra("id", estate_zhqs.get(position).getGoods_id());
        startActivity(intent);
    }
}
