/*
 * Lets the user pick one of two options, tracked as the string "0" or "1", and reports the pick on
 * confirm. The constructor sets the title and marks the option matching the value passed in by
 * swapping two background drawables on the images. A click on either option box repeats that swap
 * and updates the stored value. Cancel dismisses, and confirm sends the current value to the
 * listener without dismissing.
 */
package com.bradano.broker.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.broker.R;

public class ModitySelectDialog extends Dialog implements View.OnClickListener{

    TextView modify_select_dialog_title;
    FrameLayout modify_select_dialog_one_box,modify_select_dialog_two_box;
    ImageView modify_select_dialog_one_image,modify_select_dialog_two_image;
    Button modify_radio_dialog_cancel,modify_radio_dialog_confirm;
    ModitySelectListener  modityselectListener;
    Context context;

    /**
     * Current selection, "0" for the first box and "1" for the second; it starts as the
     * constructor's data argument.
     */
    String Data;


    public ModitySelectDialog(Context context, ModitySelectListener listener,String title,String data){
        super(context,R.style.dialog_loading);
        setContentView(R.layout.modify_select_dialog);
        modify_select_dialog_title= (TextView) findViewById(R.id.modify_select_dialog_title);
        modify_select_dialog_one_box = (FrameLayout) findViewById(R.id.modify_select_dialog_one_box);
        modify_select_dialog_one_image = (ImageView) findViewById(R.id.modify_select_dialog_one_image);
        modify_select_dialog_two_box = (FrameLayout) findViewById(R.id.modify_select_dialog_two_box);
        modify_select_dialog_two_image = (ImageView) findViewById(R.id.modify_select_dialog_two_image);
        modify_radio_dialog_cancel = (Button) findViewById(R.id.modify_radio_dialog_cancel);
        modify_radio_dialog_confirm = (Button) findViewById(R.id.modify_radio_dialog_confirm);

        modityselectListener = listener;
        this.context = context;
        Data= data;
        modify_select_dialog_title.setText(title);
        // Data must be non-null here. Any value other than "0" or "1" leaves both images with
        // their layout backgrounds and reaches the listener unchanged unless a box is clicked
        // first.
        if(Data.equals("0")){
            modify_select_dialog_one_image.setBackgroundResource(R.drawable.address_list_right_image); //当前位置image为选中
            modify_select_dialog_two_image.setBackgroundResource(R.drawable.address_list_right_image_2);
        }else if(Data.equals("1")){
            modify_select_dialog_one_image.setBackgroundResource(R.drawable.address_list_right_image_2);
            modify_select_dialog_two_image.setBackgroundResource(R.drawable.address_list_right_image); //当前位置image为选中
        }

        modify_select_dialog_one_box.setOnClickListener(this);
        modify_select_dialog_two_box.setOnClickListener(this);
        modify_radio_dialog_cancel.setOnClickListener(this);
        modify_radio_dialog_confirm.setOnClickListener(this);

    }

    /**
     * Down events return false before Dialog's own touch handling sees them; other actions are
     * passed on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Each box click gives the chosen image the selected drawable and the other one the
        // unselected drawable, so exactly one option appears chosen after any click.
        if(v.getId() == R.id.modify_select_dialog_one_box){
            modify_select_dialog_one_image.setBackgroundResource(R.drawable.address_list_right_image); //当前位置image为选中
            modify_select_dialog_two_image.setBackgroundResource(R.drawable.address_list_right_image_2);
            Data = "0";
        }else if(v.getId() == R.id.modify_select_dialog_two_box){
            modify_select_dialog_one_image.setBackgroundResource(R.drawable.address_list_right_image_2);
            modify_select_dialog_two_image.setBackgroundResource(R.drawable.address_list_right_image); //当前位置image为选中
            Data = "1";
        } else if (v.getId() == R.id.modify_radio_dialog_cancel){
            dismiss();
        } else if (v.getId() == R.id.modify_radio_dialog_confirm){
            // Sends whatever Data holds, e.g. "1" after the second box was tapped, even when it
            // equals the starting value.
            modityselectListener.onClick(Data);
        }
    }

    public  interface ModitySelectListener{
        public void onClick(String myselect);
    }


}
