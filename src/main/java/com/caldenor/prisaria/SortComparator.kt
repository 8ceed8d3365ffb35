/*
 * Orders pairs of values by one of many rules, chosen by kind. Each branch casts both arguments to
 * the type it sorts, so mixed or mismatched inputs fail with ClassCastException. Branches range
 * from single-field and reversed orders to multi-key tie-breaks and a title comparison that walks
 * numbered groups. Kinds 24 and up pass the pair to ElementDetailComparator and convert its
 * numeric result to Int.
 */
package com.caldenor.prisaria

import app.analytics.AnalyticsEvent
import app.billing.StoreItem
import com.caldenor.network.beans.RedeemBean
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.network.beans.sub.QueryResultDetail
import files.FileNameUtil
import app.fontcache.FontCacheHelper
import indexing.IndexedEntry
import message.StreamMessage
import model.BatchRecord
import model.DocumentKey
import model.DocumentUtil
import model.MaybeDocument
import app.recommend.FilterCriteria
import scoring.ScoredEntry
import app.bookcase3.ElementDetailComparator
import local.ViewSnapshotHelper
import app.support.ChineseNumerals
import util.CompareUtil
import values.TextValueNode
import values.ValueNode
import java.io.File

class SortComparator(
    val kind: Int,
) : Comparator<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun compare(leftHandSide: Any, rightHandSide: Any): Int {
        when (kind) {

            0 -> {
                leftHandSide as StoreItem
                rightHandSide as StoreItem
                return leftHandSide.productDetail.durationUnit.compareTo(rightHandSide.productDetail.durationUnit)
            }
            1 -> {
                leftHandSide as StoreItem
                rightHandSide as StoreItem
                // Highlighted items come first: true against false gives -1, false against true
                // gives 1, and equal flags give 0.
                return if (leftHandSide.productDetail.highlight != rightHandSide.productDetail.highlight) if (leftHandSide.productDetail.highlight) -1 else 1 else 0
            }

            2 -> {
                val ndl = leftHandSide as StreamMessage
                val ddl = rightHandSide as StreamMessage
                // Pinned messages come before unpinned ones; two messages with the same pinned
                // state fall back to ascending sortOrder.
                return if (ndl.isPinned()) if (ddl.isPinned()) (ndl.detail().sortOrder().compareTo(ddl.detail().sortOrder())) else -1 else if (ddl.isPinned()) 1 else (ndl.detail().sortOrder().compareTo(ddl.detail().sortOrder()))
            }

            3 -> {
                leftHandSide as QueryResultDetail
                rightHandSide as QueryResultDetail
                // Newest first; a missing, empty or non-numeric date on either side makes the pair
                // equal. For example, left 200 and right 100 give 100 compared to 200, which is
                // -1, so the later date sorts first.
                if (rightHandSide.publishDate.isNullOrEmpty() || leftHandSide.publishDate.isNullOrEmpty()) return 0
                val rightDate = rightHandSide.publishDate.toLongOrNull() ?: return 0
                val leftDate = leftHandSide.publishDate.toLongOrNull() ?: return 0
                return rightDate.compareTo(leftDate)
            }

            4 -> {
                var tmp: Int
                leftHandSide as ByteArray; rightHandSide as ByteArray
                // Shorter arrays sort first whatever their content. Arrays of equal length are
                // decided by the first differing byte, as a signed difference: [1, 5] against [1,
                // 3] gives 2, and a byte of -1 sorts before 0.
                return if (leftHandSide.size == rightHandSide.size) {
                    for (idx in leftHandSide.indices) if (leftHandSide[idx] != rightHandSide[idx]) { tmp = leftHandSide[idx].toInt(); tmp -= rightHandSide[idx]; return tmp }
                    0
                } else {
                    leftHandSide.size - rightHandSide.size
                }
            }

            5 -> {
                leftHandSide as ElementDetail
                rightHandSide as ElementDetail
                // Spaces are stripped before numeral conversion, so both matchers scan text
                // normalized the same way.
                val titleA = leftHandSide.title.replace(" ", "").trim()
                val convertedA = FontCacheHelper.convertChineseNumerals(titleA)
                val matcherA = ChineseNumerals.digitPattern.matcher(convertedA)
                val titleB = rightHandSide.title.replace(" ", "").trim()
                val convertedB = FontCacheHelper.convertChineseNumerals(titleB)
                val matcherB = ChineseNumerals.digitPattern.matcher(convertedB)
                // score stays -1 only when the left item is a folder and the right is not; a file
                // against a folder gets 1.
                var score = -1
                // Folders sort before files; otherwise titles are compared group by group.
                if (!leftHandSide.isFolder || rightHandSide.isFolder) {
                    if (leftHandSide.isFolder || !rightHandSide.isFolder) {
                        var tailA: String? = null
                        var tailB: String? = null
                        // Matches are taken in step from both titles. As soon as either title runs
                        // out, the two count as equal so far. Group 7 of the first match on each
                        // side is kept as a tail for a final tie-break.
                        outer@ while (true) {
                            if (!matcherA.find() || !matcherB.find()) {
                                score = 0
                                break
                            }
                            tailA = tailA ?: matcherA.group(7)
                            tailB = tailB ?: matcherB.group(7)
                            var idx = 0
                            // Each match holds three pairs. Groups 1, 3 and 5 are compared with
                            // the collator, a missing one counting as "0". Groups 2, 4 and 6 are
                            // compared as integers, an empty one counting as 0; for example, "2"
                            // against "10" gives -1. The first nonzero result ends both loops, and
                            // if all three pairs tie, the next match is tried.
                            while (idx < 3) {
                                val numA = if (matcherA.group(2 * idx + 1) != null) matcherA.group(2 * idx + 1) as String else "0"
                                val numB = if (matcherB.group(2 * idx + 1) != null) matcherB.group(2 * idx + 1) as String else "0"
                                var compare = ChineseNumerals.collator.compare(numA, numB)
                                if (compare == 0) {
                                    val vol1 = matcherA.group(2 * idx + 2) as String
                                    val vol2 = matcherB.group(2 * idx + 2) as String
                                    if (vol1.isEmpty() && vol2.isEmpty()) {
                                        idx += 1
                                        continue
                                    }
                                    compare = (if (vol1.isEmpty()) 0 else vol1.toInt()).compareTo(if (vol2.isEmpty()) 0 else vol2.toInt())
                                    if (compare == 0) {
                                        idx += 1
                                        continue
                                    }
                                }
                                score = compare
                                break@outer
                            }
                        }
                        if (score == 0) {
                            // Only a full tie is broken by the tails, and only when both titles
                            // produced one.
                            val compare = if (tailA != null && tailB != null) tailA.compareTo(tailB) else 0
                            if (compare != 0) score = compare
                        }
                    } else {
                        score = 1
                    }
                }
                // A score of exactly -2 is replaced by comparing the lengths of the converted
                // titles.
                return if (score == -2) convertedA.length.compareTo(convertedB.length) else score
            }

            6 -> {
                leftHandSide as ScoredEntry
                rightHandSide as ScoredEntry
                // Ascending rank, computed as a plain subtraction.
                return leftHandSide.rank - rightHandSide.rank
            }
            7 -> {
                leftHandSide as ScoredEntry
                rightHandSide as ScoredEntry
                return leftHandSide.score.compareTo(rightHandSide.score)
            }

            // Kinds 8 and 9 both sort ascending by sortKey and return only -1, 0 or 1.
            8 -> {
                leftHandSide as AnalyticsEvent
                rightHandSide as AnalyticsEvent
                return if (leftHandSide.sortKey > rightHandSide.sortKey) (1) else if (leftHandSide.sortKey < rightHandSide.sortKey) (-1) else (0)
            }
            9 -> {
                leftHandSide as FilterCriteria
                rightHandSide as FilterCriteria
                return if (leftHandSide.sortKey > rightHandSide.sortKey) (1) else if (leftHandSide.sortKey < rightHandSide.sortKey) (-1) else (0)
            }
            10 -> {
                leftHandSide as ViewSnapshotHelper
                rightHandSide as ViewSnapshotHelper
                // Key comes first and position only breaks ties; kind 11 below uses the reverse
                // priority.
                val compare = leftHandSide.key.compareWith(rightHandSide.key)
                return if (compare == 0) CompareUtil.compareIntegers(leftHandSide.position, rightHandSide.position) else compare
            }
            11 -> {
                leftHandSide as ViewSnapshotHelper
                rightHandSide as ViewSnapshotHelper
                val compare = CompareUtil.compareIntegers(leftHandSide.position, rightHandSide.position)
                return if (compare == 0) leftHandSide.key.compareWith(rightHandSide.key) else compare
            }
            12 -> {
                val a = leftHandSide as Long
                val b = rightHandSide as Long
                // Descending: 5 against 9 gives 9 compared to 5, which is 1, so 9 sorts first.
                return b.compareTo(a)
            }

            13 -> {
                leftHandSide as BatchRecord
                rightHandSide as BatchRecord
                // Batches with fewer entries sort first.
                return leftHandSide.entries.size.compareTo(rightHandSide.entries.size)
            }
            14 -> {
                leftHandSide as BatchRecord
                rightHandSide as BatchRecord
                // Version value first, then id for batches with the same version.
                val compare = leftHandSide.version.value.compareTo(rightHandSide.version.value)
                return if (compare == 0) leftHandSide.id.compareTo(rightHandSide.id) else compare
            }

            15 -> {
                leftHandSide as IndexedEntry
                rightHandSide as IndexedEntry
                return CompareUtil.compareIntegers(leftHandSide.sortIndex, rightHandSide.sortIndex)
            }
            16 -> {
                leftHandSide as DocumentKey
                rightHandSide as DocumentKey
                return leftHandSide.compareWith(rightHandSide)
            }
            17 -> {
                leftHandSide as MaybeDocument
                rightHandSide as MaybeDocument
                // Documents are ordered by their keys, the same order kind 16 applies to bare
                // keys.
                return DocumentUtil.keyOf(leftHandSide).compareWith(DocumentUtil.keyOf(rightHandSide))
            }
            18 -> {
                leftHandSide as ValueNode
                rightHandSide as ValueNode
                // Both nodes must be TextValueNode; their text is compared lexicographically.
                return (leftHandSide as TextValueNode).text.compareTo((rightHandSide as TextValueNode).text)
            }

            19 -> {
                leftHandSide as RedeemBean
                rightHandSide as RedeemBean
                // The arguments are swapped, so larger sort values come first.
                return rightHandSide.sort.compareTo(leftHandSide.sort)
            }

            // Kinds 20 and 21 are identical: natural order of the left value, which must be
            // Comparable with the right.
            20 -> {
                return (leftHandSide as Comparable<Any>).compareTo(rightHandSide)
            }
            21 -> {
                return (leftHandSide as Comparable<Any>).compareTo(rightHandSide)
            }

            22 -> {
                leftHandSide as File; rightHandSide as File
                // Names sort in reverse lexicographic order.
                return rightHandSide.name.compareTo(leftHandSide.name)
            }
            23 -> {
                leftHandSide as File; rightHandSide as File
                // Only the first FILE_NAME_PREFIX_LENGTH characters count, so files sharing that
                // prefix are equal, and a shorter name throws StringIndexOutOfBoundsException.
                return (leftHandSide.name.substring(0, FileNameUtil.FILE_NAME_PREFIX_LENGTH)).compareTo(rightHandSide.name.substring(0, FileNameUtil.FILE_NAME_PREFIX_LENGTH))
            }

            24 -> {
                // Kinds 24 to 28 and the fallback delegate to ElementDetailComparator, whose
                // result must be a Number.
                return (ElementDetailComparator.authorDescending(leftHandSide, rightHandSide) as Number).toInt()
            }
            25 -> {
                return (ElementDetailComparator.publishDateAscending(leftHandSide, rightHandSide) as Number).toInt()
            }
            26 -> {
                return (ElementDetailComparator.publishDateDescending(leftHandSide, rightHandSide) as Number).toInt()
            }
            27 -> {
                return (ElementDetailComparator.publisherAscending(leftHandSide, rightHandSide) as Number).toInt()
            }
            28 -> {
                return (ElementDetailComparator.publisherDescending(leftHandSide, rightHandSide) as Number).toInt()
            }
            else -> {
                // Every kind above 28 or below 0 lands here.
                return (ElementDetailComparator.sizeAscending(leftHandSide, rightHandSide) as Number).toInt()
            }
        }
    }

}
