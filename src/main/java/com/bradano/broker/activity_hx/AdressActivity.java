/*
 * Shows a pick-list of areas fetched from the server, sorted by the pinyin of each name, with a
 * letter side bar for jumping. Alongside it, the Baidu location client fills a header label with
 * the current city. onCreate injects the views, then init starts location only when the network is
 * up, and loadData requests the area list, whose response init_view turns into SortModel rows.
 * Depending on the "type" extra, a tapped row either goes on to GarrisonListActivity_zhq, whose
 * result is relayed back to the caller, or returns its name and id directly.
 */
package com.bradano.broker.activity_hx;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker.R;
import com.bradano.broker.activity.GarrisonListActivity_zhq;
import com.bradano.broker.activity.LoginActivity_zhq;
import com.bradano.broker.adapter.AddPhoneSiderAdapter_hx;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.bean.Userinfo;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.helper.SystemHelper;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.MyLog;
import com.bradano.broker.widget.MyListView;
import com.bradano.broker.widget.sidebar.CharacterParser;
import com.bradano.broker.widget.sidebar.PinyinComparator;
import com.bradano.broker.widget.sidebar.SideBar;
import com.bradano.broker.widget.sidebar.SortModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类描述：城市列表
 *
 */
public class AdressActivity extends BaseActivtiy {

    @ViewInject(R.id.title_center)
    TextView title;
    @ViewInject(R.id.title_right)
    TextView titleRight;
    @ViewInject(R.id.title_left)
    LinearLayout back;

    /**
     * Parallel arrays filled by init_view: index j holds the name and id of the same server entry,
     * and filledData pairs them back up by index.
     */
    private String[] kindName;
    private String[] kindid;
    @ViewInject(R.id.adress_dialog)
    TextView sider_dialog;
    @ViewInject(R.id.adress_listview)
    MyListView Az_listview;
    private AddPhoneSiderAdapter_hx siderAdapter;
    @ViewInject(R.id.adress_sidrbar)
    SideBar sideBar;
    /**
     * Rows behind the adapter, the side bar and the click handler, so a list position indexes
     * straight into this list after sorting; it stays empty until a non-empty area list arrives.
     */
    List<SortModel> SourceDateList = new ArrayList<SortModel>();
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    @ViewInject(R.id.adress_hotList)
    MyListView hot_listview;

    private Dialog dialog;

    private List<Userinfo> addressList = new ArrayList<Userinfo>();

    private BaseApplication application;
    private String TAG = "AdressActivity";

