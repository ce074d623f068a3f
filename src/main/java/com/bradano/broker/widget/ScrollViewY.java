package com.bradano.broker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that intercepts a gesture only while it moves mostly vertically, leaving horizontal
 * drags to its children.
 */
public class ScrollViewY extends ScrollView {

    View.OnTouchListener mGestureListener;
    private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());
    // Return false if we're scrolling in the x direction
    private boolean canScroll = true;

    public ScrollViewY(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lifting the finger or a cancelled gesture clears the lock, so the next gesture is judged
        // afresh.
        if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
            canScroll = true;
        }
        // Intercepts only when ScrollView wants to and the detector reports a vertical-leaning
        // move.
        return (super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev));
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // Once a move leans horizontal, e.g. dx 5 and dy 3, canScroll stays false until
            // ACTION_UP or ACTION_CANCEL; equal distances count as vertical.
            if(canScroll){
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    canScroll =  true;
                }else{
                    canScroll =  false;
                }
            }
            return canScroll;
        }

    }
}
