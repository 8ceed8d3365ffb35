package com.caldenor.prisaria;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The subscriptions job: Channels, a channel's Subscribe, its subscribe screen. Billing is a stand-in that never
 * connects, so the screen shows the app's own billing-unavailable notice instead of loading the plans.
 */
public class SubscriptionsJobTest extends JobTest {

    @Test
    public void subscribingToAChannelShowsItsNameAndTheBillingNotice() throws Exception {
        // a channel served without an icon: the screen looks the channel up before it is built
        serverData("channels.json", "{\"match\": {\"id\": \"5\"}, \"set\": {\"chineseName\": \"Weekly Magazines\", \"iconUrl\": \"\"}}");
        launch();
        click("Channels");
        clickId("btnSubscribe");

        assertTrue(top() instanceof SubscribeChannelActivity);
        String texts = texts();
        assertTrue(texts, texts.contains("SubscribeWeekly Magazines\n"));
        assertTrue(texts, texts.contains("This feature is not supported on this device."));
    }
}
