package com.m0.android.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tells swipes up, down, left and right apart by where the touch went down and came up.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	// in pixels
	private static final int SWIPE_DISTANCE = 100;

	private float downX;
	private float downY;

	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = motionEvent.getX();
			downY = motionEvent.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dx = motionEvent.getX() - downX;
			float dy = motionEvent.getY() - downY;
			if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > SWIPE_DISTANCE) {
				if (dx > 0) {
					onSwipeRight();
				} else {
					onSwipeLeft();
				}
				return true;
			} else if (Math.abs(dy) > SWIPE_DISTANCE) {
				if (dy > 0) {
					onSwipeBottom();
				} else {
					onSwipeTop();
				}
				return true;
			}
			break;
		}
		// the view still gets its own touch handling
		return false;
	}

	public void onSwipeTop() {
	}

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	public void onSwipeBottom() {
	}
}
