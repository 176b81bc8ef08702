package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer's HTTP data source factory: the user agent that the player sends.
 */
public class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private final String mUserAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        mUserAgent = userAgent;
    }

    public String getUserAgent() {
        return mUserAgent;
    }
}
