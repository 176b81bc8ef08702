/*
 * Wires AlarmFragment's views for ButterKnife. The constructor finds each required view in source,
 * casts it into the fragment's field and sets a debounced click listener on btnSet that calls
 * setAlarmClicked, and unbind reverses this. A missing or wrongly typed view throws, with the
 * given description in the message.
 */
package com.sytetor.core.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytetor.core.R;

public class AlarmFragment_ViewBinding implements Unbinder {
  private AlarmFragment target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View btnSetView;

  @UiThread
  public AlarmFragment_ViewBinding(final AlarmFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnSet, "field 'mSetBtn' and method 'setAlarmClicked'");
    target.mSetBtn = Utils.castView(view, R.id.btnSet, "field 'mSetBtn'", Button.class);
    btnSetView = view;
    // The debouncing listener ignores rapid repeat clicks, so one quick double tap does not set
    // and then cancel the alarm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAlarmClicked();
      }
    });
    target.mCurH1Tv = Utils.findRequiredViewAsType(source, R.id.tvCurH1, "field 'mCurH1Tv'", TextView.class);
    target.mCurH2Tv = Utils.findRequiredViewAsType(source, R.id.tvCurH2, "field 'mCurH2Tv'", TextView.class);
    target.mCurM1Tv = Utils.findRequiredViewAsType(source, R.id.tvCurM1, "field 'mCurM1Tv'", TextView.class);
    target.mCurM2Tv = Utils.findRequiredViewAsType(source, R.id.tvCurM2, "field 'mCurM2Tv'", TextView.class);
    target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'mTimePicker'", TimePicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmFragment target = this.target;
    // A second unbind throws, since target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSetBtn = null;
    target.mCurH1Tv = null;
    target.mCurH2Tv = null;
    target.mCurM1Tv = null;
    target.mCurM2Tv = null;
    target.mTimePicker = null;

    // Detaching the listener stops the button from holding a reference to the fragment.
    btnSetView.setOnClickListener(null);
    btnSetView = null;
  }
}
