/*
 * Drives the messaging service by hand and checks what it posts. It calls onNewToken, then
 * onMessageReceived with a Bundle of gcm.n keys, finds the posted notification by title and sends
 * its PendingIntent as a tap. It then fires every recorded alarm, waits for the daily "New items"
 * notification and taps it. Last, it asks the stub server whether the new token was registered.
 */
package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.caldenor.prisaria.fcm.NAFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Push messages and notifications: the host hands the messaging service a message with a book action and a new push
 * token; the daily new-books alarm that MainApp sets is fired as the host fires it.
 */
public class PushJobTest extends JobTest {

    @Test
    public void pushedBookOpensItsPageAndItsCategoryBringsTheDailyNewBooks() throws Exception {
        launch();
        // Built through Robolectric so the service's onCreate runs before it is used.
        NAFirebaseMessagingService service = Robolectric.buildService(NAFirebaseMessagingService.class).create().get();
        service.onNewToken("token-push-1");
        Bundle message = new Bundle();
        message.putString("google.message_id", "m1");
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "New book");
        message.putString("gcm.n.body", "Read it now");
        message.putString("pushType", "2");
        message.putString("productId", "30150");
        service.onMessageReceived(new RemoteMessage(message));

        Notification pushed = notification("New book");
        assertEquals("Read it now", pushed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent stands for a tap. follow(5) lets the started screens come up.
        pushed.contentIntent.send();
        follow(5);
        assertTrue(top() instanceof BookDetailActivity);
        assertEquals("30150", top().getIntent().getStringExtra("productId"));
        assertTrue(texts().contains("Ledgers and Lanterns: A Small-Shop Guide"));
        back();

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Each scheduled alarm's PendingIntent is sent at once, whatever its trigger time.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            alarm.operation.send();
        }
        // the opened book's category (600) is read: the new books of its family (books 1: 500, 600) are announced
        Notification daily = null;
        // The notification is posted later, so this polls up to 20 times, settling once each time.
        // If it never appears, daily stays null and the next assertion throws.
        for (int i = 0; i < 20 && daily == null; i++) {
            settle(1);
            daily = notification("New items");
        }
        assertEquals("Small Lantern Stories and 3 more new items", daily.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // tapped, it lists the new products it named, on a page that covers Home
        daily.contentIntent.send();
        follow(5);
        // The list page is found by its fragment tag, not by type.
        Fragment page = ((FragmentActivity) top()).getSupportFragmentManager().findFragmentByTag("dailyRecommend");
        assertTrue(page.getView().getBackground() != null);
        assertTrue(texts(), texts().contains("Small Lantern Stories\nMira Tallon") && texts().contains("Harbor Cat Comics\n")
                && texts().contains("Late-Night Ledger (18+)\nR. Quill"));
        // the new token was registered (TaskRunnable kind 19)
        assertEquals("true", server("/api/mobile/device/3.0/checkNotifyToken?deviceToken=token-push-1"));
    }

    static Notification notification(String title) {
        // Returns the first posted notification with a matching title, or null when none matches.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing title into "null" instead of throwing.
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    static String server(String path) throws Exception {
        // port comes from JobTest. The whole response body is read as UTF-8 and the stream is
        // closed by try-with-resources.
        try (InputStream in = new URL("https://127.0.0.1:" + port + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
