/*
 * Holds shared static values: a digit-splitting regex, a Traditional Chinese collator, a
 * SortComparator, and the numeral table that ChineseNumeralConverter reads.
 */
package app.support;

import com.caldenor.prisaria.SortComparator;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.text.Collator;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class ChineseNumerals {

    public static final Pattern digitPattern;

    public static final Collator collator;

    public static final SortComparator comparator;
    /**
     * Typed as Object, so readers cast it to Map.
     */
    public static final Object numeralValues = MapsKt.linkedMapOf(new Pair("零", 0), new Pair("一", 1), new Pair("二", 2), new Pair("三", 3), new Pair("四", 4), new Pair("五", 5), new Pair("六", 6), new Pair("七", 7), new Pair("八", 8), new Pair("九", 9), new Pair("十", 10), new Pair("百", 100), new Pair("千", 1000));

    static {
        // Example: "第12卷3" gives "第", "12", "卷", "3", then empty groups.
        Pattern patternCompile = Pattern.compile("(\\D*)(\\d*)(\\D*)(\\d*)(\\D*)(\\d*)(.*)");
        digitPattern = patternCompile;
        Collator instance = Collator.getInstance(Locale.TRADITIONAL_CHINESE);
        // Strength 0 is Collator.PRIMARY, so only base-letter differences count.
        instance.setStrength(0);
        collator = instance;
        comparator = new SortComparator(5);
    }
}
