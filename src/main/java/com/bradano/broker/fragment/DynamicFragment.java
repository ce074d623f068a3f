/*
 * Shows the feed of posts, lets the user like or comment on a post, and opens the screen that
 * sends a new post. loadData fetches the posts with the stored session id; a good response is
 * cached and replaces the list, and a failed fetch redraws the cached copy. The adapter's like and
 * comment callbacks store the tapped row in position, and PingLun later posts to likeArticle using
 * that row's id. After a successful like or comment the feed is loaded again.
 */
package com.bradano.broker.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker.R;
import com.bradano.broker.activity.LoginActivity_zhq;
import com.bradano.broker.activity_hx.SendDynamicsActivity;
import com.bradano.broker.adapter.dynamics_listAdapter_hx;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.base.BaseFragment;
import com.bradano.broker.bean.DynamicListBean;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.MyLog;
import com.bradano.broker.utils.MyTime;
import com.bradano.broker.utils.ShareUtil;
import com.bradano.broker.widget.RefreshMoreListview;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicFragment extends BaseFragment{
	@ViewInject(R.id.title_left)
	LinearLayout back;
	@ViewInject(R.id.title_center)
	TextView title;
	@ViewInject(R.id.title_right)
	TextView titleRight;
	@ViewInject(R.id.dynamics_Pulllist)
	RefreshMoreListview refreshListView;
	@ViewInject(R.id.dynamics_pinglun_layout)
	private LinearLayout pinglun_layout;
	@ViewInject(R.id.dynamics_pinglun_tv)
	private TextView pinglun_tv;
	@ViewInject(R.id.dynamics_pinglun_et)
	private EditText pinglun_et;
	
	
	private ShareUtil shareUtil;
	private BaseApplication application;
	private Dialog dialog;
	private dynamics_listAdapter_hx listAdapter_hx;

	private String TAG="Dynamic";
	/**
	 * Row index shared between the adapter callbacks and the POST parameters built later in
	 * PingLun.
	 */
	private int position;
	/**
	 * Receives the rows parsed by LoadMore_view before they are appended.
	 */
	List<DynamicListBean> datas = new ArrayList<DynamicListBean>();
    private List<DynamicListBean> DynamicList =new ArrayList<DynamicListBean>();
	private boolean isfirst=true;
	/**
	 * Never set true in this class, so every successful load goes through init_view.
	 */
	private boolean isloadmore=false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_dynamics, container,
				false);
		ViewUtils.inject(this, view);
		init();
		loadData();
		return view;
	}
	
	@Override
	public void init() {
		application = (BaseApplication) getActivity().getApplicationContext();
		shareUtil = new ShareUtil(getActivity());
		title.setText("动态");
		back.setVisibility(View.INVISIBLE);
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setText("");
		titleRight.setBackgroundResource(R.drawable.top_add_message);
		
		// A like posts at once with type "2"; a comment tap only opens the input bar, and the post
		// is sent when the send text is clicked.
		listAdapter_hx = new dynamics_listAdapter_hx(getActivity(), DynamicList, new dynamics_listAdapter_hx.OnZanclickListner() {
			
			@Override
			public void onZanClik(int postion, View view) {
				position =postion;
				PingLun("2");
			}
		},
				new dynamics_listAdapter_hx.OnPingLunclickListner() {					
					@Override
					public void onPingLunClik(int postion, View view) {
						position =postion;
						pinglun_layout.setVisibility(View.VISIBLE);
					}
				});
		refreshListView.setAdapter(listAdapter_hx);
		refreshListView.setRefreshTime(MyTime.getTime());
		refreshListView.setPullLoadEnable(false);
		refreshListView.setXListViewListener(new RefreshMoreListview.IXListViewListener() {
					
					@Override
					public void onRefresh() {					
						isloadmore = false;
						loadData();						
						// Stops the refresh indicators right after queuing the request, before the
						// response arrives.
						refreshListView.stopRefresh();
						refreshListView.stopLoadMore();
						refreshListView.setRefreshTime(MyTime.getTime());	
					}
					
					@Override
					public void onLoadMore() {					
					}
				});
	
		refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Hides the comment bar whenever the scroll state changes, so a half-written
				// comment cannot stay on screen while another row is in view.
				pinglun_layout.setVisibility(View.GONE);
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {			
			}
		});
	}


	/**
	 * type is "1" for a comment, which also sends the text from the input, and "2" for a like.
	 */
	private void PingLun(final String type) {
		String url="https://api.broker.example/index.php?m=Api&a=likeArticle";
		dialog=loadingDialog(getActivity(), "请稍后");
		dialog.show();
		MyLog.logUrl("发表动态："+url);		
		StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				MyLog.logResponse("发表动态："+response);
				if(LoginActivity_zhq.check_response(getActivity(), response)){	
					// The reply's "msg" is read as text and shown as a toast.
					String msg = new JsonParser().parse(response).getAsJsonObject().get("msg").getAsString(); //赞、评论成功或失败
					showToast(getActivity(), msg);
					
					loadData();
				}
				// Clears the input after any server reply, even when check_response rejects it; on
				// a network error the text is kept.
				pinglun_et.setText("");
				dialog.dismiss();
			}

		},  new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				showToast(getActivity(),AppConfig.NET_Error);
				dialog.dismiss();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
				map.put("aid", DynamicList.get(position).getId());
				map.put("type", type);
				if(type.equals("1")){
					map.put("content", pinglun_et.getText().toString());
				}				
				// Prints each parameter, with the session id replaced by "***".
				for (Map.Entry<String, String> entry : map.entrySet()) {
					// the session id is never written to the log
				    System.out.println("key:" + entry.getKey()   
				                            + "  value:" + ("sess_id".equals(entry.getKey()) ? "***" : entry.getValue()));
				}

				return map;
			}
		};
		application.addToRequestQueue(stringRequest,TAG);
	
	}


	@Override
	public void loadData() {
		
		String url="https://api.broker.example/index.php?m=Api&a=getArticle&sess_id="+shareUtil.GetContent(AppConfig.SessId);
		MyLog.logUrl("动态："+maskSessId(url));
		StringRequest stringRequest=new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				MyLog.logResponse("动态："+response);
				if(LoginActivity_zhq.check_response(getActivity(), response)){
				
					if(isloadmore){
						LoadMore_view(response);
					}else {
						// Only a full-list response is cached, so the cache always holds a
						// complete feed.
						shareUtil.SetContent(AppConfig.Dynamic_json, response);
						init_view(response);
					}			
				}
				
			}

		},new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
	
				MyLog.logResponse("动态："+error);
				showToast(getActivity(), AppConfig.SERVICE_Error);
				// The cache is null until a first good response has been stored, and then the list
				// is left unchanged.
				if(shareUtil.GetContent(AppConfig.Dynamic_json)!=null){
					init_view(shareUtil.GetContent(AppConfig.Dynamic_json));
				}		
			}
		});	
		
		application.addToRequestQueue(stringRequest, TAG);
	}

	/**
	 * Masks the session id as in CustomerFragment, for example "sess_id=abc" becomes
	 * "sess_id=***".
	 */
	private static String maskSessId(String url) {
		return url.replaceAll("(sess_id=)[^&]*", "$1***");
	}

	private void LoadMore_view(String json) {
		JsonObject jsonObject =new JsonParser().parse(json).getAsJsonObject();
		// Expects "msg" to be a JSON array; getAsJsonArray throws if it is an object or a string.
		datas = new Gson().fromJson(jsonObject.get("msg").getAsJsonArray().toString(), new TypeToken<List<DynamicListBean>>() {
		}.getType());
			
			DynamicList.addAll(datas);
			listAdapter_hx.updateListView(DynamicList);
	}
	private void init_view(String json) {
		JsonObject jsonObject =new JsonParser().parse(json).getAsJsonObject();
		// Replaces DynamicList with the parsed list, so later position lookups in PingLun index
		// the rows the adapter now shows.
		DynamicList = new Gson().fromJson(jsonObject.get("msg").getAsJsonArray().toString(), new TypeToken<List<DynamicListBean>>() {
		}.getType());
		listAdapter_hx.updateListView(DynamicList);
	}

	@OnClick({ R.id.dynamics_pinglun_tv ,R.id.title_right,R.id.title_center})
	public void click(View v) {
		switch (v.getId()) {
		case R.id.dynamics_pinglun_tv:
			// A comment that is empty or only spaces is refused with a toast and is not sent.
			if(pinglun_et.getText().toString().trim().equals("")){
				showToast(getActivity(), "请输入评论内容");
			}else {
				PingLun("1");
			}						
			break;
		case R.id.title_right:
			startActivityForResult(new Intent(getActivity(), SendDynamicsActivity.class), AppConfig.REQUEST_SendDynamics);
			break;
		}
	}


}
