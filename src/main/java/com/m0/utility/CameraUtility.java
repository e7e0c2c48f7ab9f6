package com.m0.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.provider.MediaStore;
import android.util.Log;

/**
 * Interface to the camera app and the torch
 */
public class CameraUtility {

	public static void open(Activity activity) {
		activity.startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
	}

	/**
	 * Opens the camera app on the camera facing that way, e.g. Camera.CameraInfo.CAMERA_FACING_FRONT
	 */
	public static void open(Activity activity, int facing) {
		Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		intent.putExtra("android.intent.extras.CAMERA_FACING", facing);
		activity.startActivity(intent);
	}

	/**
	 * Turns the torch of the first camera on when on is true and off otherwise.
	 */
	public static void turnFlashLight(Context context, boolean on) {
		CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
		try {
			cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], on);
		} catch (CameraAccessException e) {
			Log.e("CameraUtility", "Torch not available", e);
		}
	}
}
