/*
 * Shows group-buy estate listings in item_tuan rows: title, address, price per square metre,
 * number on sale, a promotion badge, a thumbnail, and the time between tuan_start and tuan_end.
 * promote_type picks the badge: "0" hides the promotion block, "1" shows an orange "惠" label and
 * "2" a green "独" label, each with promote_title. isTuan decides whether item_tuan_icon is shown.
 * GetTime turns the two millisecond timestamp strings into a year, month, day and hour difference.
 * getView writes it as text and hides it when no part is positive.
 */
package com.bradano.broker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradano.broker.R;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.bean.Tuan;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 团购楼盘列表的Adapter
 */
public class Tuan_TuanListAdapter extends BaseAdapter {

	private Context context;
	private List<Tuan> list = new ArrayList<Tuan>();
	/**
	 * Set by the constructor. True shows item_tuan_icon on every row, false hides it on every row.
	 */
	private boolean isTuan; // false为收藏

	public Tuan_TuanListAdapter(Context context,List<Tuan> list,boolean isTuan) {
		this.context = context;
		this.list=list;
		this.isTuan=isTuan;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Viewholder holder;
		// A new row inflates item_tuan and caches its views in a Viewholder tag. A recycled row
		// takes them back from the tag.
		if (convertView == null) {
			holder = new Viewholder();
			convertView = View.inflate(context, R.layout.item_tuan, null);
			holder.item_tuan_title = (TextView) convertView.findViewById(R.id.item_tuan_title);
			holder.item_tuan_location = (TextView) convertView.findViewById(R.id.item_tuan_location);
			holder.item_tuan_total_price = (TextView) convertView.findViewById(R.id.item_tuan_total_price);
			holder.item_tuan_sell_num = (TextView) convertView.findViewById(R.id.item_tuan_sell_num);
			holder.item_tuan_price = (TextView) convertView.findViewById(R.id.item_tuan_price);
			holder.item_tuan_sale = (TextView) convertView.findViewById(R.id.item_tuan_sale);
			holder.item_tuan_left_time = (TextView) convertView.findViewById(R.id.item_tuan_left_time);

			holder.item_tuan_pic = (ImageView) convertView.findViewById(R.id.item_tuan_pic);
			holder.item_tuan_icon=(ImageView) convertView.findViewById(R.id.item_tuan_icon);
			holder.item_tuan_sale_1=(TextView) convertView.findViewById(R.id.item_tuan_sale_1);
			holder.item_tuan_sale_layout=(LinearLayout) convertView.findViewById(R.id.item_tuan_sale_layout);
			convertView.setTag(holder);
		}else {
			holder=(Viewholder) convertView.getTag();
		}
		// The placeholder is replaced only for a non-null entry. A null entry returns the row with
		// whatever it last showed.
		Tuan mTuan=new Tuan();
		if (list.get(position)!=null) {
			mTuan=list.get(position);
			holder.item_tuan_title.setText(mTuan.getTitle());
			holder.item_tuan_location.setText(mTuan.getAddress());
			holder.item_tuan_price.setText(mTuan.getPrice()+"元/平米");
			//促销活动，0不促销，1为优惠，2未折扣
			if (mTuan.getPromote_type().equals("0")) {
				holder.item_tuan_sale_layout.setVisibility(View.GONE);
			} else {
				holder.item_tuan_sale_layout.setVisibility(View.VISIBLE);
			}
			if (mTuan.getPromote_type().equals("1")) {
				holder.item_tuan_sale.setText(mTuan.getPromote_title());
				holder.item_tuan_sale_1.setText("惠");
				holder.item_tuan_sale_1.setBackgroundColor(context.getResources().getColor(R.color.Orange));
				holder.item_tuan_sale.setTextColor(context.getResources().getColor(R.color.Orange));
			}
			if (mTuan.getPromote_type().equals("2")) {
				holder.item_tuan_sale.setText(mTuan.getPromote_title());
				holder.item_tuan_sale_1.setText("独");
				holder.item_tuan_sale_1.setBackgroundColor(context.getResources().getColor(R.color.Green));
				holder.item_tuan_sale.setTextColor(context.getResources().getColor(R.color.Green));
			}
			
		
			//加载缩略图
			ImageLoader imageLoader=ImageLoader.getInstance();
			// The thumbnail path is appended to the image host and loaded with the shared display
			// options.
			imageLoader.displayImage("http://img-host.example/" + mTuan.getThumb_img(),holder.item_tuan_pic, BaseApplication.options);

			if (isTuan) {
				holder.item_tuan_icon.setVisibility(View.VISIBLE);
			}else {
				holder.item_tuan_icon.setVisibility(View.GONE);
			}
			holder.item_tuan_sell_num.setText("在售"+mTuan.getTuan_count() +"套");
			
			
			//剩余时间
			String startTime=mTuan.getTuan_start();//开始时间
			String endTime=mTuan.getTuan_end();//结束时间
			// GetTime returns null when its parse throws ParseException. Non-numeric time strings
			// instead throw NumberFormatException from Long.valueOf, which GetTime does not catch.
			int[] GetTime=GetTime(startTime, endTime);
			String year="";
			String mouth="";
			String day="";
			String h="";

			// Only positive parts appear, each with its unit. For example, {0,2,5,3} renders as
			// "2月5日3小时" after the fixed prefix.
			if (GetTime[0]>0) {
				//大于年时
				 year=GetTime[0]+"年";
			}
			if (GetTime[1]>0) {
				//时间差大于月
				 mouth=GetTime[1]+"月";
			}
			if (GetTime[2]>0) {
				//时间差大于日
				 day=GetTime[2]+"日";
			}
			if (GetTime[3]>0) {
				//时间差大于小时
				 h=GetTime[3]+"小时";
			}
			holder.item_tuan_left_time.setText("距离活动时间还剩"+year.trim()+mouth.trim()+day.trim()+h.trim());
			
			// For example, a start and end less than an hour apart give {0,0,0,0}, which hides the
			// line.
			if (GetTime[0]<=0&&GetTime[1]<=0&&GetTime[2]<=0&&GetTime[3]<=0) {
				holder.item_tuan_left_time.setVisibility(View.GONE);
			} else {
				holder.item_tuan_left_time.setVisibility(View.VISIBLE);
			}
			
			
		}
		
		return convertView;
	}
	
