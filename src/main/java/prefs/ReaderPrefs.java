package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldenor.epubreader.epubReaderMVP.TextFontType;
import com.caldenor.network.beans.sub.DigestPageViewDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Reader and app settings kept in the "setting" preferences. Creating an instance opens the
 * preference files and keeps them in the static fields, which the static methods read; until
 * then the getters give their defaults and the setters do nothing.
 * The page colour style is "WHITE", "BEIGE" or "BLACK"; font ids -1 and -2 mean no font chosen.
 */
public final class ReaderPrefs {
    /** All of these are the "setting" preferences. */
    public static SharedPreferences prefs;
    public static SharedPreferences preferences;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences generalPrefs;
    /** Reading layout choices ("ReadInterfaceType"). */
    public static SharedPreferences displayPrefs;
    /** The signed-in user's own files, cleared on logout. */
    public static SharedPreferences primaryPrefs;
    public static SharedPreferences secondaryPrefs;

    public ReaderPrefs(Context context) {
        prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        preferences = prefs;
        sharedPreferences = prefs;
        generalPrefs = prefs;
        displayPrefs = context.getSharedPreferences("ReadInterfaceType", Context.MODE_PRIVATE);
        primaryPrefs = context.getSharedPreferences("pubu_user_pref", Context.MODE_PRIVATE);
        secondaryPrefs = context.getSharedPreferences("pubu_user_ad_pref", Context.MODE_PRIVATE);
    }

    private static int readInt(String key, int defValue) {
        return prefs != null ? prefs.getInt(key, defValue) : defValue;
    }

    private static boolean readBoolean(String key, boolean defValue) {
        return prefs != null ? prefs.getBoolean(key, defValue) : defValue;
    }

    private static void writeInt(String key, int value) {
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    private static void writeBoolean(String key, boolean value) {
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    // Page colour style

    public static void setBackgroundTheme(String style) {
        if (prefs != null) {
            prefs.edit().putString("page_color_style", style).apply();
        }
    }

    public static String getThemeName() {
        return prefs != null ? prefs.getString("page_color_style", "WHITE") : "WHITE";
    }

    public static String getTheme() {
        return getThemeName();
    }

    public static String getThemeMode() {
        return getThemeName();
    }

    public static String pageStyleType() {
        return getThemeName();
    }

    public String getPageColorStyle() {
        return getThemeName();
    }

    public String getReaderPageColorStyle() {
        return getThemeName();
    }

    public static boolean isNightMode() {
        return getThemeName().equals("BLACK");
    }

    public static boolean useWhiteBackground() {
        return getThemeName().equals("WHITE");
    }

    public boolean isAlternateColor() {
        return readBoolean("alternate_color", false);
    }

    // Fonts

    public int getFontId() {
        return getSelectedFontId();
    }

    public void setFontId(int fontId) {
        writeInt("font_id", fontId);
    }

    public static int getSelectedFontId() {
        return readInt("font_id", -1);
    }

    public static int currentFontId() {
        return getSelectedFontId();
    }

    public void setFontIndex(int index) {
        writeInt("font_index", index);
    }

    public static void setUserFontIndex(int index) {
        writeInt("font_index", index);
    }

    public static void setSelectedFontIndex(int index) {
        writeInt("font_index", index);
    }

    public static void setFontSource(int source) {
        writeInt("font_source", source);
    }

    /** The font family picked in the settings; the stored source is its position in TextFontType. */
    public TextFontType getFontType() {
        int source = readInt("font_source", 0);
        TextFontType[] types = TextFontType.values();
        return source >= 0 && source < types.length ? types[source] : TextFontType.CUSTOM_TEXT_FONT;
    }

    /** Stores a TextFontType value. */
    public static void saveFontSetting(int value) {
        writeInt("text_font", value);
    }

    public static int getTextFontSetting() {
        return readInt("text_font", 0);
    }

    public static int getTextFont() {
        return getTextFontSetting();
    }

    public static int getFontCode() {
        return getTextFontSetting();
    }

    // Chinese conversion, stored as a ChineseTransferMode value

    public static void setTransferMode(int value) {
        writeInt("transfer_mode", value);
    }

    public static void setTransferValue(int value) {
        setTransferMode(value);
    }

    public static int getTransferSetting() {
        return readInt("transfer_mode", 0);
    }

    public static int getTransferModeCode() {
        return getTransferSetting();
    }

    public static int getChineseConvertMode() {
        return getTransferSetting();
    }

    public int getTransferMode() {
        return getTransferSetting();
    }

    // Text direction and content language

    public static void setTranslateLevel(int level) {
        writeInt("translate_level", level);
    }

    public static void saveTranslateSize(int index) {
        writeInt("content_language", index);
    }

    public static int getContentLanguage() {
        return readInt("content_language", 0);
    }

    // Brightness in percent; -1 when none was saved

    public static int getSavedBrightness() {
        return readInt("brightness_value", -1);
    }

    public int getBrightness() {
        return getSavedBrightness();
    }

    /** 2: the category request failed, 1: the user has picked categories, 0: none picked. */
    public static void setCategoryStatus(int status) {
        writeInt("category_status", status);
    }

    public static int getMode() {
        return readInt("category_status", 0);
    }

    public static boolean isAllowPlayOnCellular() {
        return readBoolean("streaming_mobile_network", false);
    }

    public boolean isEInk() {
        return readBoolean("eink_mode", false);
    }

    public static void setLoggedIn(boolean loggedIn) {
        writeBoolean("is_login", loggedIn);
    }

    public static void setContentShowing(boolean showing) {
        writeBoolean("content_showing", showing);
    }

    public static void setBookRackFlag(boolean hasNew) {
        writeBoolean("has_new_book", hasNew);
    }

    public static void setMediaRackFlag(boolean hasNew) {
        writeBoolean("has_new_media", hasNew);
    }

    public void setMediaNotice(boolean hasNew) {
        setMediaRackFlag(hasNew);
    }

    public void setBookcaseActive(boolean active) {
        writeBoolean("bookcase_active", active);
    }

    public void setBookcaseVisible(boolean visible) {
        writeBoolean("bookcase_visible", visible);
    }

    /** Writes the default page colour and text font when none is stored yet. */
    public static void loadDefaults() {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("page_color_style")) {
            editor.putString("page_color_style", "WHITE");
        }
        if (!prefs.contains("text_font")) {
            editor.putInt("text_font", 0);
        }
        editor.apply();
    }

    /** Digest page views not yet posted, stored as JSON under "digest_pv". */
    public static ArrayList getDigestPageViewsFromLocal() {
        String json = prefs != null ? prefs.getString("digest_pv", "") : "";
        if (json == null || json.isEmpty()) {
            return new ArrayList();
        }
        ArrayList views = new Gson().fromJson(json, new TypeToken<ArrayList<DigestPageViewDetail>>() {}.getType());
        return views != null ? views : new ArrayList();
    }
}
