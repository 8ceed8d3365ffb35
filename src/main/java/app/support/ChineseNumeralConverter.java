/*
 * Converts the text of a match written in Chinese numerals into a decimal string, using the digit
 * and unit values in ChineseNumerals.numeralValues. A bare 十 and numbers that start with 十 are
 * handled directly; all others are summed by scanning from the right.
 */
package app.support;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Turns a matched Chinese numeral into its decimal string. Only variant 0 converts; any other
 * variant returns Unit.INSTANCE.
 */
public final class ChineseNumeralConverter extends Lambda implements Function1 {
    /**
     * The shared instance has arity 1 and variant 0, so it performs the conversion.
     */
    public static final ChineseNumeralConverter INSTANCE = new ChineseNumeralConverter(1, 0);
    public final int variant;

    public ChineseNumeralConverter(int i, int i2) {
        super(i);
        this.variant = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                MatchResult match = (MatchResult) obj;
                String numeral = match.getValue();
                Map numeralValues = (Map) ChineseNumerals.numeralValues;
                int result = 10;
                // A lone 十 skips every branch below and keeps result at 10.
                boolean isTen = numeral.equals("十");
                int sum = 0;
                if (!isTen) {
                    // Only the last character is read and added to 10, so 十五 gives 15, and a last
                    // character missing from the table counts as 0 and gives 10.
                    if (StringsKt.startsWith(numeral, "十", false)) {
                        if (numeral.length() == 0) {
                            throw new NoSuchElementException("Char sequence is empty.");
                        }
                        String value = String.valueOf(numeral.charAt(StringsKt.getLastIndex(numeral)));
                        Object found = numeralValues.get(value);
                        if (found == null) {
                            found = 0;
                        }
                        sum = 10 + ((Number) found).intValue();
                    } else {
                        // unitSeen is 1 while a unit has no digit in front of it yet. Trace for
                        // 二十三: 三 adds 3, 十 sets multiplier to 10, and 二 adds 20, giving 23.
                        int unitSeen = sum;
                        int multiplier = 1;
                        // Walk from the last character, applying each unit (十, 百, 千) to the digits before it
                        for (int index = numeral.length() - 1; -1 < index; index--) {
                            String value2 = String.valueOf(numeral.charAt(index));
                            Integer num = (Integer) numeralValues.get(value2);
                            if (num != null) {
                                int intValue = num.intValue();
                                if (intValue >= 10) {
                                    // A unit followed by another unit, or by the start of the
                                    // text, counts as one of itself, so 百 alone gives 100.
                                    // Characters missing from the table are skipped.
                                    if (unitSeen == 1) {
                                        sum += multiplier;
                                    }
                                    multiplier = intValue;
                                    if (unitSeen == 0) {
                                        unitSeen = 1;
                                    }
                                } else {
                                    sum += intValue * multiplier;
                                    unitSeen = 0;
                                }
                            }
                        }
                        if (unitSeen == 1) {
                            sum += multiplier;
                        }
                    }
                    result = sum;
                }
                return String.valueOf(result);
            default:
                return Unit.INSTANCE;
        }
    }
}
