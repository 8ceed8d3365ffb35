package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The redeem job: signed in, the member centre's "Redeem prepaid codes and promo codes", its Prisaria code dialog:
 * an empty code is refused with the app's toast, a code the server does not know with the server's answer.
 */
public class CartRedeemJobTest extends JobTest {

    @Test
    public void theCodeDialogRefusesAnEmptyAndAWrongCode() throws Exception {
        // the member centre lists the redeem entry when the settings document names "vouchers" (as the store's own
        // configuration, RegionConfig.getStoreConfig, does)
        JSONObject env = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/firestore.json"))))
                .getJSONObject("proxy_data_production/env_settings");
        env.put("memberCenter", env.getString("memberCenter") + ",vouchers");
        serverData("firestore.json", new JSONObject().put("set", new JSONObject().put("proxy_data_production/env_settings", env)).toString());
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
