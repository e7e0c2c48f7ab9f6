package com.m0.hal9000;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Detects a shake on the accelerometer: several strong movements, each within half a second of
 * the last.
 */
public class ShakeListener implements SensorEventListener {

	// in multiples of gravity
	private static final float FORCE_THRESHOLD = 2.0f;
	private static final int SHAKE_TIMEOUT = 500;
	private static final int SHAKE_COUNT = 3;

	public interface OnShakeListener {
		public void onShake();
	}

	private SensorManager mSensorManager;
	private OnShakeListener mShakeListener;
	private long mLastForce;
	private int mShakeCount;

	public ShakeListener(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		resume();
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mShakeListener = listener;
	}

	public void resume() {
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	public void pause() {
		mSensorManager.unregisterListener(this);
	}

	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float force = (float) Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		if (force > FORCE_THRESHOLD) {
			long now = SystemClock.uptimeMillis();
			if (now - mLastForce > SHAKE_TIMEOUT) {
				mShakeCount = 0;
			}
			mLastForce = now;
			if (++mShakeCount >= SHAKE_COUNT) {
				mShakeCount = 0;
				if (mShakeListener != null) {
					mShakeListener.onShake();
				}
			}
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
