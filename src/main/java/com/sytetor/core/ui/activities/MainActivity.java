/*
 * Hosts the app's main screen. It binds the toolbar, the optional navigation drawer and the advert
 * header from activity_main, and swaps fragments into fragment_container when the nav view reports
 * a choice through OnMenuOptionSelectedListener. It registers itself as a lifecycle observer, so
 * its annotated methods pass resume and pause on to the cast player and, on destroy, may stop
 * radio playback and dispose subscriptions. A RadioStationHelper subscription selects the radio
 * player item whenever a station change is emitted. ChromeCastHelper.isCastEnabled decides both
 * whether mChromeCastPlayer is set and whether the cast menu is built.
 */
package com.sytetor.core.ui.activities;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.sytetor.core.R;
import com.sytetor.core.models.TrackState;
import com.sytetor.core.services.ChromeCastPlayer;
import com.sytetor.core.services.RadioStationHelper;
import com.sytetor.core.services.TrackManager;
import com.sytetor.core.ui.interfaces.OnMenuOptionSelectedListener;
import com.sytetor.core.ui.views.AdvertHeaderView;
import com.sytetor.core.ui.views.NavView;
import com.sytetor.core.utils.ChromeCastHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import timber.log.Timber;

public class MainActivity extends AppCompatActivity implements LifecycleObserver, OnMenuOptionSelectedListener {

    private final static String TAG = "MainActivity";

    /**
     * Filled by ButterKnife.bind in onCreate; although marked nullable, onCreate passes it
     * straight to setSupportActionBar and, with casting enabled, calls inflateMenu on it.
     */
    @Nullable
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Found by id in onCreate; loadMenuItem and toggleDrawerVisibility use it without a null
     * check, so they rely on the layout containing drawer_layout.
     */
    @Nullable
    private DrawerLayout mDrawer;

    /**
     * Null when the layout has no nav_view, which onBackPressed and the radio subscription check
     * before using it.
     */
    @Nullable
    private NavView mNavDrawerView;

    private AdvertHeaderView mAdvertHeaderView;

    /**
     * Holds the radio-change subscription until onActivityDestroyed disposes it.
     */
    protected CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Set only when casting is enabled; it stays null otherwise, which the resume and pause hooks
     * check.
     */
    private ChromeCastPlayer mChromeCastPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs after setContentView so the toolbar exists to bind, and before setSupportActionBar
        // reads mToolbar.
        ButterKnife.bind(this);

        mNavDrawerView = findViewById(R.id.nav_view);
        mDrawer = findViewById(R.id.drawer_layout);
        mAdvertHeaderView = findViewById(R.id.adHeaderV);
        setSupportActionBar(mToolbar);

        if (ChromeCastHelper.isCastEnabled(this)) {
            mToolbar.inflateMenu(R.menu.main_menu);
        }

        //conditionally enable nav drawer
        if (getResources().getBoolean(R.bool.left_nav_drawer_enabled)) {
            // The toggle links the drawer to the toolbar's navigation icon, and syncState makes
            // the icon match the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar,
                    R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close);
            mDrawer.addDrawerListener(toggle);
            toggle.syncState();
        }

        if (mNavDrawerView != null) {
            mNavDrawerView.setOnMenuOptionSelectedListener(this);
        }

        // Without this registration the @OnLifecycleEvent methods below would never run.
        getLifecycle().addObserver(this);

        //Preselect the radio station menu
        DisposableObserver<Boolean> subscription = new DisposableObserver<Boolean>() {
            // Any emitted value, true or false, selects the radio player item, so a station change
            // brings up the player screen; errors and completion are ignored.
            @Override
            public void onNext(Boolean aBoolean) {
                if (mNavDrawerView != null) {
                    mNavDrawerView.onNavigationItemSelected(mNavDrawerView.getMenu().findItem(R.id.nav_radio_player));
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        RadioStationHelper.getInstance().subscribeToRadioChanges(subscription);
        // Disposed on destroy, so no selection reaches the nav view after the activity is gone.
        mDisposables.add(subscription);

        // If a station has already been selected, start playing it.
        if (RadioStationHelper.getInstance().hasStationBeenSelected()) {
            // Restarts playback of a station chosen earlier, for example when the activity is
            // created again.
            TrackManager.getInstance().requestTrackChange(TrackState.createRadioAction(TrackState.Action.Play));
        }

        if (ChromeCastHelper.isCastEnabled(this)) {
            mChromeCastPlayer = ChromeCastPlayer.getInstance();
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        Timber.d("onNewIntent, intent=" + newIntent);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResumed() {
        Timber.d("onActivityResumed");
        if (mChromeCastPlayer != null) {
            mChromeCastPlayer.onActivityResumed();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPaused() {
        Timber.d("onActivityPaused");
        if (mChromeCastPlayer != null) {
            mChromeCastPlayer.onActivityPaused();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroyed() {
        // Two separate resource flags each guard a Stop request, so playback keeps running past
        // destroy only when both are true.
        if (!getResources().getBoolean(R.bool.persist_notification_on_app_close)) {
            TrackManager.getInstance().requestTrackChange(TrackState.createRadioAction(TrackState.Action.Stop));
        }
        mDisposables.dispose();
        if (!getResources().getBoolean(R.bool.persist_radio_notification_on_close)) {
            //Stop any audio playing
            TrackManager.getInstance().requestTrackChange(TrackState.createRadioAction(TrackState.Action.Stop));
        }
    }

    @Override
    public void onBackPressed() {
        // With no nav view in the layout, there is no drawer to close.
        if (mNavDrawerView == null) {
            super.onBackPressed();
            return;
        }
        //close the drawer instead of leaving the app programatically
        if (mDrawer.isDrawerOpen(mNavDrawerView.getDrawerGravity())) {
            mDrawer.closeDrawer(mNavDrawerView.getDrawerGravity());
        } else {
            super.onBackPressed();
        }
    }

    public void toggleAdViewVisibility(boolean show) {
        if (mAdvertHeaderView == null) {
            return;
        }
        // Shown only when both show and has_adverts are true; with show true but has_adverts false
        // the header becomes GONE and takes no space.
        mAdvertHeaderView.setVisibility(show && getResources().getBoolean(R.bool.has_adverts) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadMenuItem(@Nullable Fragment fragment, @Nullable String title) {
        // A null fragment keeps the current content and an empty title keeps the current title,
        // but the drawer is closed in every case.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        mDrawer.closeDrawer(mNavDrawerView.getDrawerGravity());
    }

    @Override
    public void toggleDrawerVisibility() {
        if (mDrawer.isDrawerOpen(mNavDrawerView)) {
            mDrawer.closeDrawer(mNavDrawerView.getDrawerGravity());
        } else {
            mDrawer.openDrawer(mNavDrawerView);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (ChromeCastHelper.isCastEnabled(this)) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.main_menu, menu);

            // CastButtonFactory wires the media route item into the cast framework, and the
            // returned item is handed to the player's cast manager.
            mChromeCastPlayer.getChromeCastManager().setMediaRouteMenuItem(
                    CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item));
        }
        // Returning true makes the menu display.
        return true;
    }
}
