package com.google.android.gms.internal.play_billing;

import java.util.Iterator;

/**
 * Stands in for Play Billing 6's internal iterables helper, which the served billing 5.1.0 does
 * not have: zza gives the first element, or the default when there is none.
 */
public final class zzan {
    public static Object zza(Iterable iterable, Object defaultValue) {
        Iterator iterator = iterable.iterator();
        return iterator.hasNext() ? iterator.next() : defaultValue;
    }
}
