/*
 * Collects a new password twice and hands it to a listener only when both entries match. The
 * constructor inflates the layout, sets the title and routes both buttons to onClick. Cancel
 * dismisses. Confirm trims both fields and checks that the first is non-empty. It then compares
 * the two and either calls the listener with the password or shows a mismatch toast, without
 * dismissing the dialog.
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

public class ModityPasswordDialog extends Dialog implements View.OnClickListener{

	TextView modify_password_dialog_title;
    EditText modify_password_dialog_input,modify_password_dialog_input_confirm;
	Button modify_password_dialog_cancel,modify_password_dialog_confirm;
	ModityPasswordListener  moditypasswordListener;
	Context context;
	/**
	 * Last values read on confirm; data is set only once the two entries match.
	 */
	String data,password,password_confirm;

	public ModityPasswordDialog(Context context, ModityPasswordListener listener, String title ){
		super(context,R.style.dialog_loading);
		setContentView(R.layout.modify_password_dialog);

		modify_password_dialog_title= (TextView) findViewById(R.id.modify_password_dialog_title);
		modify_password_dialog_input= (EditText) findViewById(R.id.modify_password_dialog_input);
		modify_password_dialog_input_confirm= (EditText) findViewById(R.id.modify_password_dialog_input_confirm);
		modify_password_dialog_cancel  = (Button) findViewById(R.id.modify_password_dialog_cancel);
		modify_password_dialog_confirm = (Button) findViewById(R.id.modify_password_dialog_confirm);

		moditypasswordListener = listener;
		this.context = context;
		modify_password_dialog_title.setText(title);

		modify_password_dialog_cancel.setOnClickListener(this);
		modify_password_dialog_confirm.setOnClickListener(this);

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
		if(v.getId() == R.id.modify_password_dialog_cancel){
			dismiss();
		}else if(v.getId() == R.id.modify_password_dialog_confirm){
			password = modify_password_dialog_input.getText().toString().trim();
			password_confirm = modify_password_dialog_input_confirm.getText().toString().trim();
			// Only the first entry is tested for emptiness; an empty confirmation after a
			// non-empty first entry falls through to the mismatch toast.
			if(password.length()>0){
				// The comparison runs after trimming, so "abc " and "abc" count as equal.
				if(password.equals(password_confirm)){
					data = password;
                    moditypasswordListener.onClick(data);
				}else{
					Toast.makeText(context, "密码输入不一致", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
			}

		}
	}

	public  interface ModityPasswordListener{
		public void onClick(String password);
	}
}
