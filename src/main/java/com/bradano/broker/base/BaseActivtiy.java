package com.bradano.broker.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Toast;

import com.bradano.broker.R;
import com.bradano.broker.widget.LoadingDialog;

/**
 * BaseActivtiy基类
 */
public abstract class BaseActivtiy extends FragmentActivity {
	/**
	 * 加载框
	 */
	public LoadingDialog loading_dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置不显示标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityManager.getInstance().addActivity(this);
	}

	/**
	 * 
	 * 方法名 : init<br>
	 * 方法功能 : 初始化activity<br>
	 * 参数 : <br>
	 * 返回类型 : void<br>
	 * 
	 * 初始化activity
	 */
	public abstract void init();

	/**
	 * 
	 * 方法名 : loadData<br>
	 * 方法功能 : 加载数据<br>
	 * 参数 : <br>
	 * 返回类型 : void<br>
	 * 
	 * 加载数据
	 */
	public abstract void loadData();


	public void onDialogStart() {
		// The dialog of an earlier call is reused, so a second call before onDialogEnd leaves no
		// dialog behind on screen.
		if (this.loading_dialog == null)
			this.loading_dialog = new LoadingDialog(this);
		this.loading_dialog.setText(getString(R.string.loading));
		this.loading_dialog.show();
	}

	public void onDialogEnd() {
		// Calling this before onDialogStart does nothing.
		if (loading_dialog != null)
			loading_dialog.dismiss();
	}

	/**
	 * 创建加载框（不显示）
	 * 
	 * @param context
	 * @param msg
	 * @return
	 */
	public static LoadingDialog loadingDialog(Context context, String msg) {
		// The dialog is returned without being shown; the caller decides when to show it.
		LoadingDialog loadDialog = new LoadingDialog(context);
		loadDialog.setText(msg);
		return loadDialog;
	}

	/**
	 * 
	 * 显示Toast
	 * @param context
	 * @param str
	 */
	public static void showToast(Context context, final String str) {
        // A null context or null text shows nothing, but empty text still shows a toast.
        if(context==null)
			return;
        if(str !=null)
            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().cancelPendingRequest(this);
	}
}
