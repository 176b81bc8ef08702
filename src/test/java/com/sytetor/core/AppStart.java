/*
 * Robolectric test that boots the app from its launcher activity and follows it into the main
 * activity. It waits for the track title to appear from the queued feed response, then prints the
 * visible texts and writes the drawn window to a PNG. server and waitFor are inherited from
 * AppTestBase.
 */
package com.sytetor.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytetor.core.ui.activities.MainActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would: the manifest's launcher activity, then the main screen. Prints
 * what the screen shows and saves it as target/screen.png. The local server stands for the
 * station's song-history feed. Run: mvn -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        // A single-item RSS body answers the next request made to the local server.
        server.enqueue(new MockResponse().setBody("<rss><channel><item><title>Back in Black</title>"
                + "<description>AC/DC</description></item></channel></rss>"));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // The launcher class is looked up from the manifest, so the test starts whichever activity
        // the manifest names.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // Main-looper time moves forward 2.5 seconds so that delayed work the launcher posts
        // within that time runs before the next activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Robolectric does not start activities itself. The intent the launcher sent is taken
        // here, and its activity is built by hand.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView title = main.findViewById(R.id.tvAlbumTitle);
        // The title stays empty until the track list arrives, so waiting on it makes the printout
        // and screenshot show loaded data.
        waitFor(() -> title.getText().length() > 0);

        System.out.println("Screen: " + main.getClass().getSimpleName() + ", title: " + main.getTitle());
        printTexts(main.getWindow().getDecorView());
        View root = main.getWindow().getDecorView();
        // Drawing into a bitmap of the decor view's laid-out size captures the whole window, and
        // NATIVE graphics mode makes the drawing real.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped with all its children, so only texts a user could
        // see are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
