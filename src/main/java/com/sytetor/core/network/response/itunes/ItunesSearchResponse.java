package com.sytetor.core.network.response.itunes;

/**
 * The artwork found for a track search. This app searches none: APIController answers null.
 */
public class ItunesSearchResponse {
    private String artworkUrl;

    public String getArtworkUrl() {
        return artworkUrl;
    }
}
