/*
 * Provides ten orderings for bookcase elements as Kotlin two-argument functions, each returning a
 * boxed Integer that is negative, zero or positive like a Comparator. A single invoke method
 * dispatches on variant, and each static instance fixes one variant, so callers pass a shared
 * instance instead of building new ones. Text keys are compared with the shared collator from
 * ChineseNumerals, while date keys are parsed from numeric strings into longs.
 */
package app.bookcase3;

import com.caldenor.network.beans.sub.ElementDetail;

import kotlin.jvm.internal.Lambda;
import app.support.ChineseNumerals;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import java.text.Collator;

public final class ElementDetailComparator extends Lambda implements Function2 {
    /**
     * Each instance passes arity 2 to Lambda together with a variant from 0 to 9. The variant
     * chosen here alone decides the ordering, and any value above 8 falls through to the reversed
     * title order.
     */
    public static final ElementDetailComparator authorAscending = new ElementDetailComparator(2, 0);
    public static final ElementDetailComparator authorDescending = new ElementDetailComparator(2, 1);
    public static final ElementDetailComparator publishDateAscending = new ElementDetailComparator(2, 2);
    public static final ElementDetailComparator publishDateDescending = new ElementDetailComparator(2, 3);
    public static final ElementDetailComparator publisherAscending = new ElementDetailComparator(2, 4);
    public static final ElementDetailComparator publisherDescending = new ElementDetailComparator(2, 5);
    public static final ElementDetailComparator sizeAscending = new ElementDetailComparator(2, 6);
    public static final ElementDetailComparator openDateAscending = new ElementDetailComparator(2, 7);
    public static final ElementDetailComparator titleAscending = new ElementDetailComparator(2, 8);
    public static final ElementDetailComparator titleDescending = new ElementDetailComparator(2, 9);

    /**
     * Selects the switch branch in invoke and is fixed at construction.
     */
    public final int variant;

    /**
     * n is the function arity handed to Kotlin's Lambda base; every instance here uses 2, matching
     * the two arguments invoke takes.
     */
    public ElementDetailComparator(final int n, final int variant) {
        super(n);
        this.variant = variant;
    }