	private class Viewholder {
		TextView item_tuan_title;//楼盘名称
		TextView item_tuan_location;//楼盘地址
		TextView item_tuan_total_price;//总价
		TextView item_tuan_sell_num;//在售套数
		TextView item_tuan_price;//均价
		TextView item_tuan_sale;//促销信息
		TextView item_tuan_left_time;//剩余时间
		ImageView item_tuan_pic;//缩略图
		ImageView item_tuan_icon;//报名标志
		TextView item_tuan_sale_1;
		LinearLayout item_tuan_sale_layout;
		

	}
	
	/******************************
	 * 获取时间差
	 * @param AdTime  开始时间戳
	 * @param endTime 结束时间戳
	 *@return  返回年、月、日、时的差值
	 */
	private int[] GetTime(String AdTime,String endTime){
		// Stays null if parsing fails, and that null is what gets returned.
		int[] time=null;
		try {
			SimpleDateFormat ADDformat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat Endformat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			// Both strings are read as epoch milliseconds. Formatting to second precision and
			// parsing back drops the milliseconds and uses the default time zone for both dates.
			Long ADDtime=Long.valueOf(AdTime);
			Long ENDtime=Long.valueOf(endTime);
			//时间戳转为字符串
			String add=ADDformat.format(ADDtime);
			String end=Endformat.format(ENDtime);
			
			//字符串解析为Date
			Date ADDdate=Endformat.parse(add);
			Date EndDate=Endformat.parse(end);
			
			//计算时间差，不足的一位向上一位借
			int y=EndDate.getYear()-ADDdate.getYear();
			int mo=EndDate.getMonth()-ADDdate.getMonth();
			int d=EndDate.getDate()-ADDdate.getDate();
			int h=EndDate.getHours()-ADDdate.getHours();
			int m=EndDate.getMinutes()-ADDdate.getMinutes();
			int s=EndDate.getSeconds()-ADDdate.getSeconds();
			// Minutes and seconds only decide whether one hour is borrowed; they are not part of
			// the result.
			if (m*60+s<0) h--;
			if (h<0) { h+=24; d--; }
			if (d<0) {
				Calendar month=Calendar.getInstance();
				month.setTime(ADDdate);
				// Borrowed days equal the length of the start date's month, read through
				// getActualMaximum.
				d+=month.getActualMaximum(Calendar.DAY_OF_MONTH);
				mo--;
			}
			if (mo<0) { mo+=12; y--; }
			
			time=new int[] { y, mo, d, h };
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return time;
		
		
		
	}

}
