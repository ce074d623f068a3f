/*
 * Shows a title and a text value in a TextView with cancel and confirm buttons, and reports
 * confirmation to a listener from the caller. The constructor inflates the layout, fills both text
 * views and routes both button clicks to onClick. Cancel only dismisses. Confirm checks that the
 * shown text is non-blank and then calls the listener with the fixed string "yes" rather than the
 * text, without dismissing the dialog. A static helper builds a separate exit-confirmation alert.
 */
package com.bradano.broker.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.broker.R;

public class ModityCheckTextDialog extends Dialog implements View.OnClickListener{

	TextView modify_text_dialog_title;
	TextView modify_text_dialog_input;
	Button modify_text_dialog_cancel,modify_text_dialog_confirm;
	ModityTextListener  moditytextListener;
	Context context;
	/**
	 * Holds the trimmed text from the last confirm click; the constructor's data argument goes
	 * straight into the view, not into this field.
	 */
	String data;

	public ModityCheckTextDialog(Context context, ModityTextListener listener, String title , String data){
		super(context,R.style.dialog_loading);
		setContentView(R.layout.modify_check_dialog);

		modify_text_dialog_title= (TextView) findViewById(R.id.modify_text_dialog_title);
		modify_text_dialog_input= (TextView) findViewById(R.id.modify_text_dialog_input);
		modify_text_dialog_cancel  = (Button) findViewById(R.id.modify_text_dialog_cancel);
		modify_text_dialog_confirm = (Button) findViewById(R.id.modify_text_dialog_confirm);

		moditytextListener = listener;
		this.context = context;
		modify_text_dialog_title.setText(title);
		modify_text_dialog_input.setText(data);

		modify_text_dialog_cancel.setOnClickListener(this);
		modify_text_dialog_confirm.setOnClickListener(this);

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
		if(v.getId() == R.id.modify_text_dialog_cancel){
			dismiss();
		}else if(v.getId() == R.id.modify_text_dialog_confirm){
			// Because of the trim, text of only spaces such as "  " has length 0 and shows the
			// prompt toast instead of calling the listener.
			data = modify_text_dialog_input.getText().toString().trim();
			if(data.length()>0){
				moditytextListener.onClick("yes"); 
			}else{
				Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Both buttons only dismiss the alert, so the choice is reported nowhere; the method shares no
	 * state with any dialog instance.
	 */
	public static  void Chosedialog(Context context)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	public  interface ModityTextListener{
		public void onClick(String text);
	}
}
