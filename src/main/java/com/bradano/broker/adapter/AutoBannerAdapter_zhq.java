/*
 * Pager adapter that shows one image per drawable id, stretched to fill the page, and reuses a
 * recycled ImageView when RecyclingPagerAdapter offers one. The id list is held by reference, so
 * getCount and each bind see its current contents.
 */
package com.bradano.broker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradano.broker.widget.RecyclingPagerAdapter;

import java.util.List;

//轮播banner的Adapter: one page per drawable id of the list, read at each bind
public class AutoBannerAdapter_zhq extends RecyclingPagerAdapter {
	private final Context context;
	private final List<Integer> imagesId;

	public AutoBannerAdapter_zhq(Context context, List<Integer> imagesId) {
		this.context = context;
		this.imagesId = imagesId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(imagesId.get(position));
		return imageView;
	}

	@Override
	public int getCount() {
		return imagesId.size();
	}
}
