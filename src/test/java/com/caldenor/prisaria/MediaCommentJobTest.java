package com.caldenor.prisaria;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** An owned video (put on the user's shelf by the test's own call): a danmaku comment sent from its full-page player, kept by the server. */
public class MediaCommentJobTest extends JobTest {

    @Test
    public void anOwnedVideoTakesADanmakuComment() throws Exception {
        MediaAlbumJobTest.own(this, "30201");
        MediaAlbumJobTest.openDetail(this, "River");
        click("Read");
        // the player's Details read each label with one colon
        assertTrue(texts(), texts().contains("\nRelated categories: 影音節目\n") && texts().contains("\nAuthor: Ana Rell\n"));
        clickId("btn_third"); // the player's Comments tab
        type("et_danmaku", "Lovely river");
        clickId("tv_danmaku_send");
        assertTrue(texts(), texts().contains("Tao: More fish episodes please\nReader: Lovely river\n"));
        // kept: the player opened anew (back closes it with its page) shows it among the served ones
        back();
        item("rv_list", 1);
        click("Read");
        clickId("btn_third");
        assertTrue(texts(), texts().contains("Reader: Lovely river\n"));
    }
}
