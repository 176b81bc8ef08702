package com.sytetor.core.network.response.youtube;

/**
 * A channel's video feed. This app fetches none: APIController answers null for it.
 */
public class YouTubeFeedResponse {
}
