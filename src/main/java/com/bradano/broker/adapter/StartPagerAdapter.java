/*
 * Builds the guide pages by boxing the int array into a new list, so later changes to the array do
 * not reach the pager.
 */
package com.bradano.broker.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Guide pages: one full-page image per drawable id. */
public class StartPagerAdapter extends AutoBannerAdapter_zhq {

	public StartPagerAdapter(Context context, int[] images) {
		super(context, toList(images));
	}

	/**
	 * Static because it runs as an argument of the super constructor call, before the instance
	 * exists.
	 */
	private static List<Integer> toList(int[] images) {
		List<Integer> list = new ArrayList<Integer>();
		for (int image : images) {
			list.add(image);
		}
		return list;
	}
}
