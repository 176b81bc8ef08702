/*
 * Lets the user choose an alarm time or cancel the alarm. It stores the state through
 * SharedPrefsHelper under ALARM_SET, HOUR and MIN, and passes scheduling to AlarmReceiver. Four
 * digit views show the current time, refreshed once a minute by an Rx interval kept in
 * mDisposables. mIsAlarmSet, read in onCreate, decides whether the button sets or cancels and
 * whether the picker is locked.
 */
package com.sytetor.core.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sytetor.core.R;
import com.sytetor.core.services.alarm.AlarmReceiver;
import com.sytetor.core.utils.SharedPrefsHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class AlarmFragment extends BaseFragment {

    private final static String TAG = "AlarmFragment";

    @BindView(R.id.btnSet)
    Button mSetBtn;

    @BindView(R.id.tvCurH1)
    TextView mCurH1Tv;

    @BindView(R.id.tvCurH2)
    TextView mCurH2Tv;

    @BindView(R.id.tvCurM1)
    TextView mCurM1Tv;

    @BindView(R.id.tvCurM2)
    TextView mCurM2Tv;

    @BindView(R.id.timePicker)
    TimePicker mTimePicker;

    /**
     * Reused for every time reading; updateClock resets it to now, so other readers get the time
     * of the latest refresh.
     */
    private Calendar mCalendar;
    /**
     * Mirrors the stored ALARM_SET flag and is kept in step with it on every click.
     */
    private boolean mIsAlarmSet;

    public static AlarmFragment newInstance() {
        return new AlarmFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIsAlarmSet = SharedPrefsHelper.getInstance().getBoolean("ALARM_SET");

        mCalendar = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_alarm, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // The picker defaults to the current time; both values are replaced by the stored alarm
        // time when one exists.
        int prevHrs = mCalendar.get(Calendar.HOUR_OF_DAY);
        int prevMin = mCalendar.get(Calendar.MINUTE);

        //set the clock on the top
        updateClock();

        // A stored alarm is shown and locked, so the user must cancel it before picking a new
        // time.
        if (mIsAlarmSet) {
            prevHrs = SharedPrefsHelper.getInstance().getInt("HOUR", 0);
            prevMin = SharedPrefsHelper.getInstance().getInt("MIN", 0);
            mSetBtn.setText(getResources().getString(R.string.Cancel_Alarm));
            mTimePicker.setEnabled(false);
        }

        mTimePicker.setCurrentHour(prevHrs);
        mTimePicker.setCurrentMinute(prevMin);

        //refresh the clock every minute
        mDisposables.add(Observable.interval(1, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    updateClock();
                }));
    }

    @OnClick(R.id.btnSet)
    public void setAlarmClicked() {
        if (mIsAlarmSet) {
            AlarmReceiver.cancelAlarm(getContext());
            mSetBtn.setText(getResources().getString(R.string.Set_Alarm));
            mTimePicker.setEnabled(true);
            mIsAlarmSet = false;
            SharedPrefsHelper.getInstance().setBoolean("ALARM_SET", false);
            // Resets the picker to the time of the last clock refresh, which can be up to a minute
            // old.
            mTimePicker.setCurrentHour(mCalendar.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setCurrentMinute(mCalendar.get(Calendar.MINUTE));
        } else {
            // The picker reports hours as 0 to 23 whatever its display mode, matching HOUR_OF_DAY
            // used elsewhere.
            int hours = mTimePicker.getCurrentHour();
            int minutes = mTimePicker.getCurrentMinute();

            mSetBtn.setText(getResources().getString(R.string.Cancel_Alarm));
            mTimePicker.setEnabled(false);
            mIsAlarmSet = true;

            SharedPrefsHelper.getInstance().setInt("HOUR", hours);
            SharedPrefsHelper.getInstance().setInt("MIN", minutes);

            AlarmReceiver.setAlarm(getContext(), hours, minutes);

            // ALARM_SET is written last, after the time is stored and the alarm scheduled.
            SharedPrefsHelper.getInstance().setBoolean("ALARM_SET", true);
        }
    }

    /**
     * Splits hours and minutes into two zero-padded digits; 9:05 gives "9" and "5", shown as 0 9 0
     * 5, while 14:30 gives 1 4 3 0.
     */
    private void updateClock() {
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        String sHour = String.valueOf(mCalendar.get(Calendar.HOUR_OF_DAY));
        String sMinutes = String.valueOf(mCalendar.get(Calendar.MINUTE));
        mCurH1Tv.setText(sHour.length() == 1 ? "0" : sHour.substring(0, 1));
        mCurH2Tv.setText(sHour.length() == 1 ? sHour : sHour.substring(1, 2));
        mCurM1Tv.setText(sMinutes.length() == 1 ? "0" : sMinutes.substring(0, 1));
        mCurM2Tv.setText(sMinutes.length() == 1 ? sMinutes : sMinutes.substring(1, 2));
    }
}
