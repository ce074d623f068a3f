/*
 * Each holder inflates its row once and stores itself as the row's tag, so get can recover it from
 * a recycled row. getView looks a child up by id the first time and caches it in a SparseArray, so
 * later binds skip findViewById. setText and setImage use that cache; setImage hands the URL to
 * Universal Image Loader.
 */
package com.bradano.broker.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Row holder of AppAdapter_zhq: inflates the row once and caches its views by id. */
public class ViewHolder_zhq {
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private ViewHolder_zhq(Context context, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get depends on this tag, so any convertView passed to get must be a row inflated here.
		convertView.setTag(this);
	}

	/** The holder of a recycled row, or a new one with a freshly inflated row. */
	public static ViewHolder_zhq get(Context context, View convertView, ViewGroup parent, int layoutId) {
		return convertView == null ? new ViewHolder_zhq(context, parent, layoutId) : (ViewHolder_zhq) convertView.getTag();
	}

	public View getConvertView() {
		return convertView;
	}

	public View getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}

	public void setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
	}

	public void setImage(int viewId, String url) {
		// ImageLoader must be initialised before the first call, as BaseApplication.onCreate does.
		ImageLoader.getInstance().displayImage(url, (ImageView) getView(viewId));
	}
}
