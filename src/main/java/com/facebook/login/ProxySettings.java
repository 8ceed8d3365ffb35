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
 * A String field read after y(context, field) is filled from "proxy_file" when still null.
 */
public final class ProxySettings {
    private static final String PREFS = "proxy_file";

    /** Build mode: "Omed", "Uat" or "ProductionPayment". */
    public static String d = "";
    /** default-CS-email */
    public static String e;
    /** china-CS-email */
    public static String h;
    /** login-options (comma-separated) */
    public static String i;
    /** domain */
    public static String j;
    /** buffet-subscription-methods (comma-separated) */
    public static String k;
    /** customizeLocation */
    public static String l;
    /** memberCenter (comma-separated) */
    public static String m;
    /** launcherBroadcast */
    public static String n_2;
    /** launcherBroadcastUrl */
    public static String o;
    /** "true" when the launcher broadcast URL is the one already stored */
    public static String p;
    /** fn-forget-pasw */
    public static String s;
    /** locale the user chose (key_customizelocation) */
    public static String t;
    /** locale the choice came from (key_customizelocation_from) */
    public static String u;
    public static MainApp v;
    /** Country found at launch: 1 TW, 2 MY. */
    public static int w;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, 0);
    }

    /** Fills the fields still null from the stored options when value is null. */
    public static void y(Context context, String value) {
        if (value != null) {
            return;
        }
        SharedPreferences sp = prefs(context);
        if (e == null) e = sp.getString("default-CS-email", null);
        if (h == null) h = sp.getString("china-CS-email", null);
        if (i == null) i = sp.getString("login-options", "");
        if (j == null) j = sp.getString("domain", "");
        if (k == null) k = sp.getString("buffet-subscription-methods", "");
        if (l == null) l = sp.getString("customizeLocation", "");
        if (m == null) m = sp.getString("memberCenter", "");
        if (n_2 == null) n_2 = sp.getString("launcherBroadcast", "");
        if (o == null) o = sp.getString("launcherBroadcastUrl", "");
        if (p == null) p = "false";
        if (s == null) s = sp.getString("fn-forget-pasw", "");
        if (t == null) t = sp.getString("key_customizelocation", "");
        if (u == null) u = sp.getString("key_customizelocation_from", "");
    }

    /** Stores the options map as strings; the cached option fields are read again afterwards. */
    public static boolean C(Map settings, Context context) {
        if (settings == null || settings.isEmpty()) {
            return false;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Object entry : settings.entrySet()) {
            Map.Entry option = (Map.Entry) entry;
            editor.putString(String.valueOf(option.getKey()), option.getValue() == null ? "" : String.valueOf(option.getValue()));
        }
        boolean saved = editor.commit();
        e = null;
        h = null;
        i = null;
        j = null;
        k = null;
        l = null;
        m = null;
        s = null;
        return saved;
    }

    /** Stores the launcher broadcast, so the same URL reads as already shown next time. */
    public static void B(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (n_2 != null) editor.putString("launcherBroadcast", n_2);
        if (o != null) editor.putString("launcherBroadcastUrl", o);
        editor.apply();
    }

    /** The locale the user chose, or "" when none is known. */
    public static String i() {
        if (t == null && v != null) {
            y(v, null);
        }
        return t == null ? "" : t;
    }

    public static String j(Context context) {
        y(context, j);
        return j;
    }

    private static ArrayList<String> list(Context context, String key) {
        return RegionConfig.splitCsv(prefs(context).getString(key, ""));
    }

    /** login-options */
    public static ArrayList<String> l(Context context) {
        return list(context, "login-options");
    }

    /** menus */
    public static ArrayList<String> m(Context context) {
        return list(context, "menus");
    }

    /** options */
    public static ArrayList<String> n(Context context) {
        return list(context, "options");
    }

    public static boolean o(Context context, String menu) {
        return m(context).contains(menu);
    }

    /** myConentPage */
    public static boolean p(Context context, String page) {
        return list(context, "myConentPage").contains(page);
    }

    /** myFavoritePage */
    public static boolean q(Context context, String page) {
        return list(context, "myFavoritePage").contains(page);
    }

    public static boolean r(Context context, String option) {
        return n(context).contains(option);
    }

    /** Digest shown in the menus. */
    public static boolean s(Context context) {
        return o(context, "Digest") || o(context, "Sub-Digest");
    }

    /** Mixed buffet: both a PrisaRia and a PubuLibrary menu. */
    public static Boolean t(Context context) {
        ArrayList<String> menus = m(context);
        return (menus.contains("PrisaRia") || menus.contains("Sub-PrisaRia"))
                && (menus.contains("PubuLibrary") || menus.contains("Sub-PubuLibrary"));
    }

    public static Calendar v(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }

    public static String w(Long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timeMillis));
    }
}
