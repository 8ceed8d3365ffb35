/*
 * Maps the reader's text size between pixel values and numbered levels. Pixel values are stored in
 * the "setting" preferences under "Epub_content_textsize". Levels run from 0 to 11, or 0 to 15
 * when AppUtils.isXLarge reports a large screen. getFontSizePx turns a level into pixels from
 * dimension resources, and findFontLevel turns pixels back into a level. The increase, decrease
 * and set methods compute a new level and store its pixel size through saveFontSize, which snaps
 * any value to a level first, so values written here are always a level's pixel size.
 */
package app.epub.html;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.caldenor.library.R;

import app.util2.AppUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * 字体大小辅助工具类
 */
public abstract class FontSizeHelper {
    /**
     * 减小字体大小
     *
     * @param context 上下文
     */
    public static void decreaseFontSize(@NonNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // 已经最小字号不可再小
        if (isMinFontSize(context)) {
            return;
        }

        // The stored size is snapped to a level first. A size between two levels counts as the
        // higher one, so one step down lands on the lower neighbour.
        int current = getSavedFontSize(context);
        // 找到当前字号对应的 fontLevel
        int currentLevel = findFontLevel(context, current);

        // 减一号
        int newLevel = currentLevel - 1;

        // 防止越界
        if (newLevel < 0) {
            newLevel = 0;
        }

        // 获取新级别对应的字号并保存
        int newSize = getFontSizePx(context, newLevel);
        // saveFontSize snaps newSize again, which leaves an exact level size unchanged.
        saveFontSize(context, newSize);
    }

    /**
     * 获取当前保存的字体大小（像素）
     *
     * @param context 上下文
     * @return 当前字体大小（像素）
     */
    public static int getCurrentFontSize(@NonNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // A stored size that matches no level is rounded to a level here, so callers get a size
        // from the level table rather than the raw stored value.
        int savedSize = getSavedFontSize(context);
        // 将保存的字体大小转换为实际的像素值
        return getFontSizePx(context, findFontLevel(context, savedSize));
    }

    /**
     * 查找字体大小对应的字体级别
     *
     * @param context   上下文
     * @param fontSize 要查找的字体大小（像素）
     * @return 对应的字体级别
     */
    public static int findFontLevel(@NonNull Context context, int fontSize) {
        Intrinsics.checkNotNullParameter(context, "context");

        // Scans upward from level 0 and assumes sizes rise with level. Example with levels 0, 1
        // and 2 at 24, 28 and 32 px: 26 lies between 24 and 28 and returns 1, 28 matches high and
        // returns 1, and 20 is below level 0 and returns 0.
        int maxLevel = getMaxFontLevel(context);
        // The loop ends only through a return, since the pass at i == maxLevel always returns. At
        // most maxLevel + 1 levels are read.
        for (int i = 0; i >= 0; i++) {
            int low = getFontSizePx(context, i);
            // At the top level high repeats low, so no level above maxLevel is ever looked up.
            int high = getFontSizePx(context, i <= maxLevel - 1 ? i + 1 : i);

            if (low == fontSize) {
                return i;
            }
            if (high == fontSize) {
                return i <= maxLevel - 1 ? i + 1 : i;
            }
            if (low > fontSize && i == 0) {
                return 0;
            }
            if (low < fontSize && i == maxLevel) {
                return maxLevel;
            }
            if (fontSize > low && fontSize < high) {
                return i <= maxLevel - 1 ? i + 1 : i;
            }

            // Reached only when fontSize is below the top size but fell in no earlier gap, which
            // cannot happen if sizes strictly rise. Level 2, the default level, is returned.
            if (i == maxLevel) {
                return 2;
            }
        }
        return 2;
    }

    /**
     * 获取保存的字体大小
     *
     * @param context 上下文
     * @return 保存的字体大小（像素）
     */
    public static int getSavedFontSize(@NonNull Context context) {
        SharedPreferences prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // A missing preference falls back to the pixel size of level 2.
        int defaultSize = getFontSizePx(context, 2); // 默认使用level 2的字体大小
        return prefs.getInt("Epub_content_textsize", defaultSize);
    }

    /**
     * 获取最大字体级别
     *
     * @param context 上下文
     * @return 最大字体级别
     */
    public static int getMaxFontLevel(@NonNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // Levels above 11 are reachable only on large screens.
        return AppUtils.isXLarge(context) ? 15 : 11;
    }

