/*
 * Base for the app's network layer. Its constructor takes the application context, builds a
 * Retrofit instance that parses XML responses and returns RxJava 2 types, then calls initApis() so
 * the subclass can create its services from that instance. The abstract methods are the calls the
 * rest of the app makes: feeds, track listing, an audio upload and an iTunes lookup.
 */
package com.sytetor.core.network;

import android.content.Context;

import com.sytetor.core.SyteTorApp;
import com.sytetor.core.models.TrackListResponse;
import com.sytetor.core.network.response.itunes.ItunesSearchResponse;
import com.sytetor.core.network.response.podcasts.PodCastListResponse;
import com.sytetor.core.network.response.youtube.YouTubeFeedResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Builds the XML Retrofit instance on the subclass's base URL, then lets the subclass create its
 * services in initApis().
 */
public abstract class CoreAPIController {
    protected Context mAppContext;
    protected Retrofit mRetrofitForXml;

    protected CoreAPIController() {
        mAppContext = SyteTorApp.getContext();
        // getBaseUrl() and initApis() run inside this constructor, before the subclass's own field
        // initializers, so they must not depend on those fields. Retrofit rejects a base URL that
        // does not end in a slash.
        mRetrofitForXml = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        initApis();
    }

    protected abstract void initApis();

    protected abstract String getBaseUrl();

    public abstract Single<ResponseBody> postShoutOutAudioFile(File file);

    public abstract Observable<PodCastListResponse> getPodcasts(String url);

    public abstract Observable<TrackListResponse> getTrackListing();

    public abstract Observable<YouTubeFeedResponse> getYoutubeList(String username);

    public abstract Response<ItunesSearchResponse> getItunesInfo(String title);
}
