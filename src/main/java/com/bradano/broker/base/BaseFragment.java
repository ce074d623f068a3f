/*
 * Abstract fragment that declares the same init and loadData pair as the activities. It forwards
 * its toast and loading-dialog helpers to BaseActivtiy's static versions, so fragments and
 * activities show them the same way.
 */
package com.bradano.broker.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bradano.broker.widget.LoadingDialog;

/**
 * BaseFragment基类, with the same helpers as BaseActivtiy.
 */
public abstract class BaseFragment extends Fragment {

	public abstract void init();

	public abstract void loadData();

	public static LoadingDialog loadingDialog(Context context, String msg) {
		return BaseActivtiy.loadingDialog(context, msg);
	}

	public static void showToast(Context context, String str) {
		BaseActivtiy.showToast(context, str);
	}
}
