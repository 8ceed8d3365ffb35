package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.account2.LoginManager;

/**
 * The accounts job: from MainActivity's menu, "Log in" with the served account (the menu shows the user and the app counts
 * as signed in), Settings "Log out" (the menu shows the user no more), then "Log in" with an empty field and with
 * a wrong password (the app's messages; still signed out).
 */
public class AccountsJobTest extends JobTest {
    @Test
    public void signsInWithTheServedAccountAndOutAgain() throws Exception {
        MainActivity main = launch();
        signIn();
        assertTrue(LoginManager.getInstance().isLoggedIn(main));
        assertTrue(texts(), texts().contains("Reader\n" + main.getString(R.string.GoMemberCenter)));

        click(main.getString(R.string.DrawerSettings));
        clickId("rlLogout");
        click(main.getString(R.string.OK));
        assertFalse(LoginManager.getInstance().isLoggedIn(main));
        click("Menu");
        assertFalse(texts(), texts().contains(main.getString(R.string.GoMemberCenter)));

        openLogin();
        type("etAccount", "reader@example.com");
        clickId("btnLogin");
        assertEquals(main.getString(R.string.inputerror_null), ShadowToast.getTextOfLatestToast());
        type("etPassword", "wrong-pass");
        clickId("btnLogin");
        assertTrue(texts(), texts().contains(main.getString(R.string.login_failed_please_check)));
        assertFalse(LoginManager.getInstance().isLoggedIn(main));
    }
}
