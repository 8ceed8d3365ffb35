/*
 * Fixed list of selectable languages, each pairing a short code, a Locale and a display name. The
 * last constant, none, has a null Locale, so code that reads locale must allow for null.
 */
package app.reader.settings;

import app.bookdetail.ui.HomeContentUtils;

import java.util.Locale;

public enum LanguageOption {
    zhHant("zh_TW", Locale.TAIWAN, "\u7e41\u9ad4\u4e2d\u6587"),
    zhHans("zh_CH", Locale.SIMPLIFIED_CHINESE, "\u7b80\u4f53\u4e2d\u6587"),
    japan("jp", Locale.JAPANESE, "\u65e5\u672c\u8a9e"),
    thailand("th", new Locale("th"), "\u0e44\u0e17\u0e22"),
    malaysia("ms", new Locale("ms"), "Melayu"),
    korea("ko", new Locale("ko"), "\ud55c\uad6d\uc5b4"),
    english_spain("es", new Locale("es"), "Espa\u00f1ol"),
    vietnam("vi", new Locale("vi"), "Ti\u1ebfng Vi\u1ec7t"),
    english("en", new Locale("en"), "English"),
    none("none", null, "none");
    
    public static final HomeContentUtils Companion;
    public final String code;
    public final Locale locale;
    public final String displayName;

    static {
        // Companion is built once during enum class initialisation, which runs after every
        // constant has been created.
        Companion = new HomeContentUtils(6);
    }

    private LanguageOption(String string2, Locale locale, String string3) {
        this.code = string2;
        this.locale = locale;
        this.displayName = string3;
    }
}
