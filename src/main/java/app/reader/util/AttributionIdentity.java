package app.reader.util;

import app.epub.html.EpubHtmlUtils;
import android.os.Bundle;
import app.epub.html.BookLayout;
import com.caldenor.prisaria.fragment.category.CategorySubPage.CategorySubPageFragment;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Helpers for fixed-layout pages, book languages, campaign periods and category pages. */
public final class AttributionIdentity {
    private AttributionIdentity() {
    }

    /** The content of the page's viewport meta tag, for example "width=1200, height=1600"; "" without one. */
    public static String extractViewport(String html) {
        Matcher meta = Pattern.compile("<meta[^>]*name=[\"']viewport[\"'][^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
        if (!meta.find()) {
            return "";
        }
        Matcher content = Pattern.compile("content=[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE).matcher(meta.group());
        return content.find() ? content.group(1) : "";
    }

    /** The width in a viewport string; "0" when it has none. */
    public static String getViewportWidth(String viewport) {
        return viewportValue(viewport, "width");
    }

    /** The height in a viewport string; "0" when it has none. */
    public static String getViewportHeight(String viewport) {
        return viewportValue(viewport, "height");
    }

    private static String viewportValue(String viewport, String key) {
        Matcher matcher = Pattern.compile("\\b" + key + "\\s*=\\s*(\\d+)").matcher(viewport);
        return matcher.find() ? matcher.group(1) : "0";
    }

    /** The body of one page of a fixed-layout spread, as a div; isRightPage tells which page it is. */
    public static String extractBodyContent(String html, Boolean isRightPage) {
        return EpubHtmlUtils.getHtmlBodyContent(html, BookLayout.PREPAGINATED);
    }

    public static boolean isTraditionalChinese(String language) {
        if (language == null) {
            return false;
        }
        String lang = language.toLowerCase(Locale.ROOT).replace('_', '-');
        return lang.equals("zh-tw") || lang.equals("zh-hk") || lang.equals("zh-mo") || lang.startsWith("zh-hant");
    }

    public static boolean isSimplifiedChinese(String language) {
        if (language == null) {
            return false;
        }
        String lang = language.toLowerCase(Locale.ROOT).replace('_', '-');
        return lang.equals("zh-cn") || lang.equals("zh-sg") || lang.startsWith("zh-hans");
    }

    public static boolean isTraditionalLanguage(String language) {
        return isTraditionalChinese(language);
    }

    public static boolean isSimplifiedLanguage(String language) {
        return isSimplifiedChinese(language);
    }

    /** Whether now lies between start and end, given as "yyyy/MM/dd HH:mm"; a bad date throws. */
    public static boolean isWithinPeriod(String start, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        Date now = new Date();
        return !now.before(format.parse(start)) && !now.after(format.parse(end));
    }

    /** A category page for the category under rootCategory, with the list type and title it shows. */
    public static CategorySubPageFragment newFragment(int bookListType, String rootCategory, String category, String title) {
        CategorySubPageFragment fragment = new CategorySubPageFragment();
        Bundle args = new Bundle();
        args.putInt("bookListType", bookListType);
        args.putString("rootCategoryId", rootCategory);
        args.putString("categoryId", category);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }
}