    /**
     * Both the listener and the client are created only when init finds a connection; otherwise
     * they stay null, which is why onDestroy checks the client first.
     */
    private MyLocationListenner myLocationListenner;
    private LocationClient mLocationClient;
    @ViewInject(R.id.adress_name)
    private TextView adress_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adress);
        ViewUtils.inject(this);

        pinyinComparator = new PinyinComparator();
        characterParser = CharacterParser.getInstance();
        application = (BaseApplication) getApplicationContext();

        init();
        loadData();
    }

    @Override
    public void init() {
        title.setText("选择地区");
        titleRight.setText(null);

        // Without a connection no location client is made and only a toast is shown; the area
        // request in loadData is still sent.
        if (SystemHelper.isConnected(getApplicationContext())) {
            //初始化百度定位服务
            myLocationListenner = new MyLocationListenner();
            mLocationClient = new LocationClient(this);
            mLocationClient.registerLocationListener(myLocationListenner);//注册监听函数
            InitLocation();//初始化定位参数
            adress_name.setText("正在定位...");
            mLocationClient.start();
        } else
            Toast.makeText(this, "网络连接失败，请从检查网络设置", Toast.LENGTH_SHORT).show();

    }

    /**
     * 百度定位初始化
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setOpenGps(true);
        option.setCoorType("gcj02");//设置返回结果的坐标类型
        // With a non-zero scan span the client keeps asking for fixes every 30 seconds until
        // stopped, so the listener stops it once a usable fix arrives.
        option.setScanSpan(30000);//设置发起定位请求的间隔时间为30000ms
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * 显示请求响应的信息
     *
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A GPS fix shows only the city and a network fix shows the city followed by the
            // district; any other result type counts as a failure and restarts the client.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                adress_name.setText(location.getCity());
                mLocationClient.stop();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                adress_name.setText(location.getCity() + location.getDistrict());
                mLocationClient.stop();
            } else {
                adress_name.setText("定位失败");
                adress_name.setText("正在重新定位");
                mLocationClient.start();
                // 重新定位时保留监听，以便接收新的结果
                return;
            }
            //定位完成后注销监听函数
            mLocationClient.unRegisterLocationListener(myLocationListenner);
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if init found a connection; stopping and unregistering it here
        // keeps fixes from reaching the listener after the views are gone.
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(myLocationListenner);
        }
    }

    @OnClick({
            R.id.title_left,
    })
    public void click(View v) {
        // Only the title's left container is bound, and tapping it closes the screen without
        // setting a result.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void loadData() {
        GetCityList("area");
    }

    /**
     * Shows a loading dialog, then queues a GET tagged with TAG on the application's request
     * queue. The dialog is dismissed on success and on error, and init_view runs only when
     * LoginActivity_zhq.check_response accepts the body.
     */
    private void GetCityList(String type) {
        dialog = loadingDialog(this, "加载中...");
        dialog.show();
        String url = "https://api.example/index.php?m=Api&a=getArea&type=" + type + "&id=3";
        MyLog.logUrl(url);
        StringRequest stringRequest = new StringRequest(
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyLog.logResponse(response);
                        if (LoginActivity_zhq.check_response(AdressActivity.this,
                                response)) {
                            init_view(response);
                        }
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MyLog.logError("" + error);
                showToast(AdressActivity.this, AppConfig.NET_Error);
                dialog.dismiss();
            }
        });

        application.addToRequestQueue(stringRequest, TAG);
    }

    /**
     * Expects a JSON object whose "msg" member is an array of Userinfo records; the getCat_name
     * and getCat_id of each record become a row's name and id. An empty array leaves the adapter
     * unset, but the side-bar and item listeners are still attached.
     */
    private void init_view(String response) {
        // 解析json
        JsonParser parser = new JsonParser();
        Gson gson = new Gson();
        JsonElement el = parser.parse(response);
        JsonObject jsonObject = el.getAsJsonObject();
        el = jsonObject.get("msg").getAsJsonArray();

        addressList = gson.fromJson(el.toString(),
                new TypeToken<List<Userinfo>>() {
                }.getType());


        if (!addressList.isEmpty()) {
            kindName = new String[addressList.size()];
            kindid = new String[addressList.size()];
            for (int j = 0; j < addressList.size(); j++) {
                kindName[j] = addressList.get(j).getCat_name();
                kindid[j] = addressList.get(j).getCat_id();
            }

            SourceDateList = filledData(kindName, kindid);
            // Sorting happens before the adapter is built, so adapter positions, side-bar section
            // lookups and clicked positions all refer to the same sorted order.
            Collections.sort(SourceDateList, pinyinComparator);

            //如果不添加头布局的话采用这个方法：区别 isfirst
            boolean isfirst = true;
            if (isfirst) {
                siderAdapter = new AddPhoneSiderAdapter_hx(this, SourceDateList);
                Az_listview.setAdapter(siderAdapter);
            } else {
                siderAdapter.updateListView(SourceDateList);
            }
        }

        if (sideBar != null) {
            //设置右侧触摸监听
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s) {
                    // 该字母首次出现的位置
                    if (!SourceDateList.isEmpty()) {
                        // Only the first character of the touched letter is used; the adapter
                        // gives -1 when no row carries that section letter, and then the list does
                        // not scroll.
                        int position = siderAdapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            Az_listview.setSelection(position);
                        }
                    }
                }
            });
        }
        Az_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Callers such as CustomerDaikanActivity pass "type" as an int. When it equals
                // REQUEST_CUSTOMERDAIKAN, the chosen area id goes to GarrisonListActivity_zhq, and
                // that screen's result is relayed by onActivityResult.
                if (getIntent().getIntExtra("type", 0) == AppConfig.REQUEST_CUSTOMERDAIKAN) {//  客户带看
                    Intent intent = new Intent(AdressActivity.this, GarrisonListActivity_zhq.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("area_id", SourceDateList.get(position).getId());
                    startActivityForResult(intent, AppConfig.REQUEST_COSTERLOUPAN);
                }

                // Matches only when "type" was put as the string "register"; the name and id then
                // go straight back to the caller with REQUEST_ChoseCity as the result code.
                if (getIntent().getStringExtra("type") != null &&
                        getIntent().getStringExtra("type").equals("register")) {//   注册
                    Intent intent = new Intent();
                    intent.putExtra("name", SourceDateList.get(position).getName());
                    intent.putExtra("area_id", SourceDateList.get(position).getId());
                    setResult(AppConfig.REQUEST_ChoseCity, intent);
                    finish();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the GarrisonListActivity_zhq selection on unchanged and keeps
        // REQUEST_COSTERLOUPAN as the result code, so the original caller receives it in one step.
        if (resultCode == AppConfig.REQUEST_COSTERLOUPAN) {
            setResult(AppConfig.REQUEST_COSTERLOUPAN, data);
            finish();
        }
    }

    /**
     * 获取listview的分类数据
     */
    private List<SortModel> filledData(String[] date, String[] ids) {
        // Makes one SortModel per index, so date and ids must have the same length.
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            sortModel.setId(ids[i]);

            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date[i]);
            // Every name must yield a non-empty pinyin for substring(0, 1) to work. For example, a
            // pinyin starting with "s" gives section "S", while a leading digit or symbol fails
            // the [A-Z] test and the row is filed under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }


}
