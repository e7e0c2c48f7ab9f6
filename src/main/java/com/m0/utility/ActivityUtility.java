package com.m0.utility;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

/**
 * Lists and closes the running processes
 */
public class ActivityUtility {

	/**
	 * The running processes numbered from 1.
	 */
	public static String readActivities(Activity activity) {
		String result = "";
		int i = 1;
		for (RunningAppProcessInfo info : getProcesses(activity)) {
			result += i + " " + info.processName + "\n";
			i++;
		}
		return result;
	}

	/**
	 * Closes the process with that number in the list read out.
	 */
	public static String killProcess(Activity activity, int number) {
		String name = getProcesses(activity).get(number - 1).processName;
		return kill(activity, name);
	}

	/**
	 * Closes the first process whose name contains the given one.
	 */
	public static String killProcess(Activity activity, String name) {
		for (RunningAppProcessInfo info : getProcesses(activity)) {
			if (info.processName.contains(name)) {
				return kill(activity, info.processName);
			}
		}
		return "There is no activity called " + name;
	}

	private static List<RunningAppProcessInfo> getProcesses(Activity activity) {
		return ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
	}

	private static String kill(Activity activity, String name) {
		((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(name);
		return "Closed " + name;
	}
}
