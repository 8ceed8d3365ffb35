package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.account2.LoginManager;

/**
 * The login screen's other jobs: "Register" with a taken nickname and then a taken e-mail (the app's messages), then
 * with new ones (the account is made, "Go to Prisaria" signs it in and the menu shows its nickname); and "Forgot
 * password?" for the served account (the mail is sent) and for an unknown e-mail (the app says so).
 */
public class RegisterJobTest extends JobTest {
    @Test
    public void registersANewAccountThatSignsIn() throws Exception {
        MainActivity main = launch();
        openLogin();
        click(main.getString(R.string.Register));
        type("editNickName", "Reader");
        type("editEmail", "newbie@example.com");
        type("editPassword", "newbie-pass");
        clickId("btnRegist");
        assertTrue(texts(), texts().contains(main.getString(R.string.dialog_nickname_error)));
        click(main.getString(R.string.OK));

        type("editNickName", "Newbie");
        type("editEmail", "reader@example.com");
        clickId("btnRegist");
        assertTrue(texts(), texts().contains(main.getString(R.string.dialog_email_error1)));
        click(main.getString(R.string.OK));

        type("editEmail", "newbie@example.com");
        clickId("btnRegist");
        assertTrue(texts(), texts().contains(main.getString(R.string.dialog_regist_success)));
        click(main.getString(R.string.go_prisaria));
        for (int i = 0; i < 20 && top() instanceof PubuLoginActivity; i++) {
            follow(1);
        }
        assertTrue(LoginManager.getInstance().isLoggedIn(main));
        assertTrue(texts(), texts().contains("Newbie\n" + main.getString(R.string.GoMemberCenter)));
    }

    @Test
    public void forgotPasswordSendsOnlyToAnAccount() throws Exception {
        MainActivity main = launch();
        openLogin();
        click("Forgot password?");
        type("editSerical", "reader@example.com");
        click(main.getString(R.string.yt_SentMessage));
        assertEquals(main.getString(R.string.forgotpassword_dialog_send_OK), ShadowToast.getTextOfLatestToast());

        click("Forgot password?");
        type("editSerical", "nobody@example.com");
        click(main.getString(R.string.yt_SentMessage));
        assertEquals(main.getString(R.string.forgotpassword_dialog_format_error), ShadowToast.getTextOfLatestToast());
    }
}
