package app.analytics2;

import java.util.Comparator;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

/**
 * Compares Pair objects by their Integer second value, largest first, because the
 * arguments are passed swapped.
 */
public final class ReverseIntKeyComparator implements Comparator<Object> {
    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        return ComparisonsKt.compareValues((Integer) ((Pair) right).getSecond(), (Integer) ((Pair) left).getSecond());
    }
}
