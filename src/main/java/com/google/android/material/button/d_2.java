package com.google.android.material.button;

import com.caldenor.network.beans.sub.ElementDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Map;

import db.DocumentHolder;

/**
 * The app's two orderings: kind 4 puts the keywords counted in a DocumentHolder's keywordCounts
 * most frequent first; kind 5 puts books newest "modified" first, reading dates with the given
 * SimpleDateFormat (a missing or unreadable date counts as oldest).
 */
public final class d_2 implements Comparator<Object> {
    public final Object target;
    public final int kind;

    public d_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public int compare(Object left, Object right) {
        if (kind == 4) {
            Map counts = (Map) ((DocumentHolder) target).keywordCounts;
            return Integer.compare((Integer) counts.get(right), (Integer) counts.get(left));
        }
        SimpleDateFormat format = (SimpleDateFormat) target;
        return Long.compare(time(format, ((ElementDetail) right).getModified()),
                time(format, ((ElementDetail) left).getModified()));
    }

    private static long time(SimpleDateFormat format, String date) {
        if (date == null || date.isEmpty()) {
            return 0L;
        }
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
