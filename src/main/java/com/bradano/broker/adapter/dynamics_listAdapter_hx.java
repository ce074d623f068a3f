/*
 * Binds a list of DynamicListBean records to feed rows and sends taps on each row's like and
 * comment counts to the two listeners given to the constructor. getView fills a recycled or newly
 * inflated row through ViewHolder: text fields, an avatar loaded by ImageLoader from a base URL
 * plus the record's path, content cut to 100 characters, a nested comment list, and a like line
 * that starts with an icon. updateListView swaps the backing list and redraws. A private helper
 * set (init_layout, addItemView, resetTextViewMarginsRight) lays tag strings into horizontal
 * LinearLayout rows, starting a new row when the measured text no longer fits the remaining width.
 */
package com.bradano.broker.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradano.broker.R;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.bean.DynamicListBean;
import com.bradano.broker.widget.MyListView;
import com.bradano.broker.widget.RefreshMoreListview;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class dynamics_listAdapter_hx extends BaseAdapter {

	private Context context;
	private OnZanclickListner onZanclickListner;
	private OnPingLunclickListner onPingLunclickListner;

	public static class ViewHolder {
		public TextView type, title, name, phone, buyNum, zan, time;
		public MyListView listview;
		public ImageView imgview;
		public TextView PinLun;
		public GridView gridView;
		private TextView container;
		public TextView adress;
		public TextView content, content_all;
	}

	/**
	 * Both listeners must be non-null before the like or comment views can be tapped, because the
	 * click handlers call them without a check.
	 */
	public dynamics_listAdapter_hx(Context context,
			List<DynamicListBean> datasList,
			OnZanclickListner onZanclickListner,
			OnPingLunclickListner onPingLunclickListner) {
		this.onZanclickListner = onZanclickListner;
		this.context = context;
		// A null list makes getCount throw, since the size is read directly.
		this.datasList = datasList;
		this.onPingLunclickListner = onPingLunclickListner;
	}

	private RefreshMoreListview listview;

	/**
	 * 更改数据源
	 * 
	 * @param list
	 */
	public void updateListView(List<DynamicListBean> list) {
		// The list is kept by reference, so later edits to it appear only after another
		// notifyDataSetChanged call.
		datasList = list;
		notifyDataSetChanged();
	}

	/**
	 * Java runs this initializer before the constructor body, so the list passed to the
	 * constructor replaces this empty default.
	 */
	private List<DynamicListBean> datasList = new ArrayList<DynamicListBean>();

	@Override
	public int getCount() {
		return datasList.size();
	}

	@Override
	public DynamicListBean getItem(int position) {
		return datasList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private String[] tags = { "刘一", "陈二", "刘一", "陈二", "刘一", "陈二", "刘一", "陈二",
			"孙七", "周八" };
	private boolean isget = false;
	private boolean isinit = false;
	int layoutrWidths = 0;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row and stored in the tag; recycled rows reuse the
		// holder, so every field below must be set again to avoid showing the previous record's
		// data.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_dynamics, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.adapter_dynamics_name);
			holder.listview = (MyListView) convertView
					.findViewById(R.id.adapter_dynamics_pinglun);
			holder.imgview = (ImageView) convertView
					.findViewById(R.id.adapter_dynamics_img);
			holder.zan = (TextView) convertView
					.findViewById(R.id.adapter_dynamics_zan);
			holder.PinLun = (TextView) convertView
					.findViewById(R.id.adapter_dynamics_pinlun);
			holder.gridView = (GridView) convertView
					.findViewById(R.id.adapter_dynamics_gridView);
			holder.container = (TextView) convertView
					.findViewById(R.id.adapter_dynamics_container);
			holder.adress = (TextView) convertView
					.findViewById(R.id.adapter_dynamics_adress);
			holder.content = (TextView) convertView
					.findViewById(R.id.adapter_dynamics_content);
			holder.content_all = (TextView) convertView
					.findViewById(R.id.adapter_dynamics_content_all);
			holder.time = (TextView) convertView
					.findViewById(R.id.adapter_dynamics_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.adress.setText(datasList.get(position).getTitle());
		holder.name.setText(datasList.get(position).getName());
		holder.time.setText(datasList.get(position).getHow());
		if (datasList.get(position).getHead_thumb() != null) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage("http://images.example/"
					+ datasList.get(position).getHead_thumb(),
					holder.imgview,BaseApplication.options);
		} else {
			// no avatar: a null uri cancels a pending load and clears the recycled row's image
			ImageLoader.getInstance().displayImage(null, holder.imgview, BaseApplication.options);
		}

		// For example, 150 characters of content show the first 100 plus "..." with content_all
		// visible; null or at most 100 characters show as is, and INVISIBLE keeps the row height
		// stable.
		if (datasList.get(position).getContent() != null
				&& datasList.get(position).getContent().length() > 100) {
			holder.content.setText(datasList.get(position).getContent()
					.substring(0, 100) + "...");
			holder.content_all.setVisibility(View.VISIBLE);
		} else {
			holder.content.setText(datasList.get(position).getContent());
			holder.content_all.setVisibility(View.INVISIBLE);
		}

		// Each comment becomes a map with the keys "content" and "name", and a new nested adapter
		// is built on every bind; a null comment list hides the nested view with GONE, while an
		// empty one leaves it visible with no rows.
		List<Map<String, String>> datasPinlun = new ArrayList<>();

		if (datasList.get(position).getCommond_list() != null) {
			for (int i = 0; i < datasList.get(position).getCommond_list()
					.size(); i++) {
				Map<String, String> map = new HashMap<>();
				map.put("content",
						datasList.get(position).getCommond_list().get(i)
								.getContent());
				map.put("name", datasList.get(position).getCommond_list()
						.get(i).getName());
				datasPinlun.add(map);
			}
			dynamics_pinglun_listAdapter_hx pinglun_listAdapter_hx = new dynamics_pinglun_listAdapter_hx(
					context, datasPinlun);
			holder.listview.setAdapter(pinglun_listAdapter_hx);
			holder.listview.setVisibility(View.VISIBLE);
		} else {
			holder.listview.setVisibility(View.GONE);
		}
		if (datasList.get(position).getLike_list() != null) {

			Bitmap b = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dynamic_list_good_2_ico);
			ImageSpan imgSpan = new ImageSpan(context, b);
			// The four characters of "icon" are covered by the image span (0 to 4), so only the
			// like icon is drawn in their place.
			SpannableString spanString = new SpannableString("icon");
			spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.container.setText(spanString);
			// Names are joined with spaces after the icon: likes by A and B give " A B "; an empty
			// like list leaves just the icon and one space.
			String appd = " ";
			for (int i = 0; i < datasList.get(position).getLike_list().size(); i++) {
				appd += datasList.get(position).getLike_list().get(i).getName()
						+ " ";
			}
			holder.container.append(appd);
		} else {
			// 复用的item不保留上一条的点赞列表
			holder.container.setText("");
		}

		holder.zan.setText(datasList.get(position).getLike_count());
		holder.PinLun.setText(datasList.get(position).getCommond_count());
		// The listener is replaced on every bind, so a recycled row reports the position it
		// currently shows instead of the one it was first created for.
		holder.zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onZanclickListner.onZanClik(position, v);
			}
		});
		holder.PinLun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPingLunclickListner.onPingLunClik(position, v);
			}
		});
		return convertView;
	}

	/**
	 * Called with the adapter position of the tapped row and the tapped view.
	 */
	public static interface OnZanclickListner {
		public void onZanClik(int postion, View view);
	}

	public static interface OnPingLunclickListner {
		public void onPingLunClik(int postion, View view);
	}

		/**
		 * Adapter indexes are mapped to ListView child indexes through the first visible position,
		 * e.g. item 7 with item 5 at the top is child 2; items above the visible range are skipped
		 * by the check.
		 */
		public void updateView(int itemIndex, ListView listView) {
			// 得到第一个可显示控件的位置，
			int visiblePosition = listView.getFirstVisiblePosition();
			if (itemIndex - visiblePosition >= 0) {
				View view = listView.getChildAt(itemIndex - visiblePosition);
				ViewHolder holder = new ViewHolder();
				holder.zan = (TextView) view
						.findViewById(R.id.adapter_dynamics_zan);
			}
		}

	/**
	 * 流式布局
	 * 
	 * @param objects
	 *            标签数据
	 * @param handler
	 * @param flowLayout
	 *            流式布局顶级容器
	 */
	private void init_layout(String[] objects, Handler handler,
			LinearLayout flowLayout) {
		// Available row width is the stored width minus the container's horizontal padding.
		int containerWidth = layoutrWidths - flowLayout.getPaddingRight()
				- flowLayout.getPaddingLeft();

		Log.i("json", "container:" + containerWidth + "");
		Activity activity = (Activity) context;
		LayoutInflater inflater = activity.getLayoutInflater();

		Paint paint = new Paint();

		TextView tagTextView = (TextView) inflater.inflate(
				R.layout.view_textview_tag_hx, null);

		// The tag view's left and right compound padding is added to each measured text width to
		// get the tag's full width.
		int itemPadding = tagTextView.getCompoundPaddingLeft()
				+ tagTextView.getCompoundPaddingRight();
		LinearLayout.LayoutParams tagLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tagLayoutParams.setMargins(0, 5, 5, 0);

		// 获取TextView默认的字体大小
		paint.setTextSize(tagTextView.getTextSize());

		// 生成第一个LinearLayout
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams1.setMargins(0, 5, 0, 5);
		linearLayout.setLayoutParams(layoutParams1);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		flowLayout.addView(linearLayout);
		float itemWidth;

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 5, 0, 0);
		// borderWidth tracks the space still free in the current row.
		int borderWidth = containerWidth;
		for (int i = 0; i < objects.length; i++) {
			String item = objects[i];
			itemWidth = paint.measureText(item) + itemPadding;

			// With containerWidth 300 and three tags of width 120: the first fits and leaves
			// (int)(300-120+0.5)-5 = 175, the second leaves 50, and the third does not fit, so a
			// new row starts with 300 and ends at 175.
			if (borderWidth > itemWidth) {
				// 动态判断当前放入item内容的总长度上否一行

				addItemView(inflater, linearLayout, tagLayoutParams, item);

			} else {
				// 如果放不下胡，就重新设置最后一个itemView的margin
				resetTextViewMarginsRight(flowLayout);

				// 并重新新建LinearLayout对象
				linearLayout = new LinearLayout(context);
				linearLayout.setLayoutParams(layoutParams);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				addItemView(inflater, linearLayout, tagLayoutParams, item);
				// The new row is appended below the existing ones in the flow container.
				flowLayout.addView(linearLayout);
				// 设置边框宽度
				borderWidth = containerWidth;

			}
			// 计算接下来一行的盛下的item内容总长度
			borderWidth = (int) (borderWidth - itemWidth + 0.5f) - 5;
		}
		// 重新设置最后一个TextView的margin值
		resetTextViewMarginsRight(linearLayout);

		Log.i("json", "container:" + flowLayout.getChildCount());
		// 得到流布局第一行
		LinearLayout layout = (LinearLayout) flowLayout.getChildAt(0);
		Log.i("json", "layout: " + layout.getChildCount());
	}

	/**
	 * 重新设置最后一个TextView的margin值
	 * 
	 * @param viewGroup
	 */
	private void resetTextViewMarginsRight(LinearLayout viewGroup) {

		// The group must have at least one child, otherwise getChildAt returns null and
		// setLayoutParams throws.
		View tempTextView = viewGroup.getChildAt(viewGroup.getChildCount() - 1);

		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0, 5, 5, 0);
		tempTextView.setLayoutParams(layoutParams2);
	}

	/**
	 * item布局填充文字以及设置相应事件
	 * 
	 * @param inflater
	 * @param linearLayout
	 * @param params
	 * @param text
	 */
	private void addItemView(LayoutInflater inflater,
			LinearLayout linearLayout, ViewGroup.LayoutParams params, String text) {
		// The tag is inflated without a parent, so its layout params come from the addView call
		// below.
		TextView tvItem = (TextView) inflater.inflate(
				R.layout.view_textview_tag_hx, null);
		tvItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		tvItem.setText(text);
		linearLayout.addView(tvItem, params);
	}
}
