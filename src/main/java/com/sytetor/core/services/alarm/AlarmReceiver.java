/*
 * Runs the daily wake-up alarm. setAlarm schedules one exact broadcast to this receiver. When it
 * fires, onReceive starts the radio stream and, if the saved switch is still on, schedules the
 * next one from the saved hour and minute. cancelAlarm removes the pending broadcast. All three
 * use the same PendingIntent, with request code 0 and the same target, so a new alarm replaces the
 * old one instead of adding a second.
 */
package com.sytetor.core.services.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytetor.core.models.TrackState;
import com.sytetor.core.services.TrackManager;
import com.sytetor.core.utils.SharedPrefsHelper;

import java.util.Calendar;

/**
 * The wake-up alarm: it plays the station when it fires, and is set again for the next day while
 * the alarm stays on ("ALARM_SET").
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TrackManager.getInstance().requestTrackChange(TrackState.createRadioAction(TrackState.Action.Play));

        if (SharedPrefsHelper.getInstance().getBoolean("ALARM_SET")) {
            setAlarm(context, SharedPrefsHelper.getInstance().getInt("HOUR", 0), SharedPrefsHelper.getInstance().getInt("MIN", 0));
        }
    }

    /**
     * Schedules the next hours:minutes, today if that is still ahead, else tomorrow.
     */
    public static void setAlarm(Context context, int hours, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time already reached moves to tomorrow. At 07:30:20, a request for 07:30 becomes 07:30
        // the next day, because seconds and milliseconds are zeroed and the check uses <=.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), getAlarmIntent(context));
    }

    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = getAlarmIntent(context);
        alarmManager.cancel(alarmIntent);
        alarmIntent.cancel();
    }

    private static PendingIntent getAlarmIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
