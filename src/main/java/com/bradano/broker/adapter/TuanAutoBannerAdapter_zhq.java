/*
 * Supplies pages to a RecyclingPagerAdapter carousel from a list of relative image paths. Each
 * page is a full-size ImageView built in code, and the shared ImageLoader fills it from the image
 * host. When built with isBanner false, tapping any page opens ImageBrowserAcitvity with every
 * path as the "imgUrl" string array. Banner pages get no click handler.
 */
package com.bradano.broker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradano.broker.activity.ImageBrowserAcitvity;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.widget.RecyclingPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

//轮播banner的Adapter
public class TuanAutoBannerAdapter_zhq extends RecyclingPagerAdapter{
	private List<String> imagesId;
	private Context context;
	private boolean isBanner=true;
	
	public TuanAutoBannerAdapter_zhq(Context context,List<String> imagesId,boolean isBanner){
		this.context=context;
		this.imagesId=imagesId;
		this.isBanner=isBanner;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		ViewHolder holder;
        // No layout is inflated: the holder's ImageView is itself the page, and it is tagged with
        // its own holder for reuse.
        if (convertView == null) {
            holder = new ViewHolder(context);
            convertView = holder.imageView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        ImageLoader imageLoader = ImageLoader.getInstance();
        // A null path skips loading for that page.
        if (imagesId.get(position)!=null) {
        	imageLoader.displayImage("http://img-host.example/" + imagesId.get(position), holder.imageView, BaseApplication.options);
		}
		//如果不为banner图片，则点击图片放大
		if (!isBanner) {
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//全屏浏览图片
					String[] imgUrl=new String[imagesId.size()];
					for (int i = 0; i < imgUrl.length; i++) {
						imgUrl[i]=imagesId.get(i);
					}
					Intent intent=new Intent(context, ImageBrowserAcitvity.class);
					intent.putExtra("imgUrl", imgUrl);
					context.startActivity(intent);
				}
			});
		}
		
		return convertView;
	}

	@Override
	public int getCount() {
		return imagesId.size();
	}
	
	private static class ViewHolder {
		ImageView imageView;

		public ViewHolder(Context context) {
			imageView = new ImageView(context);
			// FIT_XY stretches the image to fill the page whatever its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
		}
	}
}
