/*
 * Wraps StringRequest calls queued through BaseApplication: each loadData or upLoadData variant
 * shows the shared LoadingDialog, builds a request and queues it together with the context. When
 * the reply arrives the dialog is dismissed and the text goes to the DataBackListener, into a list
 * via GsonHelper, or into a Toast, depending on the variant. The listener is read at reply time,
 * so it can be set after the call as long as it is set before the reply; cancel() drops queued
 * requests for the same context.
 */
package com.bradano.broker.helper;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.widget.LoadingDialog;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StringRequestHelper {
	
	/**
	 * Receives replies: success gets the raw text, err gets the text plus a nonzero err code (only
	 * from loadData(url, dialogString)), and error gets network or parse failures.
	 */
	public interface DataBackListener {
		public void success(String mString);
		public void err(String mString, int err);
		public void error(VolleyError mVolleyError);
	}
	
	private Context mContext;
	/**
	 * Only the latest request is kept here; earlier ones stay queued but are no longer referenced
	 * by this field.
	 */
	private StringRequest mStringRequest;
	/**
	 * Created on first use and reused by every later call on this helper, so only one dialog
	 * exists per helper; each new call changes its text and shows it again.
	 */
	private LoadingDialog loadingDialog;
	private DataBackListener mListenser;
	
	public void setCallBackListener(DataBackListener callBackListener) {
		mListenser = callBackListener;
	}
	
	public StringRequestHelper(Context context) {
		mContext = context;
	}
	
	public StringRequestHelper loadData(String url, String dialogString) {  // get from server
		
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(mContext);
		if (dialogString != null) {
			loadingDialog.setText(dialogString);
		} else {
			loadingDialog.setText("加载中...");
		}
		loadingDialog.show();
		
		Test.log(url);
		mStringRequest = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				loadingDialog.dismiss();
				// A null reply or an unset listener ends here after the dialog is closed, so the
				// reply is dropped silently.
				if (null == response) return;
				if (null == mListenser) return;
				
				try {
					Test.log(response);
					// A reply such as {"err":0} goes to success and {"err":3} to err(response, 3);
					// non-JSON text or a missing err key throws JSONException, which is reported
					// as a ParseError through error.
					JSONObject json = new JSONObject(response);
					int err = json.getInt("err");
					if (0 == err) {   // err == 0 means success
						mListenser.success(response);
					} else {  // server reported an error code
						mListenser.err(response, err);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mListenser.error(new ParseError(e));
				}					
			}
		},
		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loadingDialog.dismiss();
				Toast.makeText(mContext, "网络连接失败，请稍后重试！", Toast.LENGTH_LONG).show();
				if (mListenser != null) mListenser.error(error);
			}
		});
		BaseApplication.getInstance().addToRequestQueue(mStringRequest, mContext);
		// Returning this allows setCallBackListener to be chained after the call, which works
		// because mListenser is read only when the reply arrives.
		return this;
	}
	
	public <T> void loadData(String url, final List<T> list, final BaseAdapter adapter, final TypeToken<List<T>> typetoken) {  // get from server
		
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(mContext);
		loadingDialog.setText("加载中...");
		loadingDialog.show();
		
		mStringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingDialog.dismiss();
						if (null == response) return;
						
						// Non-array replies leave the list untouched, and network failures only
						// toast, so callers of this variant get no failure signal.
						GsonHelper.getInstance().parser(response, list, adapter, typetoken);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						Toast.makeText(mContext, "网络连接失败，请稍后重试！", Toast.LENGTH_LONG).show();
					}
				});
		BaseApplication.getInstance().addToRequestQueue(mStringRequest, mContext);
	}
	
	public <T> void loadData(String url, final Map<String, String> map, final List<T> list, final BaseAdapter adapter, final TypeToken<List<T>> typetoken) {  // get from server
		
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(mContext);
		loadingDialog.setText("加载中...");
		loadingDialog.show();
		
		mStringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingDialog.dismiss();
						if (null == response) return;
						
						GsonHelper.getInstance().parser(response, list, adapter, typetoken);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						Toast.makeText(mContext, "网络连接失败，请稍后重试！", Toast.LENGTH_LONG).show();
					}
				}) {
					@Override
						protected Map<String, String> getParams() {
							// The caller's map itself is returned as the POST form parameters.
							return map;
						}
				};
				BaseApplication.getInstance().addToRequestQueue(mStringRequest, mContext);
				}
	
	public void loadData(String url, final Map<String, String> map, String dialogString) {  // get from server
		
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(mContext);
		if (dialogString != null) {
			loadingDialog.setText(dialogString);
		} else {
			loadingDialog.setText("加载中...");
		}
		loadingDialog.show();
		
		mStringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingDialog.dismiss();
						if (null == response) return;
						if (null == mListenser) return;
						
						// Unlike loadData(url, dialogString), the raw reply goes to success with
						// no err check, so server errors must be detected by the listener.
						mListenser.success(response);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						Toast.makeText(mContext, "网络连接失败，请稍后重试！", Toast.LENGTH_LONG).show();
						if (mListenser != null) mListenser.error(error);
					}
				}) {
					@Override
						protected Map<String, String> getParams() {
							return map;
						}
				};
				BaseApplication.getInstance().addToRequestQueue(mStringRequest, mContext);
				}
	
	// 上传数据（不带图片）
	public StringRequestHelper upLoadData(String url, final Map<String, String> map, String dialogString) {
		
		// Same flow as loadData(url, map, dialogString); only the default dialog text differs and
		// this is returned for chaining.
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(mContext);
		if (dialogString != null) {
			loadingDialog.setText(dialogString);
		} else {
			loadingDialog.setText("上传中...");
		}
		loadingDialog.show();
		
		mStringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingDialog.dismiss();
						if (null == response) return;
						if (null == mListenser) return;
						
						mListenser.success(response);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						Toast.makeText(mContext, "网络连接失败，请稍后重试！", Toast.LENGTH_LONG).show();
						if (mListenser != null) mListenser.error(error);
					}
				}) {
					@Override
						protected Map<String, String> getParams() {
							return map;
						}
				};
				BaseApplication.getInstance().addToRequestQueue(mStringRequest, mContext);
				return this;
				}
	
	// 上传数据，并以 Toast 显示返回的 status
	public StringRequestHelper upLoadData2(String url, final Map<String, String> map) {
		
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(mContext);
		loadingDialog.setText("上传中...");
		loadingDialog.show();
		
		mStringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingDialog.dismiss();
						if (null == response) return;
						
						try {
							JSONObject object = new JSONObject(response);
							// Shows the reply's status field as a Toast; a non-JSON reply or a
							// missing status key is only logged, and no listener is called either
							// way.
							String string = object.getString("status");
							Toast.makeText(mContext, string, Toast.LENGTH_LONG).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						Toast.makeText(mContext, "网络连接失败，请稍后重试！", Toast.LENGTH_LONG).show();
					}
				}) {
					@Override
						protected Map<String, String> getParams() {
							return map;
						}
				};
				BaseApplication.getInstance().addToRequestQueue(mStringRequest, mContext);
				return this;
				}
	
	public void cancel() {
		// Cancels pending requests registered with this helper's context, the same object every
		// loadData and upLoadData passed when queuing, then closes the dialog if one was made.
		BaseApplication.getInstance().cancelPendingRequests(mContext);
		if (loadingDialog != null) loadingDialog.dismiss();
	}
}
