/*
 * Lists the social and contact source kinds as an enum inside a constant holder.
 */
package com.sytetor.core;

public class AppConstants {

    public enum SocialSources {
        Facebook,
        Twitter,
        Instagram,
        Spotify,
        YouTube,
        Snapchat,
        Website,
        Phone,
        Email,
        Sms,
        Prayer,
        TextStudio
    }
}
