/*
 * Shows a busy indicator with an optional message. The constructor inflates the loading layout and
 * finds the message and image views, show() attaches the frame animation to the image and starts
 * it, and dismiss() stops it once the window is closed.
 */
package com.bradano.broker.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.broker.R;

public class LoadingDialog extends Dialog {

    /**
     * Null until the first show(), which is why dismiss() checks for null before stopping it.
     */
    AnimationDrawable animationDrawable;
    ImageView mImageView;
    TextView mTextView;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_loading);
        setContentView(R.layout.ui_dialog_loading);
        //设置图片
        mTextView = (TextView) findViewById(R.id.loading_message);
        mImageView = (ImageView) findViewById(R.id.loading_image);
    }

    public void cancel() {
        super.cancel();
    }

    public void show() {

        super.show();
        mImageView.setBackgroundResource(R.anim.loading_animation);
        animationDrawable = (AnimationDrawable) mImageView.getBackground();
        animationDrawable.start();
        System.out.println(animationDrawable.getMinimumWidth());

    }

    public void dismiss() {
        super.dismiss();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    /**
     * Does nothing if the layout lacks the message view; otherwise it sets the text and forces the
     * label visible.
     */
    public void setText(String infomation) {
        if (mTextView != null) {
            mTextView.setText(infomation);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down events return false before Dialog's own touch handling sees them; every other
        // action goes to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        }
        return super.onTouchEvent(event);
    }


}
