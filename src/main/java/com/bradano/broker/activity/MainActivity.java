/*
 * Hosts the four-tab main screen: four fragments from the layout are looked up once, the first is
 * shown and the rest hidden, and each child of the menu bar switches to the fragment at its own
 * position. On creation it also makes a folder on external storage and asks the server for the
 * current version, offering a download through AppUpgradeService when the reported version string
 * differs from the installed one. Pressing back twice within two seconds clears the stored session
 * and login values and ends the process. init must run before loadData, because loadData walks the
 * menu layout that init finds.
 */
package com.bradano.broker.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.bradano.broker.R;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.bean.RequestBean;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.helper.SystemHelper;
import com.bradano.broker.service.AppUpgradeService;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.ShareUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MainActivity extends BaseActivtiy {
	LinearLayout menuLayout;
	private  FragmentManager fragmentManager;
	private  FragmentTransaction fragmentTransaction;
	private Fragment[] mFragments;
	/**
	 * Static, so it is shared by every instance; the first back press sets it and a timer clears
	 * it two seconds later.
	 */
	private  static Boolean isExit =false;
	private   String TAG="MainActivity";
	private  ShareUtil shareUtil;
	private BaseApplication application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		 // init comes first because it sets the content view, menuLayout, fragmentManager,
		 // shareUtil and application that the later steps use.
		 init();
		 loadData();
		 craet_filePath();
		 update();
	}
	
	/**
	 * The folder is created only when missing, and mkdirs also creates any missing parent folders.
	 */
	private void craet_filePath() {
		String path = Environment.getExternalStorageDirectory()
				+ File.separator + "FangWangWang";
		File myCaptureFile = new File(path);
		if (!myCaptureFile.exists()) {
			myCaptureFile.mkdirs();
		}
	}
	
	/*
	 * 获取sess_id
	 */
	
	private void get_sessId(){
		String Url = "https://app.example/index.php?getSessId";
		StringRequest request = new StringRequest(Url,
				new Response.Listener<String>() {
			          @Override
			       public void onResponse(String response) {
				             // When check_response returns false the response is dropped and
				             // nothing is stored.
				             if (!LoginActivity_zhq.check_response(MainActivity.this, response)) return;
				             RequestBean requestBean = new Gson().fromJson(response, RequestBean.class);
				             // Only an err value of 0 stores the returned session id under
				             // AppConfig.SessId.
				             if(requestBean.getErr()==0){
				            	 shareUtil.SetContent(AppConfig.SessId, requestBean.getSess_id());
				             }
				    } 
				},
				new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
			          
		               }
			    });
		application.addToRequestQueue(request, TAG);
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_main);
		menuLayout = (LinearLayout) findViewById(R.id.main_menu_layout);
		// Indices 0 to 3 line up with the positions of the menu children, because showFragment
		// indexes this array by child position.
		mFragments = new Fragment[4];
		
		fragmentManager = getSupportFragmentManager();
		mFragments[0] = fragmentManager.findFragmentById(R.id.fragment_1);
		mFragments[1] = fragmentManager.findFragmentById(R.id.fragment_2);
		mFragments[2] = fragmentManager.findFragmentById(R.id.fragment_3);
		mFragments[3] = fragmentManager.findFragmentById(R.id.fragment_4);
		// Only fragment 0 stays visible at start; showFragment later replaces this transaction
		// with a fresh one on every switch.
		fragmentTransaction = fragmentManager.beginTransaction()
				.hide(mFragments[1])
				.hide(mFragments[2])
				.hide(mFragments[3]);
		fragmentTransaction.show(mFragments[0]).commit();
		shareUtil=new ShareUtil(this);
		application=(BaseApplication) getApplicationContext();
		
	}
	
	//判断是否升级
		private void update() {
			FinalHttp finalHttp = new FinalHttp();
			finalHttp.get("https://app.example/appapi.php/User/Version",
					new AjaxCallBack<Object>() {
						@Override
						public void onStart() {
							super.onStart();
							
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							// An empty body is ignored; a body that is not a JSON object with
							// string fields version and download throws inside the try, the trace
							// is printed and no dialog appears.
							if (t.toString().equals("")) {
							} else {
								try {
									
									String version = new JsonParser().parse(t.toString()).getAsJsonObject().get("version").getAsString();
									Log.i("json", "version:"+SystemHelper.getAppVersionName(MainActivity.this));
									String download = new JsonParser().parse(t.toString()).getAsJsonObject().get("download").getAsString();
									// This is a plain string comparison, so a server "1.2" against
									// an installed "1.2.0" counts as different, and a lower server
									// version also prompts.
									if (!version.equals(String.valueOf(SystemHelper.getAppVersionName(MainActivity.this)))) {
										showUpdateDialog(version,download); //显示更新对话框
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								

							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();

						}

					});
		}
		
		private void showUpdateDialog(String version_name,final String download){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("检测到有新版本，建议在wifi环境下载");
			builder.setTitle("是否更新？");
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// With storage present, the download address goes to AppUpgradeService as the
					// "download" extra; otherwise only a toast is shown.
					if (SystemHelper.hasSdcard()) { //如果手机有SDcard

						Intent intent = new Intent(MainActivity.this,AppUpgradeService.class);
						intent.putExtra("download", download);//传递下载路径给service
						startService(intent);

					} else {
						Toast.makeText(MainActivity.this, "请先插入SD卡，再更新", Toast.LENGTH_SHORT).show();

					}
					// Both branches close the dialog.
					dialog.dismiss();
				}
			});
			builder.setNegativeButton(
					"否",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}

	@Override
	public void loadData() {
		// Each menu child stores its position as its tag, so the listener can read back which
		// index was tapped; every child must be a LinearLayout or the cast throws.
		for (int i=0; i<menuLayout.getChildCount(); i++) {
			LinearLayout ll = (LinearLayout)menuLayout.getChildAt(i);
			ll.setTag(i);
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int c = (Integer) v.getTag();
					showFragment(c);
				}
			});
		}
	}
	/**
	 * One transaction shows the chosen fragment, hides all the others and sets the checked state
	 * of every item; for index 2, items 0, 1 and 3 are unchecked and hidden, item 2 is checked and
	 * shown, and a single commit applies it. Every child of a menu item must be a CheckedTextView.
	 */
	protected void showFragment(int index) {
		fragmentTransaction = fragmentManager.beginTransaction();
		for (int i=0; i<menuLayout.getChildCount(); i++) {
			LinearLayout ll = (LinearLayout)menuLayout.getChildAt(i);
			if (i == index){
				for (int j=0; j<ll.getChildCount(); j++) {
					((CheckedTextView)ll.getChildAt(j)).setChecked(true);
				}
				fragmentTransaction.show(mFragments[index]);
			}else{
				for (int j=0; j<ll.getChildCount(); j++) {
					((CheckedTextView)ll.getChildAt(j)).setChecked(false);
				}
				fragmentTransaction.hide(mFragments[i]);
			}
		}
		fragmentTransaction.commit(); 
	}
	
	

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	if(keyCode==KeyEvent.KEYCODE_BACK)
		exitBy2Click();
	return false;
}

  private void exitBy2Click() {
    // On the first press the flag is set and a Timer thread clears it after 2000 ms, then cancels
    // itself so the thread ends.
    if (isExit == false) {
       isExit =true; // 准备退出
      Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
      final Timer tExit = new Timer();
      tExit.schedule(new TimerTask() {
        @Override
        public void run() {
          isExit = false; // 取消退出
          tExit.cancel();
        }
      }, 2000); // 2秒后重置退出标记
    } else {
      // A second press inside the window clears the session id, user name and password, marks
      // isLogin as "logout", then finishes and ends the process with System.exit(0).
      ShareUtil shareUtil=new ShareUtil(this);
      shareUtil.SetContent(AppConfig.SessId, null);
	  shareUtil.SetContent(AppConfig.isLogin, "logout");
	  shareUtil.SetContent(AppConfig.UserName, null);
	  shareUtil.SetContent(AppConfig.UserPassWord, null);
      finish();
      System.exit(0);
}
    }
}