    @Override
    public final Object invoke(final Object first, final Object second) {
        // Folders always sort before non-folder elements.
        switch (variant) {
            // Author order: a missing author becomes an empty string, and both sides are trimmed
            // before collating, so " Li" and "Li" compare as equal.
            case 0: {
                final ElementDetail p0 = (ElementDetail) first;
                final ElementDetail p1 = (ElementDetail) second;
                if (p0.isFolder() && !p1.isFolder()) {
                    return -1;
                }
                if (!p0.isFolder() && p1.isFolder()) {
                    return 1;
                }
                final Collator collator = ChineseNumerals.collator;
                String d;
                if (p0.getAuthor() != null) {
                    d = StringsKt.trim(p0.getAuthor()).toString();
                }
                else {
                    d = "";
                }
                String s;
                if (p1.getAuthor() != null) {
                    s = StringsKt.trim(p1.getAuthor()).toString();
                }
                else {
                    s = "";
                }
                return collator.compare(d, s);
            }
            // Reverse author order comes from swapping which element feeds each side of the
            // collator call. Folders still stay first because the folder checks run before the
            // swap.
            case 1: {
                final ElementDetail p0 = (ElementDetail) first;
                final ElementDetail p1 = (ElementDetail) second;
                if (p0.isFolder() && !p1.isFolder()) {
                    return -1;
                }
                if (!p0.isFolder() && p1.isFolder()) {
                    return 1;
                }
                final Collator collator = ChineseNumerals.collator;
                String d;
                if (p1.getAuthor() != null) {
                    d = StringsKt.trim(p1.getAuthor()).toString();
                }
                else {
                    d = "";
                }
                String s;
                if (p0.getAuthor() != null) {
                    s = StringsKt.trim(p0.getAuthor()).toString();
                }
                else {
                    s = "";
                }
                return collator.compare(d, s);
            }
            // Publish dates are numeric strings compared as longs, and a null or empty date counts
            // as 0.
            case 2: {
                final ElementDetail p0 = (ElementDetail) first;
                final ElementDetail p1 = (ElementDetail) second;
                if (p0.isFolder() && !p1.isFolder()) {
                    return -1;
                }
                if (!p0.isFolder() && p1.isFolder()) {
                    return 1;
                }
                long parseLong = 0L;
                // A non-numeric date string makes Long.parseLong throw NumberFormatException, and
                // that exception propagates out of the comparison to the sorting caller.
                if (p0.getPublishDate() != null && p0.getPublishDate().length() > 0) {
                    parseLong = Long.parseLong(p0.getPublishDate());
                }
                long parseLong2 = 0L;
                if (p1.getPublishDate() != null && p1.getPublishDate().length() > 0) {
                    parseLong2 = Long.parseLong(p1.getPublishDate());
                }
                // Returning 1 when the first value is smaller puts larger values first. For
                // example, values 5 and 9 yield 1, so the element with 9 comes before the element
                // with 5.
                if (parseLong < parseLong2) {
                    return 1;
                }
                return parseLong == parseLong2 ? 0 : -1;
            }
            case 3: {
                final ElementDetail p0 = (ElementDetail) first;
                final ElementDetail p1 = (ElementDetail) second;
                if (p0.isFolder() && !p1.isFolder()) {
                    return -1;
                }
                if (!p0.isFolder() && p1.isFolder()) {
                    return 1;
                }
                long parseLong = 0L;
                if (p0.getPublishDate() != null && p0.getPublishDate().length() > 0) {
                    parseLong = Long.parseLong(p0.getPublishDate());
                }
                long parseLong2 = 0L;
                if (p1.getPublishDate() != null && p1.getPublishDate().length() > 0) {
                    parseLong2 = Long.parseLong(p1.getPublishDate());
                }
                // Mirror of the previous branch: a larger first value returns 1, so smaller values
                // come first. For example, 9 against 5 yields 1, and the element with 5 precedes.
                if (parseLong > parseLong2) {
                    return 1;
                }
                return parseLong == parseLong2 ? 0 : -1;
            }
            // Publisher order, with the same null-to-empty and trimming handling as the author
            // branches.
            case 4: {
                final ElementDetail p0 = (ElementDetail) first;
                final ElementDetail p1 = (ElementDetail) second;
                if (p0.isFolder() && !p1.isFolder()) {
                    return -1;
                }
                if (!p0.isFolder() && p1.isFolder()) {
                    return 1;
                }
                final Collator collator = ChineseNumerals.collator;
                String d;
                if (p0.getPublisher() != null) {
                    d = StringsKt.trim(p0.getPublisher()).toString();
                }
                else {
                    d = "";
                }
                String s;
                if (p1.getPublisher() != null) {
                    s = StringsKt.trim(p1.getPublisher()).toString();
                }
                else {
                    s = "";
                }
                return collator.compare(d, s);
            }
            // Arguments are swapped here to give reverse publisher order.
            case 5: {
                final ElementDetail p0 = (ElementDetail) first;
                final ElementDetail p1 = (ElementDetail) second;
                if (p0.isFolder() && !p1.isFolder()) {
                    return -1;
                }
                if (!p0.isFolder() && p1.isFolder()) {
                    return 1;
                }
                final Collator collator = ChineseNumerals.collator;
                String d;
                if (p1.getPublisher() != null) {
                    d = StringsKt.trim(p1.getPublisher()).toString();
                }
                else {
                    d = "";
                }
                String s;
                if (p0.getPublisher() != null) {
                    s = StringsKt.trim(p0.getPublisher()).toString();
                }
                else {
                    s = "";
                }
                return collator.compare(d, s);
            }
            // The size branch folds the folder handling into one combined test instead of using
            // early returns. Elements that match in both folder status and size compare as 0.
            case 6: {
                final ElementDetail p0 = (ElementDetail) first;
                final ElementDetail p1 = (ElementDetail) second;
                if (p0.isFolder() == p1.isFolder() && p0.getSize() == p1.getSize()) {
                    return 0;
                }
                // A folder against a non-folder returns -1 and the reverse returns 1, which keeps
                // folders first. Otherwise a smaller first size returns 1, so larger sizes come
                // first: sizes 10 and 40 give 1, and the 40 element precedes.
                return (!p0.isFolder() || p1.isFolder())
                        && (!p0.isFolder() && p1.isFolder() || p0.getSize() < p1.getSize()) ? 1 : -1;
            }
            // Open time uses the same long parsing as the publish date, with null or empty
            // counting as 0, and larger values come first.
            case 7: {
                final ElementDetail p0 = (ElementDetail) first;
                final ElementDetail p1 = (ElementDetail) second;
                if (p0.isFolder() && !p1.isFolder()) {
                    return -1;
                }
                if (!p0.isFolder() && p1.isFolder()) {
                    return 1;
                }
                long parseLong = 0L;
                if (p0.getOpenDateTime() != null && p0.getOpenDateTime().length() > 0) {
                    parseLong = Long.parseLong(p0.getOpenDateTime());
                }
                long parseLong2 = 0L;
                if (p1.getOpenDateTime() != null && p1.getOpenDateTime().length() > 0) {
                    parseLong2 = Long.parseLong(p1.getOpenDateTime());
                }
                if (parseLong < parseLong2) {
                    return 1;
                }
                return parseLong == parseLong2 ? 0 : -1;
            }
            // Title order removes every space character inside the title, not just the ones at the
            // ends, so "A B" and "AB" compare as equal. Trimming then strips any remaining leading
            // or trailing whitespace, such as tabs, before collating.
            case 8: {
                final ElementDetail p0 = (ElementDetail) first;
                final ElementDetail p1 = (ElementDetail) second;
                if (p0.isFolder() && !p1.isFolder()) {
                    return -1;
                }
                if (!p0.isFolder() && p1.isFolder()) {
                    return 1;
                }
                final String k = StringsKt.replace(p0.getTitle(), " ", "", false);
                final String k2 = StringsKt.replace(p1.getTitle(), " ", "", false);
                return ChineseNumerals.collator.compare(StringsKt.trim(k).toString(), StringsKt.trim(k2).toString());
            }
            // Variant 9, and any other unlisted value, sorts titles in reverse by passing the
            // cleaned second title to the collator first.
            default: {
                final ElementDetail p0 = (ElementDetail) first;
                final ElementDetail p1 = (ElementDetail) second;
                if (p0.isFolder() && !p1.isFolder()) {
                    return -1;
                }
                if (!p0.isFolder() && p1.isFolder()) {
                    return 1;
                }
                final String k = StringsKt.replace(p0.getTitle(), " ", "", false);
                final String k2 = StringsKt.replace(p1.getTitle(), " ", "", false);
                return ChineseNumerals.collator.compare(StringsKt.trim(k2).toString(), StringsKt.trim(k).toString());
            }
        }
    }
}
