package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.caldenor.network.beans.MetaDetail;
import com.caldenor.prisaria.fragment.bookcase.MediaRackAlbumActivity;
import com.example.pubushow.R;
import com.example.pubushow.VideoShowFullPageView;
import com.example.pubushow.VideoShowView;
import com.example.pubushow.service.ForegroundVideoNotifyService;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.fontcache.FontCacheHelper;
import app.network.api.MediaApi;

/**
 * Owned media (put on the user's shelf by the test's own call; the detail page then offers Read): the audio album's
 * tracks in MediaRackAlbumActivity, one played in the background with its notification's pause, its position kept.
 */
public class MediaAlbumJobTest extends JobTest {

    @Test
    public void anOwnedAlbumPlaysATrackInTheBackgroundAndKeepsItsPosition() throws Exception {
        own(this, "30202");
        openDetail(this, "Orchard");
        click("Read");
        assertTrue(top() instanceof MediaRackAlbumActivity);
        assertTrue(texts(), texts().contains("Quiet Orchard (audio album)\nDawn Rows\n00:02\nFalling Pears\n00:02\nEvening Gate\n00:02\n"));

        item("rv_media_items", 0);
        VideoShowView audio = ((VideoShowFullPageView) FontCacheHelper.fullPageView).getVideoView();
        Player player = audio.playerView.getPlayer();
        assertTrue(player.getPlayWhenReady());
        audio.onScreenStateChanged(View.SCREEN_STATE_OFF); // the screen goes off: the audio plays on, with its notification
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started.getComponent() == null || !started.getComponent().getClassName().equals(ForegroundVideoNotifyService.class.getName()));
        Robolectric.buildService(ForegroundVideoNotifyService.class, started).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) top().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(player.getPlayWhenReady());
        posted.contentView.apply(top(), new FrameLayout(top())).findViewById(R.id.iv_pip_pause).performClick();
        follow(1);
        assertFalse(player.getPlayWhenReady());

        // the player closed, the paused track's position is kept: the album's info gives it back
        String track = audio.getCurrentMediaInfo().id;
        long at = player.getCurrentPosition();
        back();
        long saved = -1;
        for (MetaDetail detail : MediaApi.getMediaInfo("30202").getResultBean().getDetail()) {
            saved = detail.getMediaid().equals(track) ? detail.getPosition() : saved;
        }
        assertEquals(at, saved);
    }

    /** Puts the product on the user's shelf (only a test may) and starts the app. */
    static void own(JobTest test, String productId) throws Exception {
        serverData("bookshelf.json", "{\"match\": {\"account\": \"reader@example.com\", \"productId\": \"" + productId + "\"}, \"set\": {}}");
        test.launch();
    }

    /** Searches the store for the word, opens the first result's detail page, signs in there. */
    static void openDetail(JobTest test, String word) throws Exception {
        test.click("Search");
        test.type("editSearchKeyword", word);
        test.enter("editSearchKeyword");
        test.item("rv_list", 1);
        test.signIn();
    }
}