    /**
     * 获取字体级别对应的字体大小
     *
     * @param context   上下文
     * @param fontLevel 字体级别
     * @return 对应的字体大小（像素）
     */
    public static int getFontSizePx(@NonNull Context context, int fontLevel) {
        float fontSize;

        // Levels outside 0 to 15 fall back to the level-2 dimension rather than failing.
        switch (fontLevel) {
            case 0:
                fontSize = context.getResources().getDimension(R.dimen.epub_fontSize_0);
                break;
            case 1:
                fontSize = context.getResources().getDimension(R.dimen.epub_fontSize_1);
                break;
            case 2:
                fontSize = context.getResources().getDimension(R.dimen.epub_fontSize_2);
                break;
            case 3:
                fontSize = context.getResources().getDimension(R.dimen.epub_fontSize_3);
                break;
            case 4:
                fontSize = context.getResources().getDimension(R.dimen.epub_fontSize_4);
                break;
            case 5:
                fontSize = context.getResources().getDimension(R.dimen.epub_fontSize_5);
                break;
            case 6:
                fontSize = context.getResources().getDimension(R.dimen.epub_fontSize_6);
                break;
            case 7:
                fontSize = context.getResources().getDimension(R.dimen.epub_fontSize_7);
                break;
            case 8:
                fontSize = context.getResources().getDimension(R.dimen.epub_fontSize_8);
                break;
            case 9:
                fontSize = context.getResources().getDimension(R.dimen.epub_fontSize_9);
                break;
            case 10:
                fontSize = context.getResources().getDimension(R.dimen.epub_fontSize_10);
                break;
            case 11:
                fontSize = context.getResources().getDimension(R.dimen.epub_fontSize_11);
                break;
            case 12:
                fontSize = context.getResources().getDimension(R.dimen.epub_fontSize_12);
                break;
            case 13:
                fontSize = context.getResources().getDimension(R.dimen.epub_fontSize_13);
                break;
            case 14:
                fontSize = context.getResources().getDimension(R.dimen.epub_fontSize_14);
                break;
            case 15:
                fontSize = context.getResources().getDimension(R.dimen.epub_fontSize_15);
                break;
            default:
                //默认使用level 2的字体大小
                fontSize = context.getResources().getDimension(R.dimen.epub_fontSize_2);
                break;
        }

        // getDimension gives a float already scaled for the display. The cast drops the fraction,
        // so 25.9 becomes 25.
        return (int) fontSize;
    }

    /**
     * 获取字体级别对应的百分比文字
     *
     * @param context   上下文
     * @param fontLevel 字体级别
     * @return 百分比文字
     */
    public static String getFontSizePercentText(Context context, int fontLevel) {
        // Level 5, and any level not listed, returns the default "150%".
        switch (fontLevel) {
            case 0:
                return "75%";
            case 1:
                return "85%";
            case 2:
                return "100%";
            case 3:
                return "120%";
            case 4:
                return "130%";
            case 6:
                return "170%";
            case 7:
                return "200%";
            case 8:
                return "230%";
            case 9:
                return "270%";
            case 10:
                return "300%";
            case 11:
                return "350%";
            case 12:
                return "400%";
            case 13:
                return "430%";
            case 14:
                return "470%";
            case 15:
                return "500%";
            default:
                return "150%";
        }
    }

    /**
     * 增加字体大小
     *
     * @param context 上下文
     */
    public static void increaseFontSize(@NonNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        if (isMaxFontSize(context)) {
            return;
        }

        int currentSize = getSavedFontSize(context);
        int currentLevel = findFontLevel(context, currentSize);
        int maxLevel = getMaxFontLevel(context);
        int newLevel = currentLevel + 1;
        int newSize;

        // Clamps to the top level so no size beyond maxLevel is stored.
        if (newLevel > maxLevel) {
            newSize = getFontSizePx(context, maxLevel);
        } else {
            newSize = getFontSizePx(context, newLevel);
        }

        saveFontSize(context, newSize);
    }

    /**
     * 是否已达到最大字号
     *
     * @param context 上下文
     * @return true如果当前字号已是最大字号
     */
    public static boolean isMaxFontSize(@NonNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        int currentSize = getSavedFontSize(context);
        int currentLevel = findFontLevel(context, currentSize);
        int maxLevel = getMaxFontLevel(context);

        // Compares the snapped level, so a stored size between two levels counts as the level
        // above it.
        return currentLevel >= maxLevel;
    }

    /**
     * 是否已达到最小字号
     *
     * @param context 上下文
     * @return true如果当前字号已是最小字号
     */
    public static boolean isMinFontSize(@NonNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        int currentSize = getSavedFontSize(context);
        int currentLevel = findFontLevel(context, currentSize);

        return currentLevel <= 0;
    }

    /**
     * 保存字体大小
     *
     * @param context 上下文
     * @param fontSize 要保存的字体大小（像素）
     */
    public static void saveFontSize(@NonNull Context context, int fontSize) {
        Intrinsics.checkNotNullParameter(context, "context");

        SharedPreferences.Editor editor = context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
        // Snapping before the write stores an arbitrary pixel value as the nearest level size at
        // or above it. With levels 24 and 28, a value of 26 stores 28. A value past the top stores
        // the top size.
        int fontLevel = findFontLevel(context, fontSize);
        // apply updates the preferences in memory at once and writes them to disk in the
        // background.
        editor.putInt("Epub_content_textsize", getFontSizePx(context, fontLevel)).apply();
    }

    /**
     * 设置字体大小级别
     *
     * @param context   上下文
     * @param fontLevel 要设置的字体级别
     */
    public static void setFontSizeLevel(@NonNull Context context, int fontLevel) {
        Intrinsics.checkNotNullParameter(context, "context");

        // 限制字体级别范围
        int minLevel = 0;
        int maxLevel = getMaxFontLevel(context);
        // Example: level -3 becomes 0, and level 14 becomes 11 on a screen that is not large.
        int validLevel = Math.min(Math.max(fontLevel, minLevel), maxLevel);

        // 保存字体级别对应的大小
        saveFontSize(context, getFontSizePx(context, validLevel));
    }
}
