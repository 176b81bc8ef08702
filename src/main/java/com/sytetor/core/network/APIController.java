/*
 * Retrofit client for the app's XML feeds, kept as one lazily created instance. initApis builds
 * the API proxy from the XML Retrofit instance that comes from the base class, and each public
 * method forwards to that proxy. Every request passes a full URL through @Url, taken from a string
 * resource, a caller, or RadioStationHelper, so Retrofit uses it in place of getBaseUrl. The track
 * listing is the only call whose result is reshaped, from the parsed TrackListing into a
 * TrackListResponse.
 */
package com.sytetor.core.network;

import com.sytetor.core.R;
import com.sytetor.core.models.TrackListResponse;
import com.sytetor.core.network.response.itunes.ItunesSearchResponse;
import com.sytetor.core.network.response.podcasts.PodCastListResponse;
import com.sytetor.core.network.response.track_list.TrackListing;
import com.sytetor.core.network.response.youtube.YouTubeFeedResponse;
import com.sytetor.core.services.RadioStationHelper;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public class APIController extends CoreAPIController {
    /**
     * Assigned only in initApis; every delegating method dereferences it, so initApis must have
     * run before any request is made.
     */
    protected API mXmlApi;

    private static APIController mInstance;

    private APIController() {
    }

    @Override
    protected void initApis() {
        // Retrofit builds the proxy from the annotations on the nested API interface, so a new
        // endpoint needs a method there as well as a wrapper here.
        mXmlApi = mRetrofitForXml.create(API.class);
    }

    @Override
    protected String getBaseUrl(){
        // Only used as Retrofit's base; every call in this class supplies an absolute @Url, which
        // takes its place.
        return "https://radio-station.example/";
    }

    @Override
    public Single<ResponseBody> postShoutOutAudioFile(File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("video/mp4"), file);
        String description = "shout out audio file";
        RequestBody nameBody = RequestBody.create(MultipartBody.FORM, description);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);


        return mXmlApi.postShoutOut(mAppContext.getString(R.string.shoutout_upload_url), nameBody, body);
    }

    @Override
    public Observable<PodCastListResponse> getPodcasts(String url) {
        return mXmlApi.getPodcasts(url);
    }

    @Override
    public Observable<TrackListResponse> getTrackListing() {
        // The song history URL comes from RadioStationHelper on each call, and the parsed listing
        // is wrapped in a TrackListResponse holding the list from getTrackList.
        return mXmlApi.getTrackListing(RadioStationHelper.getInstance().getSongHistoryUrl()).map(new Function<TrackListing, TrackListResponse>() {
            @Override
            public TrackListResponse apply(TrackListing trackListing) throws Exception {
                return new TrackListResponse(trackListing.getTrackList());
            }
        });
    }

    @Override
    public Observable<YouTubeFeedResponse> getYoutubeList(String username) {
         return null;
    }

    @Override
    public Response<ItunesSearchResponse> getItunesInfo(String title) {
        return null;
    }

    /**
     * Lazy singleton: the first call creates the instance and later calls return the same one.
     */
    public static APIController getInstance() {
        if (mInstance == null) {
            mInstance = new APIController();
        }
        return mInstance;
    }

    /**
     * Retrofit endpoint declarations; each method takes its complete URL as a parameter, so none
     * has a fixed path.
     */
    public interface API {
        @Multipart
        @POST
        Single<ResponseBody> postShoutOut(@Url String url, @Part("description") RequestBody description, @Part MultipartBody.Part file);

        @GET
        Observable<PodCastListResponse> getPodcasts(@Url String url);

        @GET
        Observable<TrackListing> getTrackListing(@Url String url);
    }

}
