/*
 * Navigation drawer that maps each tapped menu item to a new fragment instance. It passes that
 * fragment, with the item's title, to the listener its host sets. In its constructor it registers
 * itself as its own item listener.
 */
package com.sytetor.core.ui.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.util.AttributeSet;
import android.view.MenuItem;

import com.sytetor.core.R;
import com.sytetor.core.ui.fragments.AlarmFragment;
import com.sytetor.core.ui.fragments.NoticesFragment;
import com.sytetor.core.ui.fragments.RadioPlayerFragment;
import com.sytetor.core.ui.interfaces.OnMenuOptionSelectedListener;

/**
 * The drawer's menu: each item hands its screen and title to the listener.
 */
public class NavView extends NavigationView implements NavigationView.OnNavigationItemSelectedListener {
    private OnMenuOptionSelectedListener mListener;

    public NavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNavigationItemSelectedListener(this);
    }

    public void setOnMenuOptionSelectedListener(OnMenuOptionSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        int id = item.getItemId();
        if (id == R.id.nav_alarm) {
            fragment = AlarmFragment.newInstance();
        } else if (id == R.id.nav_notices) {
            fragment = NoticesFragment.newInstance();
        } else {
            fragment = RadioPlayerFragment.newInstance();
        }
        setCheckedItem(id);
        // With no listener set yet, a tap only moves the checked mark.
        if (mListener != null) {
            mListener.loadMenuItem(fragment, item.getTitle().toString());
        }
        return true;
    }

    public int getDrawerGravity() {
        return GravityCompat.START;
    }
}
