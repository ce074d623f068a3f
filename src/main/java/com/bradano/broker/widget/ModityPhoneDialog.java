/*
 * Edits a phone number filled in by the caller and passes it to a listener only if its trimmed
 * length is 11 or 8 characters. Cancel dismisses. Confirm reads the field and shows one toast for
 * empty input and another for any other length, leaving the dialog open in every case.
 */
package com.bradano.broker.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.broker.R;

public class ModityPhoneDialog extends Dialog implements View.OnClickListener{

	TextView modify_phone_dialog_title;
	EditText modify_phone_dialog_input;
	Button modify_phone_dialog_cancel,modify_phone_dialog_confirm;
	ModityPhoneListener  modityphoneListener;
	Context context;
	/**
	 * Overwritten with the trimmed field text on each confirm; the constructor argument of the
	 * same name only fills the field.
	 */
	String data;

	public ModityPhoneDialog(Context context, ModityPhoneListener listener, String title , String data){
		super(context,R.style.dialog_loading);
		setContentView(R.layout.modify_phone_dialog);

		modify_phone_dialog_title= (TextView) findViewById(R.id.modify_phone_dialog_title);
		modify_phone_dialog_input= (EditText) findViewById(R.id.modify_phone_dialog_input);

		modify_phone_dialog_cancel  = (Button) findViewById(R.id.modify_phone_dialog_cancel);
		modify_phone_dialog_confirm = (Button) findViewById(R.id.modify_phone_dialog_confirm);

		modityphoneListener = listener;
		this.context = context;
		modify_phone_dialog_title.setText(title);
		modify_phone_dialog_input.setText(data);

		modify_phone_dialog_cancel.setOnClickListener(this);
		modify_phone_dialog_confirm.setOnClickListener(this);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			return false;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.modify_phone_dialog_cancel){
			dismiss();
		}else if(v.getId() == R.id.modify_phone_dialog_confirm){
			data = modify_phone_dialog_input.getText().toString().trim();
			if(data.length()>0){
				// Only the length is checked, not the characters, so "1234567a" with 8 characters
				// passes, while a 10-digit entry is rejected.
				if(data.length()==11||data.length()==8){
					modityphoneListener.onClick(data);
				}else{
					Toast.makeText(context, "请输入正确的号码", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, "请输入号码", Toast.LENGTH_SHORT).show();
			}

		}
	}



	public  interface ModityPhoneListener{
		public void onClick(String phone);
	}
}
