package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The redeem job: signed in, the member centre's "Redeem prepaid codes and promo codes", its Prisaria code dialog:
 * an empty code is refused with the app's toast, a code the server does not know with the server's answer.
 */
public class CartRedeemJobTest extends JobTest {

    @Test
    public void theCodeDialogRefusesAnEmptyAndAWrongCode() throws Exception {
        MainActivity main = launch();
        signIn();
        click("Menu");
        clickId("rlMemberTouchZone");
        AdapterView<?> options = (AdapterView<?>) byId("gvMemberCenterOptions");
        int redeem = 0;
        while (!options.getItemAtPosition(redeem).equals(R.string.redeemPrepaidCodesAndPromoCodes)) {
            redeem++;
        }
        item("gvMemberCenterOptions", redeem);
        assertTrue(top() instanceof RedeemCodeActivity);

        click(main.getString(R.string.redeemPrisaria));
        click(main.getString(R.string.OK));
        assertEquals(main.getString(R.string.EnterCouponHere), ShadowToast.getTextOfLatestToast());
        click(main.getString(R.string.redeemPrisaria));
        type("editSerical", "ABCD-1234");
        click(main.getString(R.string.OK));
        follow(2);
        assertEquals(main.getString(R.string.dialog_serical_invalid), ShadowToast.getTextOfLatestToast());
    }
}
