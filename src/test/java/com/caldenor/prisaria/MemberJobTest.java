package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The member centre job: signed in, the menu's member zone opens the member centre, whose header shows the user's
 * nickname, stored value and last permission; Orders lists the user's orders, newest first; a shelved book's Read
 * binds this device, and Devices lists it first (bound and signed in today) and removes the served one.
 */
public class MemberJobTest extends JobTest {
    @Test
    public void showsTheMemberAndListsOrdersAndDevices() throws Exception {
        MainActivity main = launch();
        serverData("users.json", "{\"match\": {\"account\": \"reader@example.com\"}, \"set\": {\"storedValue\": 1200}}");
        // a shelved book's Read checks this device's binding (Dispatcher.handleBindingStatus) and binds it
        click("Small Lantern Stories");
        signIn();
        click("Free");
        grant("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        clickId("btnReadNow");
        assertTrue(texts(), findAnywhere(main.getString(R.string.bindingsuccessmessage)) != null);
        click(findAnywhere("OK"));
        back();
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
        String list = texts(), phone = "reader@example.com`s_" + Build.BRAND + "_" + Build.DEVICE, tablet = "reader`s_Acme_Tab_10";
        assertTrue(list, list.contains(phone) && list.indexOf(phone) < list.indexOf(tablet));
        assertTrue(list, list.contains(new SimpleDateFormat("yyyy/MM/dd").format(new Date())));
        RecyclerView devices = (RecyclerView) byId("rv_media_items");
        ImageView mark = devices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_current_device);
        assertTrue("this device's row is marked", mark.getVisibility() == View.VISIBLE && mark.getDrawable() != null);
        click(devices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.vDeleteDevice));
        assertEquals(main.getString(R.string.dialog_delete_device_success), ShadowToast.getTextOfLatestToast());
        assertTrue(texts(), texts().contains(phone));
        assertFalse(texts(), texts().contains(tablet));
    }
}
