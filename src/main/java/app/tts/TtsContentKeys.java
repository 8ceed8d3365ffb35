/*
 * Scans a map's keys as Numbers to find the largest, starting from 0, then compares that maximum
 * with the given number.
 */
package app.tts;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import app.support.TextHelper;

public final class TtsContentKeys {
    // True when no integer key of the map is greater than the given number.
    public static boolean hasNoKeyAbove(LinkedHashMap ttsContentLinkedHashMap, int lineNumber) {
        Intrinsics.checkNotNullParameter(ttsContentLinkedHashMap, "ttsContentLinkedHashMap");
        // Starting at 0 means an empty map or all-negative keys give a maximum of 0: true for any
        // number of 0 or more, false for a negative one.
        int maxKey = 0;
        Iterator it = ttsContentLinkedHashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            Intrinsics.checkNotNullExpressionValue(key, "entry.key");
            // A key that is not a Number throws ClassCastException; a fractional key is cut to its
            // integer part. Example: keys 3, 7, 5 with 6 give a maximum of 7, so the result is
            // false.
            int intValue = ((Number) key).intValue();
            if (TextHelper.isInteger(String.valueOf(intValue)) && intValue > maxKey) {
                maxKey = intValue;
            }
        }
        return maxKey <= lineNumber;
    }
}
