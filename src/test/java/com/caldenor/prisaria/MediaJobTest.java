package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.pubushow.VideoShowFullPageView;
import com.example.pubushow.VideoShowView;
import com.google.android.exoplayer2.Player;

import org.junit.Test;

import app.fontcache.FontCacheHelper;
import app.player.MediaShowInfo;
import app.util.CartCipherHolder;

/**
 * Video and audio: a served video's trial in the full-page player (ExoPlayer reads the served HLS playlist and plays
 * its one 2-s segment under Robolectric), its subtitles, speeds and danmaku comments, the trial paused at its end
 * with its Buy readable on the player, the player's back arrow; a related item opened from the page; the device's
 * Back key, which closes the player before the page.
 */
public class MediaJobTest extends JobTest {

    @Test
    public void aVideoTrialPlaysTheServedStreamWithSubtitlesSpeedsAndComments() throws Exception {
        launch();
        openDetail("River");
        signIn();
        click("Try");

        VideoShowView video = ((VideoShowFullPageView) FontCacheHelper.fullPageView).getVideoView();
        MediaShowInfo trial = video.getCurrentMediaInfo();
        assertTrue(trial.playlistUrl, trial.playlistUrl.contains("/mobile/api/media/getm3u?mid=30201&") && trial.shouldShowPurchaseAfterPlayed);
        Player player = video.playerView.getPlayer();
        assertNull(player.getPlayerError());
        assertEquals(2000, player.getDuration()); // the served playlist's one segment of 2.0 s
        clickId("iv_barragemessage_switch"); // a trial's danmaku view is released: the switch turns only itself
        clickId("exo_more");
        clickId("rl_subtitle");
        assertTrue(texts(), texts().contains("Subtitle language\nEnglish\n"));
        click("Close");
        clickId("exo_more");
        clickId("rl_playbackSpeed");
        click("1.5 倍");
        assertEquals(1.5f, player.getPlaybackParameters().speed, 0f);
        clickId("btn_third"); // the player's Comments tab (the page has its own)
        assertTrue(texts(), texts().contains("Mina: That soup looks great\nTao: More fish episodes please\n"));
        // the trial pauses after its end (1 s) and offers the purchase at the served price: Buy puts the video in the cart
        assertFalse(player.getPlayWhenReady());
        // Next, with no next item, leaves the position where it is
        long position = player.getCurrentPosition();
        clickId("exo_next");
        assertEquals(position, player.getCurrentPosition());
        assertEquals("Buy 60", text("tv_video_buy_text") + " " + text("tv_video_price"));
        // its labels read on the black player
        assertEquals(Color.WHITE, ((TextView) byId("tv_video_buy_text")).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) byId("tv_video_price")).getCurrentTextColor());
        clickId("rl_video_checkout");
        assertTrue(CartCipherHolder.getInstance().isProductInCart("30201"));
        // the device turned to landscape and back: the wide video (1280 x 720) leaves full screen, the page's tabs show
        turn(Configuration.ORIENTATION_LANDSCAPE);
        assertTrue(FontCacheHelper.enabled);
        turn(Configuration.ORIENTATION_PORTRAIT);
        assertFalse(FontCacheHelper.enabled);
        assertEquals(View.VISIBLE, byId("linearTabs").getVisibility());
        // the back arrow closes the player
        clickId("iv_back");
        assertNull(FontCacheHelper.fullPageView);
        // a related item opens from the page in the page's list (all-you-can-read, 2)
        item("rvRelatedList", 0);
        assertEquals("30202 2", top().getIntent().getStringExtra("productId") + " " + top().getIntent().getIntExtra("bookListType", 0));
        // the device's Back key: with the player open it closes the player and leaves the video's page open; a second
        // Back leaves the page
        backKey();
        click("Try");
        // one press of the volume key (its down and up) raises the music volume one step
        AudioManager audio = (AudioManager) top().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        backKey();
        assertNull(FontCacheHelper.fullPageView);
        assertEquals("30201", top().getIntent().getStringExtra("productId"));
        backKey();
        assertTrue(top().getClass().getName(), top() instanceof SearchActivity);
    }

    /** Presses the device's Back key: its down and up reach the top activity's window, as a user's do. */
    private void backKey() throws Exception {
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        follow(2);
    }

    /** Turns the device: the system hands the new orientation to the views of the top activity, which handles turns itself. */
    private void turn(int orientation) throws Exception {
        Configuration turned = new Configuration(top().getResources().getConfiguration());
        turned.orientation = orientation;
        top().getWindow().getDecorView().dispatchConfigurationChanged(turned);
        follow(1);
    }

    private String text(String id) {
        return ((TextView) byId(id)).getText().toString();
    }

    /** Searches the store for the word and opens the first result's detail page (signed out, the search is the store's). */
    private void openDetail(String word) throws Exception {
        click("Search");
        type("editSearchKeyword", word);
        enter("editSearchKeyword");
        item("rv_list", 1);
    }
}
