package com.facebook.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldenor.prisaria.MainApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import app.account2.RegionConfig;

/**
 * The app's launch options (the proxy settings map: domain, menus, options, login options,
 * e-mails …) kept in the "proxy_file" preferences, plus a few app-wide values and date helpers.
 * A String field read after loadOptions(context, field) is filled from "proxy_file" when still null.
 */
public final class ProxySettings {
    private static final String PREFS = "proxy_file";

    /** Build mode: "Omed", "Uat" or "ProductionPayment". */
    public static String buildMode = "";
    /** default-CS-email */
    public static String defaultCsEmail;
    /** china-CS-email */
    public static String chinaCsEmail;
    /** login-options (comma-separated) */
    public static String loginOptions;
    /** domain */
    public static String domain;
    /** buffet-subscription-methods (comma-separated) */
    public static String buffetSubscriptionMethods;
    /** customizeLocation */
    public static String customizeLocation;
    /** memberCenter (comma-separated) */
    public static String memberCenter;
    /** launcherBroadcast */
    public static String launcherBroadcast;
    /** launcherBroadcastUrl */
    public static String launcherBroadcastUrl;
    /** "true" when the launcher broadcast URL is the one already stored */
    public static String launcherBroadcastStored;
    /** fn-forget-pasw */
    public static String forgetPasswordFeature;
    /** locale the user chose (key_customizelocation) */
    public static String chosenLocale;
    /** locale the choice came from (key_customizelocation_from) */
    public static String chosenLocaleFrom;
    public static MainApp app;
    /** Country found at launch: 1 TW, 2 MY. */
    public static int country;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Fills the fields still null from the stored options when value is null. */
    public static void loadOptions(Context context, String value) {
        if (value != null) {
            return;
        }
        SharedPreferences sp = prefs(context);
        if (defaultCsEmail == null) defaultCsEmail = sp.getString("default-CS-email", null);
        if (chinaCsEmail == null) chinaCsEmail = sp.getString("china-CS-email", null);
        if (loginOptions == null) loginOptions = sp.getString("login-options", "");
        if (domain == null) domain = sp.getString("domain", "");
        if (buffetSubscriptionMethods == null) buffetSubscriptionMethods = sp.getString("buffet-subscription-methods", "");
        if (customizeLocation == null) customizeLocation = sp.getString("customizeLocation", "");
        if (memberCenter == null) memberCenter = sp.getString("memberCenter", "");
        if (launcherBroadcast == null) launcherBroadcast = sp.getString("launcherBroadcast", "");
        if (launcherBroadcastUrl == null) launcherBroadcastUrl = sp.getString("launcherBroadcastUrl", "");
        if (launcherBroadcastStored == null) launcherBroadcastStored = "false";
        if (forgetPasswordFeature == null) forgetPasswordFeature = sp.getString("fn-forget-pasw", "");
        if (chosenLocale == null) chosenLocale = sp.getString("key_customizelocation", "");
        if (chosenLocaleFrom == null) chosenLocaleFrom = sp.getString("key_customizelocation_from", "");
    }

    /** Stores the options map as strings; the cached option fields are read again afterwards. */
    public static boolean saveOptions(Map settings, Context context) {
        if (settings == null || settings.isEmpty()) {
            return false;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Object entry : settings.entrySet()) {
            Map.Entry option = (Map.Entry) entry;
            editor.putString(String.valueOf(option.getKey()), option.getValue() == null ? "" : String.valueOf(option.getValue()));
        }
        boolean saved = editor.commit();
        defaultCsEmail = null;
        chinaCsEmail = null;
        loginOptions = null;
        domain = null;
        buffetSubscriptionMethods = null;
        customizeLocation = null;
        memberCenter = null;
        forgetPasswordFeature = null;
        return saved;
    }

    /** Stores the launcher broadcast, so the same URL reads as already shown next time. */
    public static void saveLauncherBroadcast(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (launcherBroadcast != null) editor.putString("launcherBroadcast", launcherBroadcast);
        if (launcherBroadcastUrl != null) editor.putString("launcherBroadcastUrl", launcherBroadcastUrl);
        editor.apply();
    }

    /** The locale the user chose, or "" when none is known. */
    public static String getChosenLocale() {
        if (chosenLocale == null && app != null) {
            loadOptions(app, null);
        }
        return chosenLocale == null ? "" : chosenLocale;
    }

    public static String getDomain(Context context) {
        loadOptions(context, domain);
        return domain;
    }

    private static ArrayList<String> list(Context context, String key) {
        return RegionConfig.splitCsv(prefs(context).getString(key, ""));
    }

    /** login-options */
    public static ArrayList<String> getLoginOptions(Context context) {
        return list(context, "login-options");
    }

    /** menus */
    public static ArrayList<String> getMenus(Context context) {
        return list(context, "menus");
    }

    /** options */
    public static ArrayList<String> getOptions(Context context) {
        return list(context, "options");
    }

    public static boolean hasMenu(Context context, String menu) {
        return getMenus(context).contains(menu);
    }

    /** myConentPage */
    public static boolean hasContentPage(Context context, String page) {
        return list(context, "myConentPage").contains(page);
    }

    /** myFavoritePage */
    public static boolean hasFavoritePage(Context context, String page) {
        return list(context, "myFavoritePage").contains(page);
    }

    public static boolean hasOption(Context context, String option) {
        return getOptions(context).contains(option);
    }

    /** Digest shown in the menus. */
    public static boolean isDigestShown(Context context) {
        return hasMenu(context, "Digest") || hasMenu(context, "Sub-Digest");
    }

    /** Mixed buffet: both a PrisaRia and a PubuLibrary menu. */
    public static Boolean isMixedBuffet(Context context) {
        ArrayList<String> menus = getMenus(context);
        return (menus.contains("PrisaRia") || menus.contains("Sub-PrisaRia"))
                && (menus.contains("PubuLibrary") || menus.contains("Sub-PubuLibrary"));
    }

    public static Calendar toCalendar(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }

    public static String formatTime(Long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timeMillis));
    }
}
