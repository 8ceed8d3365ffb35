package app.support;

import com.caldenor.prisaria.SortComparator;
import core.AttributePair;
import util.MapUtils;

import java.text.Collator;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class ChineseNumerals {

    public static final Pattern digitPattern;

    public static final Collator collator;

    public static final SortComparator comparator;
    /**
     * Digits plus the units 十, 百 and 千. ChineseNumeralConverter treats values of 10 and up as
     * multipliers.
     */
    public static final Object numeralValues = MapUtils.createLinkedHashMap(new AttributePair("零", 0), new AttributePair("一", 1), new AttributePair("二", 2), new AttributePair("三", 3), new AttributePair("四", 4), new AttributePair("五", 5), new AttributePair("六", 6), new AttributePair("七", 7), new AttributePair("八", 8), new AttributePair("九", 9), new AttributePair("十", 10), new AttributePair("百", 100), new AttributePair("千", 1000));

    static {
        // Splits text into up to three digit runs with the non-digit text around them. Whatever
        // follows lands in the last group.
        Pattern patternCompile = Pattern.compile("(\\D*)(\\d*)(\\D*)(\\d*)(\\D*)(\\d*)(.*)");
        digitPattern = patternCompile;
        Collator instance = Collator.getInstance(Locale.TRADITIONAL_CHINESE);
        // Strength 0 is primary, so only base-character differences affect ordering.
        instance.setStrength(0);
        collator = instance;
        comparator = new SortComparator(5);
    }
}
