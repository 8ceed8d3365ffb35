package org.jsoup.parser;

import java.io.File;

/**
 * Login type codes and the names stored under "LoginType" in the "setting" preferences (the codes
 * AccountManager.setLoginType gives each name), and a file-exists check.
 */
public final class LoginTypes {
    private static final String[] NAMES = {
            null, "MIN", "FACEBOOK", "YAHOO", "GENERAL", "LIBRARY", "WEIBO", "TANWAN_STAR", "MIN_4G",
            "APTG_SSO", "GT_SSO", "NEW_TANWAN_STAR", "CELCOM", "UMOBILE", "DIGI", "GOOGLE", "SHARP",
            null, null, "ZIZI", "ESLITE"};

    private LoginTypes() {
    }

    /** The code for a stored login type name; 0 for "" or a name not listed. */
    public static int codeOf(String name) {
        for (int code = 1; code < NAMES.length; code++) {
            if (NAMES[code] != null && NAMES[code].equals(name)) {
                return code;
            }
        }
        return 0;
    }

    /** The stored name for a login type code; "" for a code not listed. */
    public static String nameOf(int code) {
        if (code > 0 && code < NAMES.length && NAMES[code] != null) {
            return NAMES[code];
        }
        return "";
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
}
