/*
 * Posts a recorded shout-out file to the upload endpoint as multipart form data and checks both
 * the parsed reply and the request that was sent.
 */
package com.sytetor.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sytetor.core.AppTestBase;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ShoutOutUploadTest extends AppTestBase {

    @Test
    public void shoutOutIsPostedAsMultipartAndTheAnswerReturned() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shout.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes 14 bytes to a file in the app's cache directory; the same text is then looked
            // for in the request body.
            out.write("recorded audio".getBytes("UTF-8"));
        }
        server.enqueue(new MockResponse().setBody("Thanks, received"));

        // blockingGet waits for the reply on the test thread; string() reads the response body as
        // text.
        String answer = APIController.getInstance().postShoutOutAudioFile(file).blockingGet().string();

        assertEquals("Thanks, received", answer);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST http://radio-station.example/shoutout/upload HTTP/1.1", request.getRequestLine());
        // The part boundary follows "multipart/form-data" in this header, so only the prefix is
        // compared.
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("name=\"description\""));
        assertTrue(body.contains("shout out audio file"));
        // The file part keeps the file's own name and is sent with the video/mp4 content type
        // checked on the next line.
        assertTrue(body.contains("name=\"file\"; filename=\"shout.mp4\""));
        assertTrue(body.contains("Content-Type: video/mp4"));
        assertTrue(body.contains("recorded audio"));
    }
}
