/*
 * Popup listing mList through Tuan_WindowListAdapter; tapping a row sends the handler a what = 1
 * message whose Bundle holds that row's name and id, then closes the popup.
 */
package com.bradano.broker.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bradano.broker.R;
import com.bradano.broker.adapter.Tuan_WindowListAdapter;

import java.util.List;
import java.util.Map;

public class TuanListWindow_hx extends PopupWindow  {

	Activity context ;
	View view ;
	
	public TuanListWindow_hx(Activity context, final List<Map<String, String>> mList, final Handler handler, int width, int hight) {
		super(context);
		this.context = context ;
		view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.view_tuanlist_window, null);
		
		this.setContentView(view);
		// A size of 0 means wrap content and any other value is used as given in pixels, so width
		// 0 and hight 600 give a content-wide, 600-pixel-tall popup.
		if(width==0){
			this.setWidth(LayoutParams.WRAP_CONTENT);
		}else{
			this.setWidth(width);
		}
		if(hight==0){
			this.setHeight(LayoutParams.WRAP_CONTENT);
		}else{
			this.setHeight(hight);
		}
		
		// Focusable so taps and keys reach the list while the popup is open.
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x20000000);
		this.setBackgroundDrawable(dw);
		
		ListView listview = (ListView) view.findViewById(R.id.weindow_tuanlist);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.weindow_layout);
		Tuan_WindowListAdapter adapter = new Tuan_WindowListAdapter(context, mList);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int postion, long id) {
				Message message = handler.obtainMessage();
				Bundle bundle = new Bundle();
				// The clicked position indexes mList directly, so the adapter's rows must follow
				// mList's order; a map without a name or id key puts null into the Bundle.
				bundle.putString("name", mList.get(postion).get("name"));
				bundle.putString("id", mList.get(postion).get("id"));
				message.setData(bundle);
				message.what = 1 ;
				handler.sendMessage(message);
				dismiss();
			}
		});
	}
}
