/*
 * Translates between spine chapters, their pages and a reading-progress fraction. It uses two
 * lists of ReaderSettings entries, chapters and oldChapters, each keeping page hrefs in an options
 * map keyed by PageSide. An entry whose fontSize is 3 holds one page under OPF_CENTER; every other
 * entry is read as two pages under OPF_LEFT and OPF_RIGHT, ordered by the spine direction.
 * Progress for page p of n in chapter i of size chapters is p/n/size + i/size. Lookups by progress
 * read oldChapters, lookups by href read chapters, and compareEdgeText reads both at the same
 * index.
 */
package app.epub;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class SpineNavigator implements Serializable {
    public ArrayList chapters;
    public ArrayList oldChapters;

    // Maps a reading progress fraction back to a chapter index and the page inside its spread.
    public final kotlin.Pair findPositionByProgress(float f) {
        // Scans oldChapters, so the result is a position in the earlier list.
        ArrayList arrayList = this.oldChapters;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Object obj = arrayList.get(i);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj, "oldChapters[chapterIndex]");
            ReaderSettings readerSettings = (ReaderSettings) obj;
            double d = size;
            double d2 = i / d;
            // Pages in this chapter: 1 when fontSize is 3, otherwise 2.
            int i2 = readerSettings.fontSize == 3 ? 1 : 2;
            for (int i3 = 0; i3 < i2; i3++) {
                // Exact float equality, so f must come from the same formula: with 4 chapters,
                // chapter 2, page 1 of 2 gives 1/2/4 + 2/4 = 0.625.
                if (f == ((float) (((double) i3 / i2 / d) + d2))) {
                    return new kotlin.Pair(i, Integer.valueOf(i3));
                }
            }
        }
        // No page matched, which includes an empty oldChapters.
        return new kotlin.Pair(-1, -1);
    }

    // Finds the chapter whose page matches the href and returns it with its progress fraction.
    public final kotlin.Pair findPositionByHref(String str, String str2) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "href");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "opfSpineDirection");
        // An empty href is rejected first, so it cannot match a missing page read as an empty
        // string below.
        if (str.length() == 0) {
            return new kotlin.Pair(-1, Float.valueOf(-1.0f));
        }
        ArrayList arrayList = this.chapters;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Object obj = arrayList.get(i);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj, "chapters[chapterIndex]");
            ReaderSettings readerSettings = (ReaderSettings) obj;
            int i2 = readerSettings.fontSize;
            HashMap map = readerSettings.options;
            if (i2 == 3) {
                if (kotlin.jvm.internal.Intrinsics.areEqual(map.get(PageSide.OPF_CENTER), str)) {
                    // A single page's progress is the chapter's start, i/size.
                    return new kotlin.Pair(i, Float.valueOf((float) (((double) 0 / 1 / size) + ((double) i / size))));
                }
            } else {
                for (int i3 = 0; i3 < 2; i3++) {
                    String str3 = "";
                    // An empty direction counts as ltr.
                    String str4 = str2.equals("") ? "ltr" : str2;
                    PageSide pageSide = PageSide.OPF_LEFT;
                    PageSide pageSide2 = PageSide.OPF_RIGHT;
                    // With ltr, page 0 is OPF_LEFT and page 1 is OPF_RIGHT; any other direction
                    // swaps them.
                    if (str4.equals("ltr")) {
                        if (i3 != 0) {
                            if (i3 == 1) {
                                String str5 = (String) map.get(pageSide2);
                                if (str5 != null) {
                                    str3 = str5;
                                }
                            }
                        } else {
                            String str6 = (String) map.get(pageSide);
                            if (str6 != null) {
                                str3 = str6;
                            }
                        }
                    } else if (i3 != 0) {
                        if (i3 == 1) {
                            String str7 = (String) map.get(pageSide);
                            if (str7 != null) {
                                str3 = str7;
                            }
                        }
                    } else {
                        String str8 = (String) map.get(pageSide2);
                        if (str8 != null) {
                            str3 = str8;
                        }
                    }
                    // Missing keys leave str3 empty and are skipped.
                    if (str3.length() != 0 && str3.equals(str)) {
                        // Progress of this page: chapter 1 of 3, page 1 gives 1/2/3 + 1/3 = 0.5.
                        return new kotlin.Pair(i, Float.valueOf((float) (((double) i3 / 2 / size) + ((double) i / size))));
                    }
                }
            }
        }
        return new kotlin.Pair(-1, Float.valueOf(-1.0f));
    }

    // Compares the page shown at the given position in the current and the old chapter lists.
    public final kotlin.Pair compareEdgeText(int i, int i2, String str) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "opfSpineDirection");
        ComparisonResult comparisonResult = ComparisonResult.Error;
        // The chapter must exist in both lists; the page index is only checked for being negative,
        // and an index above 1 in a two-page chapter reads as an empty string.
        if (i < 0 || i2 < 0 || i >= this.chapters.size() || i >= this.oldChapters.size()) {
            return new kotlin.Pair(comparisonResult, "");
        }
        Object obj = this.chapters.get(i);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj, "chapters[chapter]");
        ReaderSettings readerSettings = (ReaderSettings) obj;
        Object obj2 = this.oldChapters.get(i);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj2, "oldChapters[chapter]");
        ReaderSettings readerSettings2 = (ReaderSettings) obj2;
        String str2 = "";
        PageSide pageSide = PageSide.OPF_LEFT;
        PageSide pageSide2 = PageSide.OPF_RIGHT;
        PageSide pageSide3 = PageSide.OPF_CENTER;
        // Same page choice as findPositionByHref: OPF_CENTER when fontSize is 3, otherwise left or
        // right by direction and page index.
        String str3 = readerSettings.fontSize == 3 ? (String) readerSettings.options.get(pageSide3) : (str.equals("") ? "ltr" : str).equals("ltr") ? i2 != 0 ? (i2 == 1 && (str3 = (String) readerSettings.options.get(pageSide2)) != null) ? str3 : str2 : (String) readerSettings.options.get(pageSide) : i2 != 0 ? (i2 == 1 && (str3 = (String) readerSettings.options.get(pageSide)) != null) ? str3 : str2 : (String) readerSettings.options.get(pageSide2);
        // A missing key at page 0 yields null here; it is turned into an empty string so the
        // comparison below cannot throw.
        if (str3 == null) {
            str3 = str2;
        }
        String str4 = readerSettings2.fontSize == 3 ? (String) readerSettings2.options.get(pageSide3) : (str.equals("") ? "ltr" : str).equals("ltr") ? i2 != 0 ? (i2 == 1 && (str4 = (String) readerSettings2.options.get(pageSide2)) != null) ? str4 : str2 : (String) readerSettings2.options.get(pageSide) : i2 != 0 ? (i2 == 1 && (str4 = (String) readerSettings2.options.get(pageSide)) != null) ? str4 : str2 : (String) readerSettings2.options.get(pageSide2);
        if (str4 == null) {
            str4 = str2;
        }
        // Two missing pages count as Same, since both become empty strings.
        if (str3.equals(str4)) {
            return new kotlin.Pair(ComparisonResult.Same, "");
        }
        // Different carries the href from oldChapters, not from chapters.
        return new kotlin.Pair(ComparisonResult.Different, str4);
    }
}
