/*
 * Pages through a set of image paths, one TouchableImageView per page, each loaded by ImageLoader
 * from a base URL plus the path. Pages are built on demand in instantiateItem and kept in an array
 * indexed by position so destroyItem can remove that exact view.
 */
package com.bradano.broker.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bradano.broker.widget.TouchableImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class imageBroswerAdapter extends PagerAdapter {

	private Context context;
	private ViewTreeObserver viewTreeObserver;

	private TouchableImageView[] imageViews = null;
	private int state_height;

	private String[] imgUrl;

	public imageBroswerAdapter(Context context, String[] imgURl) {
		super();
		this.context = context;
		// The view array is sized to the path count; a null array throws here.
		imageViews = new TouchableImageView[imgURl.length];
		this.imgUrl = imgURl;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page's key object is its view.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(imageViews[position]);

	}

	@Override
	public int getCount() {
		return imgUrl.length;
	}

	/**
	 * Wraps a position into range, e.g. position 7 with 3 paths gives 1; an empty array throws on
	 * division by zero.
	 */
	private int getCurrentPosition(int position) {
		return position % imgUrl.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		TouchableImageView imageView = new TouchableImageView(context);

		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage("http://images.example/" + imgUrl[position],
				imageView);

		viewTreeObserver = imageView.getViewTreeObserver();
		// Stored before it is added so destroyItem can later find it by position.
		imageViews[position] = imageView;
		container.addView(imageViews[position]);
		return imageViews[position];
	}

}
