package com.sytetor.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the ad banner: ad services are not rebuilt here, so it shows a plain placeholder.
 */
public class AdvertHeaderView extends TextView {
    public AdvertHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
