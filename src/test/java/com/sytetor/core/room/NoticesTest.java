/*
 * Tests push notices end to end: notifications delivered through OneSignal are stored in the Room
 * database, listed in the notices screen and opened as dialogs, and notices older than 120 days
 * are deleted when the app starts again. Database reads run on the io scheduler and block until
 * the first result arrives; background work is awaited with waitFor.
 */
package com.sytetor.core.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.sytetor.core.AppTestBase;
import com.sytetor.core.R;
import com.sytetor.core.SyteTorApp;
import com.sytetor.core.room.entities.Notice;
import com.sytetor.core.ui.activities.MainActivity;
import com.sytetor.core.ui.views.NavView;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class NoticesTest extends AppTestBase {

    private static List<Notice> storedNotices() {
        // The query runs on an io thread; blockingFirst waits for the first list it emits.
        return SyteTorApp.getAppDatabase().noticesDao().getAll().subscribeOn(Schedulers.io()).blockingFirst();
    }

    private static AlertDialog openNotice(RecyclerView list, String title) {
        // Only rows laid out as children can be found, which is why the test measures and lays out
        // the list first.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.notice_title_tv)).getText().toString().equals(title)) {
                // Each matching row must also show a timestamp that starts with "Received ".
                assertTrue(((TextView) row.findViewById(R.id.notice_timestamp_tv)).getText().toString().startsWith("Received "));
                row.performClick();
            }
        }
        // Returns the latest dialog shown; if no row matched, this is whatever dialog came before,
        // or null.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void pushesAreStoredListedAndOpened() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavView nav = main.findViewById(R.id.nav_view);
        // Selecting the menu item directly opens the notices screen, as a tap in the drawer would.
        nav.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_notices));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.notices_rcview);
        // The list is hidden while there are no notices; waiting for that means the first, empty
        // load has finished.
        waitFor(() -> list.getVisibility() == View.INVISIBLE);

        // A notification with no additional data: its dialog shows the body and no action button.
        OneSignal.deliver(new OSNotification(new OSNotificationPayload("Road works", "Main street is closed", null)));
        OneSignal.deliver(new OSNotification(new OSNotificationPayload("Concert", "Tickets on sale", new JSONObject(
                "{\"extra_msg\":\"Doors open at 8\",\"extra_actionable\":\"http://radio-station.example/tickets\"}"))));
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getVisibility() == View.VISIBLE);
        // Measure and layout give the list a size, so it creates views for its two rows.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);

        AlertDialog dialog = openNotice(list, "Road works");
        assertEquals("Main street is closed", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        dialog.dismiss();

        dialog = openNotice(list, "Concert");
        assertEquals("Doors open at 8", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The click opens the link with an ACTION_VIEW intent, started from the application
        // context.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://radio-station.example/tickets", opened.getDataString());
        // Both notices have been opened, so each stored notice is expected to be marked seen.
        waitFor(() -> {
            for (Notice notice : storedNotices()) {
                if (!notice.seen) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void noticesOlderThan120DaysArePurgedAtTheNextStart() throws Exception {
        // One day in ms; the long literal keeps the product in long arithmetic.
        long day = 24 * 3600_000L;
        Notice old = new Notice();
        old.title = "old";
        // 121 days old, past the 120-day limit; the second notice is 119 days old, inside it.
        old.pubTime = System.currentTimeMillis() - 121 * day;
        Notice recent = new Notice();
        recent.title = "recent";
        recent.pubTime = System.currentTimeMillis() - 119 * day;
        // The inserts run on an io thread, and blockingAwait returns only when both are done.
        Completable.fromAction(() -> {
            SyteTorApp.getAppDatabase().noticesDao().insert(old);
            SyteTorApp.getAppDatabase().noticesDao().insert(recent);
        }).subscribeOn(Schedulers.io()).blockingAwait();

        // Calling onCreate again runs the app's start-up work, which includes the purge.
        RuntimeEnvironment.getApplication().onCreate();

        waitFor(() -> storedNotices().size() == 1);
        assertEquals("recent", storedNotices().get(0).getTitle());
    }
}
