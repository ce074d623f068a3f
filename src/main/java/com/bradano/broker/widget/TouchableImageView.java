package com.bradano.broker.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that a pinch zooms and a one-finger drag moves. The first touch takes over the
 * current scale type's placement as the starting matrix.
 */
public class TouchableImageView extends ImageView {
	private final Matrix matrix = new Matrix();
	private float lastX, lastY;
	private final ScaleGestureDetector scaleDetector;

	public TouchableImageView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		scaleDetector.onTouchEvent(event);
		int pointer = 0;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Go on from the finger that stays down.
			pointer = event.getActionIndex() == 0 ? 1 : 0;
			break;
		}
		lastX = event.getX(pointer);
		lastY = event.getY(pointer);
		setImageMatrix(matrix);
		return true;
	}
}
