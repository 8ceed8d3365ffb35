package com.caldenor.prisaria;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/**
 * The points store job: signed in, the member centre's My points shows the user's points and history, its Redeem
 * opens the points store with the served items (points.json); with no points (the served reader's gain is redeemed,
 * and the ad service that rewards more is a stand-in) no item can be redeemed.
 */
public class PointsJobTest extends JobTest {
    @Test
    public void thePointsStoreListsTheServedItems() throws Exception {
        MainActivity main = launch();
        signIn();
        click(main.getString(R.string.GoMemberCenter));
        item("gvMemberCenterOptions", 5);
        assertTrue(texts(), texts().startsWith("My points\n0\n") && texts().contains("Watched a sponsored video\n"));

        clickId("btn_redeem");
        String store = texts();
        assertTrue(store, store.contains("Points store\n0\nHow to get points\nReading coupon NT$30\n30 pt\nRedeem\nReading coupon NT$50\n50 pt\nRedeem\nReading coupon NT$200\n200 pt\n"));
        RecyclerView items = (RecyclerView) byId("rv_redeem");
        click(items.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_redeem));
        assertFalse(texts(), texts().contains(main.getString(R.string.pt_redeem)));
    }
}
