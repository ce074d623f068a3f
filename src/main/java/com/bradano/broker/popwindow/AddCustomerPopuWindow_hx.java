/*
 * Popup with two choices and a close area, inflated from popwindow_addview at full width. Choosing
 * either option posts a message with what = 2 to the given handler, carrying "fromPhone" or
 * "fromNew" as obj, then closes the popup; the close area only dismisses it.
 */
package com.bradano.broker.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradano.broker.R;
import com.bradano.broker.base.BaseApplication;

import java.util.List;
import java.util.Map;

public class AddCustomerPopuWindow_hx extends PopupWindow implements View.OnClickListener{

	private LinearLayout container ;
	private Button remark_dismiss ;
	Activity context ;
	View view ;
	private BaseApplication application ;
	private Handler handler ;
	private TextView fromPhone ;
	private TextView fromNew ;
	private LinearLayout customer_dismiss ;
	
	public AddCustomerPopuWindow_hx(Activity context, final List<Map<String, String>> mList,Handler handler) {
		super(context);
		this.context = context ;
		view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popwindow_addview, null);
		this.handler = handler ;
		this.application = (BaseApplication) context.getApplicationContext() ;
		
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes key and touch focus while shown; the transparent drawable
		// gives it a background without painting over the layout's own look.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.popwindow_style);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);
		
		fromPhone = (TextView) view.findViewById(R.id.customer_fromPhone);
		fromPhone.setOnClickListener(this);
		
		fromNew = (TextView) view.findViewById(R.id.customer_fromNew);
		fromNew.setOnClickListener(this);
		
		customer_dismiss = (LinearLayout) view.findViewById(R.id.customer_dismiss);
		customer_dismiss.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference with separate ifs; a click on any other view does
		// nothing.
		if(v==fromPhone){
			// Both choices share what = 2, so the receiving handler must tell them apart by the
			// obj string.
			Message message = handler.obtainMessage();
			message.obj = "fromPhone" ;
			message.what = 2 ;
			handler.sendMessage(message);
			dismiss();
		}
		if(v==fromNew){
			Message message = handler.obtainMessage();
			message.obj = "fromNew" ;
			message.what = 2 ;
			handler.sendMessage(message);
			dismiss();
		}
		if(v==customer_dismiss){
			dismiss();
		}
	}

}
