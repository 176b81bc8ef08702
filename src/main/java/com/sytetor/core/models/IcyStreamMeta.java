/*
 * Fetches the now-playing text of an internet radio stream. It asks the server to mix metadata
 * into the audio, reads past the first block of audio to the first metadata block, and splits its
 * StreamTitle into artist and title. refreshMeta() does the network work and fills the two fields,
 * and the getters return the last parsed values. Both are empty strings before any successful
 * refresh. A failed refresh leaves the earlier values in place, because parse only assigns after a
 * match.
 */
package com.sytetor.core.models;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the current track from a Shoutcast/Icecast stream's in-band (ICY) metadata, where
 * StreamTitle has the form 'Artist - Title'.
 */
public class IcyStreamMeta {
    /**
     * The lazy group ends at the first quote followed by a semicolon, so an apostrophe inside a
     * title, as in It's, does not cut it short.
     */
    private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");

    private final URL mStreamUrl;
    private String mTitle = "";
    private String mArtist = "";

    public IcyStreamMeta(URL streamUrl) {
        mStreamUrl = streamUrl;
    }

    /**
     * Opens the stream asking for metadata, skips the first audio block and reads the metadata
     * block after it. Throws when the stream sends no metadata.
     */
    public void refreshMeta() throws IOException {
        HttpURLConnection con = (HttpURLConnection) mStreamUrl.openConnection();
        con.setRequestProperty("Icy-MetaData", "1");
        try {
            // The header gives the number of audio bytes between metadata blocks; without it the
            // server is not mixing metadata into the stream.
            String metaInt = con.getHeaderField("icy-metaint");
            if (metaInt == null) {
                throw new IOException("No ICY metadata in " + mStreamUrl);
            }
            InputStream stream = con.getInputStream();
            // With icy-metaint 16000, exactly 16000 audio bytes are read one by one and dropped
            // before the length byte.
            long toSkip = Long.parseLong(metaInt.trim());
            while (toSkip > 0) {
                if (stream.read() < 0) {
                    throw new IOException("Stream ended before its metadata");
                }
                toSkip--;
            }
            // The length byte counts 16-byte units, so 2 means 32 bytes and 0 means no metadata
            // this time. At end of stream read() gives -1, the length becomes -16, and the max
            // below makes the array empty.
            int length = stream.read() * 16;
            byte[] meta = new byte[Math.max(length, 0)];
            int read = 0;
            while (read < meta.length) {
                int n = stream.read(meta, read, meta.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            parse(new String(meta, 0, read, StandardCharsets.UTF_8));
        } finally {
            con.disconnect();
        }
    }

    private void parse(String metadata) throws IOException {
        Matcher matcher = STREAM_TITLE.matcher(metadata);
        if (!matcher.find()) {
            throw new IOException("No StreamTitle in the metadata");
        }
        String streamTitle = matcher.group(1);
        // The text splits at the first ' - ', so 'A - B - C' gives artist 'A' and title 'B - C'.
        // Without a dash the whole text becomes the title and the artist is empty.
        int dash = streamTitle.indexOf(" - ");
        mArtist = dash < 0 ? "" : streamTitle.substring(0, dash).trim();
        mTitle = dash < 0 ? streamTitle.trim() : streamTitle.substring(dash + 3).trim();
    }

    public String getTitle() {
        return mTitle;
    }

    public String getArtist() {
        return mArtist;
    }
}
