package com.renvoza.sudio5.playermixer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn and dragged vertically: the top of the bar is its max, the bottom 0.
 */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Width and height are passed swapped, so SeekBar lays its track out along the view's
		// height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The specs are swapped for SeekBar's measuring, and the result is swapped back for the
		// vertical view.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Rotating by -90 turns x upward. Shifting by -height brings the drawing back into the
		// view's bounds.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// Top is max. With max 100 and height 400, a touch at y 100 gives 100 - 25 = 75. A
				// touch above the top goes over max, and setProgress clamps it.
				setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
				// the thumb is placed from the size, so lay it out again
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				break;
			default:
				break;
		}
		return true;
	}
}
