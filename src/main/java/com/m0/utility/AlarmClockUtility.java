package com.m0.utility;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads the alarm clock
 */
public class AlarmClockUtility {

	public static String readAlarms(Activity activity) {
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		AlarmManager.AlarmClockInfo next = alarmManager.getNextAlarmClock();
		if (next == null) {
			return "There is no alarm set";
		}
		SimpleDateFormat formatter = new SimpleDateFormat("EEEE 'at' HH:mm");
		return "The next alarm is on " + formatter.format(new Date(next.getTriggerTime()));
	}
}
