package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;

/**
 * The points store job: signed in, the member centre's My points shows the user's points (gained less redeemed), its
 * Redeem opens the points store with the served items (points.json); redeeming one takes its price off the points and
 * lists it first under Redeemed; an item that the server's points no longer cover is refused with the app's message.
 */
public class PointsJobTest extends JobTest {
    static final String GAIN = "{\"id\": 1, \"type\": 1, \"date\": \"1795183500000\", \"pt\": 20, \"desc\": \"Watched a sponsored video\"}";

    @Test
    public void redeemsWithThePointsAndIsRefusedWithTooFew() throws Exception {
        MainActivity main = launch();
        serverData("users.json", "{\"match\": {\"account\": \"reader@example.com\"}, \"set\": {\"ptGained\": [" + GAIN + ","
                + "{\"id\": 2, \"type\": 1, \"date\": \"1796200000000\", \"pt\": 100, \"desc\": \"Shared a digest\"}]}}");
        signIn();
        click(main.getString(R.string.GoMemberCenter));
        item("gvMemberCenterOptions", 5);
        assertTrue(texts(), texts().startsWith("My points\n100\n"));

        clickId("btn_redeem");
        String store = texts();
        assertTrue(store, store.contains("Points store\n100\nHow to get points\nReading coupon NT$30\n30 pt\nRedeem\nReading coupon NT$50\n50 pt\nRedeem\nReading coupon NT$200\n200 pt\n"));
        RecyclerView items = (RecyclerView) byId("rv_redeem");
        click(items.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_redeem));
        assertTrue(texts(), texts().contains(main.getString(R.string.pt_redeem) + "Reading coupon NT$50"));
        click("OK");
        assertTrue(texts(), texts().contains(main.getString(R.string.CouponSuccess)));
        click("OK");
        assertTrue(texts(), texts().startsWith("Points store\n50\n"));

        // spent elsewhere: the server holds 10 points while the app still shows 50
        serverData("users.json", "{\"match\": {\"account\": \"reader@example.com\"}, \"set\": {\"ptGained\": [" + GAIN + ","
                + "{\"id\": 2, \"type\": 1, \"date\": \"1796200000000\", \"pt\": 60, \"desc\": \"Shared a digest\"}]}}");
        click(items.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_redeem));
        click("OK");
        assertTrue(texts(), texts().contains(main.getString(R.string.dialog_serical_failed)));
        click("OK");
        assertFalse(texts(), texts().contains(main.getString(R.string.loading)));

        back();
        assertTrue(texts(), texts().startsWith("My points\n10\n"));
        click("Redeemed");
        List<RedeemNowShowItem> redeemed = ((OwnPTStoreAdapter) ((RecyclerView) byId("rvOwnPtStore")).getAdapter()).getItems();
        assertEquals(2, redeemed.size());
        assertEquals("Reading coupon NT$50", redeemed.get(0).title);
        assertEquals("Reading coupon NT$20", redeemed.get(1).title);
    }
}
