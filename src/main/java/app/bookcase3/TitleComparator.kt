/*
 * Orders bookcase entries by a sortMode fixed at construction. Modes 1 to 3 and every other value
 * except 0 delegate to ElementDetailComparator functions, while mode 0 compares titles segment by
 * segment. In mode 0, folder status is checked first. Then both titles lose their spaces, have
 * Chinese numerals converted and are scanned with ChineseNumerals.digitPattern. Matched groups are
 * compared with ChineseNumerals.collator and then as integers, and when no pair differs, group 7
 * of the first match decides.
 */
package app.bookcase3

import com.caldenor.network.beans.sub.ElementDetail
import app.fontcache.FontCacheHelper
import app.support.ChineseNumerals
import java.util.Comparator

/**
 * Mode 0 casts both arguments to ElementDetail, so other types throw there.
 */
class TitleComparator(val sortMode: Int) : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        when (sortMode) {
            0 -> {
                var title1 = (o1 as ElementDetail).title
                // Spaces are removed before trimming, so trim only drops other whitespace at the
                // ends.
                title1 = title1.replace(" ", "")
                var title2 = (o2 as ElementDetail).title
                title2 = title2.replace(" ", "")
                title1 = title1.trim()
                title2 = title2.trim()
                title1 = FontCacheHelper.convertChineseNumerals(title1)
                title2 = FontCacheHelper.convertChineseNumerals(title2)

                // ChineseNumerals.digitPattern must define at least seven groups, since groups 1 to 7 are read
                // below.
                val titleMatcher1 = ChineseNumerals.digitPattern.matcher(title1)
                val titleMatcher2 = ChineseNumerals.digitPattern.matcher(title2)

                // cmp starts at 1, so when only o2 is a folder neither branch runs and the method
                // returns -1. When only o1 is a folder, cmp is -1 and the return is 1. Titles are
                // compared only when both entries are folders or neither is.
                var cmp = 1
                if (o1.isFolder() && !o2.isFolder()) {
                    cmp = -1
                } else if (o1.isFolder() || !o2.isFolder()) {
                    // Compare the matched segments pair by pair until one differs
                    outer@ while (true) {
                        // The loop ends with cmp 0 as soon as either title runs out of matches, so
                        // a tie here falls through to the tail comparison.
                        if (!titleMatcher1.find() || !titleMatcher2.find()) {
                            cmp = 0
                            break
                        }
                        var d1: String
                        var d2: String
                        for (i in 0..2) {
                            val number1 = titleMatcher1.group(i)
                            val number2 = titleMatcher2.group(i)
                            // Groups 1, 3 and 5 go to the collator, and groups 2, 4 and 6 are
                            // parsed as integers; for example, i = 1 reads groups 3 and 4.
                            d1 = if (number1 != null) {
                                titleMatcher1.group(i * 2 + 1) as String
                            } else "0"
                            d2 = if (number2 != null) {
                                titleMatcher2.group(i * 2 + 1) as String
                            } else "0"
                            // The collator takes d2 before d1, while the integer comparison below
                            // takes d1 before d2, and the final return negates cmp.
                            var order = ChineseNumerals.collator.compare(d2, d1)
                            if (order == 0) {
                                val word1 = titleMatcher1.group(i * 2 + 2) as String
                                val word2 = titleMatcher2.group(i * 2 + 2) as String
                                // Two empty numeric parts tie and move to the next slot; if only
                                // one is empty it counts as 0, so "" against "3" compares 0 with
                                // 3.
                                if (word1.isEmpty() && word2.isEmpty()) {
                                    continue
                                }
                                d1 = if (word1.isEmpty()) "0" else word1
                                d2 = if (word2.isEmpty()) "0" else word2
                                order = Integer.compare(d1.toInt(), d2.toInt())
                                if (order == 0) {
                                    continue
                                }
                            }
                            // The first slot that differs decides the whole comparison and breaks
                            // out of both loops.
                            cmp = order
                            break@outer
                        }
                    }
                    if (cmp == 0) {
                        // The last find failed, so the tails are read from the first match again.
                        titleMatcher1.reset().find()
                        titleMatcher2.reset().find()
                        val result = titleMatcher1.group(7).compareTo(titleMatcher2.group(7))
                        if (result != 0) {
                            cmp = result
                        }
                    }
                }
                // Only a cmp of exactly -2 switches to comparing title lengths; every other value
                // is returned negated.
                return if (cmp == -2) -Integer.compare(title1.length, title2.length) else -cmp
            }
            1 -> return ElementDetailComparator.openDateAscending.invoke(o1, o2) as Int
            2 -> return ElementDetailComparator.titleAscending.invoke(o1, o2) as Int
            3 -> return ElementDetailComparator.titleDescending.invoke(o1, o2) as Int
            else -> return ElementDetailComparator.authorAscending.invoke(o1, o2) as Int
        }
    }
}
