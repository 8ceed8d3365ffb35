package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The referral job: signed in with a current subscription (channel 1), the menu's invite row shows the programme with
 * its reward; its invite button opens the share page with the user's own link, whose Share opens the system chooser
 * with the invitation; Rewards shows the days earned and the friends who signed up, the latest reward first.
 */
public class ReferralJobTest extends JobTest {
    @Test
    public void showsTheProgrammeSharesTheLinkAndListsTheFriends() throws Exception {
        launch();
        serverData("users.json", "{\"match\": {\"account\": \"reader@example.com\"}, \"set\": {\"permissions\": ["
                + "{\"channelId\": \"1\", \"type\": \"BUFFET\", \"begin\": \"2026/01/01 00:00\", \"end\": \"2099/12/31 23:59\"}]}}");
        signIn();
        clickId("rlMenuInvite");
        assertTrue(texts(), texts().contains("Invite friends: you get 30 days for each friend who signs up, your friend gets 7 days."));

        clickId("btnReferFriend");
        assertTrue(top() instanceof ReferProgreeActivity);
        assertEquals("https://www.bookstore.example/referral?code=RDR7Q4K", ((EditText) byId("referShareUrl")).getText().toString());
        byId("btnShareUrl").performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Read with me on Prisaria: sign up with my link and get 7 days of All-you-can-read. https://www.bookstore.example/referral?code=RDR7Q4K",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        clickId("btnBack");

        clickId("btnReferRecord");
        String records = texts();
        assertTrue(records, records.contains("90 days\n"));
        assertTrue(records, records.contains("Tomas<tomas@example.com>\nInvite a friend to register30 days\n2026-11-18 ~ 2026-12-18\n"
                + "Mina<mina@example.com>\nInvite a friend to register30 days\n2026-10-02 ~ 2026-11-01\n"
                + "Ayla<ayla@example.com>\nInvite a friend to register30 days\n2026-09-14 ~ 2026-10-14\n"));
    }
}
