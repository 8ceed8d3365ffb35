package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.bookcase.model.DeviceUtils;

/**
 * The member centre job: signed in, the menu's member zone opens the member centre, whose header shows the user's
 * nickname, stored value and last permission; Orders lists the user's orders, newest first; Devices lists this
 * device first (the last signed in) and removes another one.
 */
public class MemberJobTest extends JobTest {
    @Test
    public void showsTheMemberAndListsOrdersAndDevices() throws Exception {
        MainActivity main = launch();
        serverData("users.json", "{\"match\": {\"account\": \"reader@example.com\"}, \"set\": {\"storedValue\": 1200, \"devices\": ["
                + "{\"deviceId\": \"" + DeviceUtils.getDeviceId(main) + "\", \"deviceName\": \"This phone\", \"type\": \"PRISARIA\", \"binding\": \"1790928000000\", \"login\": \"1796117400000\"},"
                + "{\"deviceId\": \"tablet-1\", \"deviceName\": \"Old tablet\", \"type\": \"PRISARIA\", \"binding\": \"1790928000000\", \"login\": \"1795183500000\"}]}}");
        signIn();
        click(main.getString(R.string.GoMemberCenter));
        String header = texts();
        assertTrue(header, header.contains("Reader\nreader@example.com\n1,200\n"));
        assertTrue(header, header.contains(main.getString(R.string.BBStatusUnbinded)));

        item("gvMemberCenterOptions", 0);
        String orders = texts();
        assertTrue(orders, orders.contains("Order 880047\nQuiet Orchard (audio album)\n"));
        assertTrue(orders, orders.indexOf("Order 880047") < orders.indexOf("Order 880012"));
        back();

        item("gvMemberCenterOptions", 4);
        String list = texts();
        assertTrue(list, list.contains("This phone") && list.indexOf("This phone") < list.indexOf("Old tablet"));
        RecyclerView devices = (RecyclerView) byId("rv_media_items");
        click(devices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.vDeleteDevice));
        assertEquals(main.getString(R.string.dialog_delete_device_success), ShadowToast.getTextOfLatestToast());
        assertTrue(texts(), texts().contains("This phone"));
        assertFalse(texts(), texts().contains("Old tablet"));
    }
}
