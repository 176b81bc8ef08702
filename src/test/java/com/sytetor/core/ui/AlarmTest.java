/*
 * Walks the alarm screen of MainActivity through setting, reopening, firing and cancelling an
 * alarm under Robolectric. openAlarmScreen selects the nav item and returns the container
 * fragment's view, and text reads a TextView by id. The test expects 06:30 to be stored under
 * HOUR, MIN and ALARM_SET through SharedPrefsHelper and scheduled with AlarmManager. It then
 * expects the reopened screen to restore the locked picker, a fired alarm to start playback, and
 * the cancel click to undo all of it.
 */
package com.sytetor.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sytetor.core.AppTestBase;
import com.sytetor.core.R;
import com.sytetor.core.models.TrackState;
import com.sytetor.core.services.TrackManager;
import com.sytetor.core.ui.activities.MainActivity;
import com.sytetor.core.ui.views.NavView;
import com.sytetor.core.utils.SharedPrefsHelper;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

public class AlarmTest extends AppTestBase {

    private static View openAlarmScreen(MainActivity main) {
        NavView nav = main.findViewById(R.id.nav_view);
        nav.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_alarm));
        // Draining the looper applies the fragment transaction begun by the nav selection before
        // the container is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void alarmIsSetFiresAndIsCancelled() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = openAlarmScreen(main);
        // The clock shows one digit per TextView: at 7:05 the format gives 0705, which is compared
        // with tvCurH1, tvCurH2, tvCurM1 and tvCurM2 joined.
        String clock = String.format("%02d%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                Calendar.getInstance().get(Calendar.MINUTE));
        assertEquals(clock, text(screen, R.id.tvCurH1) + text(screen, R.id.tvCurH2)
                + text(screen, R.id.tvCurM1) + text(screen, R.id.tvCurM2));

        TimePicker picker = screen.findViewById(R.id.timePicker);
        picker.setCurrentHour(6);
        picker.setCurrentMinute(30);
        screen.findViewById(R.id.btnSet).performClick();

        assertEquals(6, SharedPrefsHelper.getInstance().getInt("HOUR", 0));
        assertEquals(30, SharedPrefsHelper.getInstance().getInt("MIN", 0));
        assertTrue(SharedPrefsHelper.getInstance().getBoolean("ALARM_SET"));
        assertFalse(picker.isEnabled());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The trigger must be the next 06:30: at 07:00 now it is about 23.5 hours ahead, tomorrow,
        // and never in the past.
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= 24 * 3600_000L);

        screen = openAlarmScreen(main);
        picker = screen.findViewById(R.id.timePicker);
        assertEquals(6, (int) picker.getCurrentHour());
        assertEquals(30, (int) picker.getCurrentMinute());
        assertFalse(picker.isEnabled());
        assertEquals("Cancel Alarm", text(screen, R.id.btnSet));

        // Sending the alarm's PendingIntent makes it fire; afterwards one alarm is still expected
        // to be scheduled.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TrackState.Update.Playing, TrackManager.getInstance().getCurrent().mUpdate);
        assertEquals(1, alarms.getScheduledAlarms().size());

        ((Button) screen.findViewById(R.id.btnSet)).performClick();
        // The click just before, on the button now labelled Cancel Alarm, is expected to drop the
        // schedule and the flag, unlock the picker and restore the label.
        assertNull(alarms.getNextScheduledAlarm());
        assertFalse(SharedPrefsHelper.getInstance().getBoolean("ALARM_SET"));
        assertTrue(picker.isEnabled());
        assertEquals("Set Alarm", text(screen, R.id.btnSet));
    }
}
