package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.fcm.NAFirebaseMessagingService;
import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The notifications centre: two messages pushed as the host delivers them (the service's handleIntent, which stores
 * each one) are listed newest first in the member centre's Notifications; a tap opens the book it points at and marks
 * it seen; the search finds one by its title; a long press and Delete remove one.
 */
public class NotificationsJobTest extends JobTest {
    @Test
    public void listsPushedMessagesOpensSearchesAndDeletesThem() throws Exception {
        MainActivity main = launch();
        signIn();
        NAFirebaseMessagingService service = Robolectric.buildService(NAFirebaseMessagingService.class).create().get();
        service.handleIntent(message("m1", "New book", "Read it now", "2").putExtra("productId", "30150"));
        settle(1);
        service.handleIntent(message("m2", "Spring sale", "Lantern books", "4").putExtra("keywords", "lantern"));
        click(main.getString(R.string.GoMemberCenter));
        item("gvMemberCenterOptions", 3);
        // it opens in the normal state: back and search, no search field, Sort bar or Cancel
        assertTrue(byId("btnBack").isShown() && byId("btnSearch").isShown());
        assertFalse(byId("rlSearchKeyword").isShown() || byId("rlSearchSort").isShown() || byId("rlCancel").isShown());
        String list = texts();
        assertTrue(list, list.contains("Spring sale\nLantern books\n") && list.indexOf("Spring sale") < list.indexOf("New book\nRead it now\n"));

        item("recyclerView", 1);
        assertTrue(top() instanceof BookDetailActivity);
        assertEquals("30150", top().getIntent().getStringExtra("productId"));
        back();
        RecyclerView rows = (RecyclerView) byId("recyclerView");
        assertEquals(0xFF999999, ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.titleText)).getCurrentTextColor());

        clickId("btnSearch");
        assertTrue(byId("editSearchKeyword").isShown());
        type("editSearchKeyword", "book");
        enter("editSearchKeyword");
        assertFalse(texts(), texts().contains("Spring sale"));
        assertTrue(texts(), texts().contains("New book"));
        back();

        rows = (RecyclerView) byId("recyclerView");
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        clickId("btnDeleteSure");
        follow(2);
        assertFalse(texts(), texts().contains("Spring sale"));
        assertTrue(texts(), texts().contains("New book"));
        clickId("btnBack");
        assertTrue(top() instanceof PubuMemberCenterActivity);
    }

    static Intent message(String id, String title, String body, String pushType) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", id)
                .putExtra("gcm.notification.e", "1").putExtra("gcm.notification.title", title)
                .putExtra("gcm.notification.body", body).putExtra("pushType", pushType);
    }
}
