/*
 * ImageView that passes every touch to a GestureDetector and reports single taps to the one
 * registered listener; it does no scaling or panning itself.
 */
package com.galbevio.view.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 图片浏览控件, 单击时通知OnSingleTapListener
 */
public class MatrixImageView extends ImageView {
	private OnSingleTapListener singleTapListener;
	private GestureDetector gestureDetector;

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// onTouchEvent returns this value for ACTION_DOWN; returning false would make the
				// view drop the rest of the gesture, so no tap would ever be seen.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Null until setOnSingleTapListener is called; taps before then are consumed with
				// no effect.
				if (singleTapListener != null) {
					singleTapListener.onSingleTap();
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches never reach ImageView's own handling, so a plain OnClickListener set on this
		// view would not fire.
		return gestureDetector.onTouchEvent(event);
	}

	public void setOnSingleTapListener(OnSingleTapListener listener) {
		singleTapListener = listener;
	}

	public interface OnSingleTapListener {
		void onSingleTap();
	}
}
