/*
 * Shows a splash image, then plays a pre-roll video through the VideoDialogFragment or waits a
 * fixed delay, and ends by opening MainActivity and finishing itself in preRollComplete. When
 * splash_image_url is empty the bundled drawable is shown at once. Otherwise Picasso loads the
 * URL, and the pre-roll starts once the load succeeds or fails. mHandler holds the delayed
 * hand-off, which onDestroy clears.
 */
package com.sytetor.core.ui.activities;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sytetor.core.R;
import com.sytetor.core.ui.fragments.VideoDialogFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class SplashActivity extends AppCompatActivity implements VideoDialogFragment.OnPreRollEventListener, LifecycleObserver {

    private final static String TAG = "SplashActivity";

    /**
     * Milliseconds to wait before opening MainActivity when there is no pre-roll content: 2500 ms,
     * that is 2.5 seconds.
     */
    private static final long SPLASH_PRE_DELAY = 2500;

    private VideoDialogFragment mVideoDialogFragment;
    private ImageView mSplashBase;
    private final Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Null if the layout has no preroll_fragment; runPreRoll then falls back to the timed
        // delay.
        mVideoDialogFragment = (VideoDialogFragment) getSupportFragmentManager().findFragmentById(R.id.preroll_fragment);
        mSplashBase = findViewById(R.id.splash_imv);

        if (TextUtils.isEmpty(getString(R.string.splash_image_url))) {
            mSplashBase.setImageResource(R.drawable.splash);
            runPreRoll();
        } else {
            // The drawable shows while loading and on failure, and both callbacks call runPreRoll,
            // so a failed download still moves the splash on.
            Picasso.with(this).load(getString(R.string.splash_image_url)).error(R.drawable.splash).placeholder(R.drawable.splash).fit().into(mSplashBase, new Callback() {
                @Override
                public void onSuccess() {
                    Timber.v("onSuccess()");
                    runPreRoll();
                }

                @Override
                public void onError() {
                    Timber.v("onError()");
                    runPreRoll();
                }
            });
        }
    }

    private void runPreRoll() {
        // With pre-roll content no delay is posted, so leaving the splash depends on
        // preRollComplete being called through OnPreRollEventListener.
        if (mVideoDialogFragment != null && mVideoDialogFragment.hasPreRollContent()) {
            mVideoDialogFragment.beginIfReady();
        } else {
            mHandler.postDelayed(() -> {
                preRollComplete(true);
            }, SPLASH_PRE_DELAY);
        }
    }

    @Override
    protected void onDestroy() {
        // A splash left or recreated within the delay must not open MainActivity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void preRollComplete(boolean success) {
        // The success flag is ignored, and finish removes the splash so Back from MainActivity
        // does not return to it.
        startActivity(new Intent(getBaseContext(), MainActivity.class));
        finish();
    }
}
