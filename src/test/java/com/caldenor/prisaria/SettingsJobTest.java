package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.account2.LoginManager;
import app.util4.CommonUtils;
import com.facebook.login.ProxySettings;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings and "Report a problem", from the start as a user works them. */
public class SettingsJobTest extends JobTest {

    @Test
    public void settingsChangeLanguageKeepTogglesAndCleanUp() throws Exception {
        launch();
        signIn();
        Context app = RuntimeEnvironment.getApplication();
        Configuration taiwan = new Configuration(app.getResources().getConfiguration());
        taiwan.setLocale(Locale.TAIWAN);
        String settingsTitle = app.createConfigurationContext(taiwan).getString(R.string.DrawerSettings);
        assertNotEquals("Settings", settingsTitle);
        click("Settings");
        assertEquals("Log out", ((TextView) byId("txtLogout")).getText().toString());
        // two-line rows: the label stands above the account line, and the version above the business name
        assertTrue(byId("txtLogout").getBottom() <= byId("txtAccount").getTop() && byId("txtAbout").getBottom() <= byId("txtBusinessName").getTop());
        // the private bookcase: setting its password locks it, a tap while locked asks for the password and only the
        // password unlocks it, and the next tap locks it again
        SharedPreferences locks = app.getSharedPreferences("setting_bookcase_lock", 0);
        String locked = "bookcaseLock" + LoginManager.getInstance().getAccountName();
        clickId("rlPrivateBookcaseOpen");
        type("SetPassword_Edit", "1234");
        type("etRecheckPassword", "1234");
        click("OK");
        assertTrue(locks.getBoolean(locked, false));
        clickId("rlPrivateBookcaseOpen");
        assertTrue(locks.getBoolean(locked, false));
        type("editInputPassword", "1234");
        click("OK");
        assertFalse(locks.getBoolean(locked, false));
        clickId("rlPrivateBookcaseOpen");
        assertTrue(locks.getBoolean(locked, false));
        clickId("rlPrivateBookcaseOpen");
        type("editInputPassword", "1234");
        click("OK");
        // the stand-in server serves no password mail, so sending the password fails, and the toast says so
        clickId("rlSendPassword");
        click("OK");
        follow(3);
        assertEquals(top().getString(R.string.failedToSentTryAgain), ShadowToast.getTextOfLatestToast());
        clickId("rlChooseLanguage");
        item("lv_language", 0);
        // a screen opened afterwards is in the chosen language (the Settings title, set from its resource)
        click("Settings");
        assertEquals(settingsTitle, ((TextView) byId("txtTitle")).getText().toString());
        long chosen = System.currentTimeMillis();
        clickId("rlChooseLanguage");
        item("lv_language", 1);
        // the categories are fetched again, Settings closes, and the next screen is in English
        assertTrue(Long.parseLong(CommonUtils.readFileContents(app, ProxySettings.getDomain(app) + "_loadingtime")) >= chosen);
        assertTrue(top() instanceof MainActivity);
        click("Settings");
        assertEquals(new Locale("en"), top().getResources().getConfiguration().locale);
        assertEquals("Settings", ((TextView) byId("txtTitle")).getText().toString());
        click("Notifications");
        back();
        click("Settings");
        assertEquals(com.example.pubushow.R.drawable.ic_check_box_outline_setting, byId("imgChkNotification").getTag());

        File cached = new File(app.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click("Clean up");
        click("OK");
        follow(3);
        assertTrue(texts(), texts().contains("All books were deleted from this device."));
        assertFalse(cached.exists());

        // 繁體中文 chosen and the app started again: the main bar's Menu and Search and Notifications' Search read Chinese
        clickId("rlChooseLanguage");
        item("lv_language", 0);
        launch();
        clickId("rlMenuMyContent");
        Context chinese = app.createConfigurationContext(taiwan);
        StringBuilder bar = new StringBuilder();
        collectTexts((View) byId("btRefresh").getParent(), bar);
        assertTrue(bar.toString(), bar.toString().startsWith(chinese.getString(R.string.txt_menu) + "\n") && bar.toString().contains("\n" + chinese.getString(R.string.txt_search) + "\n"));
        clickId("rlMemberTouchZone");
        item("gvMemberCenterOptions", 3);
        assertEquals(chinese.getString(R.string.txt_search), ((TextView) ((ViewGroup) byId("btnSearch")).getChildAt(0)).getText().toString());
    }

    @Test
    public void reportAProblemIsSentAndKept() throws Exception {
        launch();
        // a bug report a day for the last six days: the report keeps the newest five
        File bugReports = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".PubuBugReport");
        bugReports.mkdirs();
        File[] days = new File[6];
        for (int i = 0; i < 6; i++) {
            days[i] = new File(bugReports, new SimpleDateFormat("yyyy_MM_dd").format(new Date(System.currentTimeMillis() - (5 - i) * 86400000L)) + ".txt");
            Files.writeString(days[i].toPath(), "Report " + i + "\n");
        }
        click("Report a problem");
        type("editReportContent", "The page count is wrong.");
        type("editEmailContent", "reader@mail");
        type("editNameContent", "Ann Reader");
        clickId("viewSendComment");
        assertEquals("The email format is not correct.", ShadowToast.getTextOfLatestToast());

        type("editEmailContent", "reader@mail.test");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        clickId("viewSendComment");
        follow(5);
        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof MainActivity);
        JSONArray reports;
        try (InputStream in = new URL("https://127.0.0.1:" + port + "/test/reports").openStream()) {
            reports = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertEquals(1, reports.length());
        JSONObject report = reports.getJSONObject(0);
        assertEquals("reader@mail.test", report.getString("email"));
        assertEquals("Ann Reader", report.getString("name"));
        assertTrue(report.getString("report"), report.getString("report").startsWith("The page count is wrong.\n"));
        assertFalse(days[0].exists());
        assertTrue(String.join(" ", bugReports.list()), days[1].exists());
    }
}
