/*
 * Reader-side helpers live in a companion object. They turn a stored line-height index into CSS
 * strings after clamping it to a device-dependent maximum, and they provide focus-direction
 * geometry on Rects, version and date comparison, and adapters for Firebase enrollments, use-case
 * JSON and RxJava publishers. The line-height methods share the SharedPreferences file "setting"
 * under the key "Epub_content_lineheight", and every write in this class passes through
 * clampLineHeight. The focus helpers build on one another: isBetterFocusCandidate calls
 * overlapsInDirection and getBasicDirectionalDistance. Threshold parsing in parseUseCase and all
 * of updateUserData check CrashShieldHandler first and report failures to it instead of throwing.
 */
package app.reader.util

import com.google.android.gms.common.logging.Logger
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View.FOCUS_DOWN
import android.view.View.FOCUS_LEFT
import android.view.View.FOCUS_RIGHT
import android.view.View.FOCUS_UP
import com.facebook.appevents.internal.FileDownloadTask
import app.util2.AppUtils as DeviceUtils
import com.facebook.FacebookSdk
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzwh
import com.google.firebase.auth.PhoneMultiFactorInfo
import com.caldenor.prisaria.AppEventTask
import com.caldenor.epubreader.epubReaderMVP.ChineseTransferMode
import com.facebook.appevents.ml.Utils as CacheDirs
import d4.FileLoadCallback
import loading.UseCase
import com.facebook.appevents.ml.ModelManager as UseCaseManager
import io.reactivex.internal.subscriptions.EmptySubscription as EmptyDisposable
import io.reactivex.internal.subscriptions.ScalarSubscription
import com.facebook.internal.Utility as Utils
import app.support.TextHelper
import org.reactivestreams.Subscriber
import org.json.JSONException
import org.json.JSONObject
import app.crash.shield.CrashShieldHandler
import io.reactivex.functions.Function
import io.reactivex.exceptions.Exceptions as ErrorUtils
import io.reactivex.internal.functions.ObjectHelper
import app.log.TimeUtils
import org.reactivestreams.Publisher
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.Callable
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Subclasses must supply onStart and onStop, while onReset defaults to doing nothing and isEnabled
 * to false; all helpers sit in the companion and need no instance.
 */
abstract class ReaderUtils {
    companion object {
        /**
         * Returns the stored index, not a CSS value, and does not clamp it, so callers that need a
         * valid index pass it through clampLineHeight; a missing key yields 4, which maps to 160%
         * or 1.6em.
         */
        @JvmStatic
        fun getLineHeight(context: Context) = context.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("Epub_content_lineheight", 4)

        /**
         * Maps an index straight to a CSS percentage without clamping or reading preferences; any
         * index outside 0..15, such as -1 or 16, falls to the else branch and gives 150%.
         */
        @JvmStatic
        fun getLineHeightPercent(context: Context?, height: Int): String {
            return when (height) {
                0 -> "110%"
                1 -> "120%"
                2 -> "130%"
                3 -> "140%"
                4 -> "160%"
                5 -> "180%"
                6 -> "200%"
                7 -> "230%"
                8 -> "260%"
                9 -> "300%"
                10 -> "350%"
                11 -> "400%"
                12 -> "450%"
                13 -> "480%"
                14 -> "520%"
                15 -> "550%"
                else -> "150%"
            }
        }

        /**
         * Reads and clamps the stored index first, so on a device that is not extra large a stored
         * 14 is read as 11 and yields 4em; clamping keeps the index within 0..15, so the else
         * branch is not reached.
         */
        @JvmStatic
        fun getLineHeightEm(context: Context): String {
            return when (clampLineHeight(context, getLineHeight(context))) {
                0 -> "1.1em"
                1 -> "1.2em"
                2 -> "1.3em"
                3 -> "1.4em"
                4 -> "1.6em"
                5 -> "1.8em"
                6 -> "2em"
                7 -> "2.3em"
                8 -> "2.6em"
                9 -> "3em"
                10 -> "3.5em"
                11 -> "4em"
                12 -> "4.5em"
                13 -> "4.8em"
                14 -> "5.2em"
                15 -> "5.5em"
                else -> "1.5em"
            }
        }

        /**
         * Limits the index to 0..getMaxLineHeight: for example, -3 gives 0, and 20 gives 11 on a
         * device that is not extra large or 15 on one that is.
         */
        @JvmStatic
        fun clampLineHeight(context: Context, height: Int): Int {
            return max(min(height, getMaxLineHeight(context)), 0)
        }

        @JvmStatic
        fun getMaxLineHeight(context: Context): Int {
            // Extra-large screens, as judged by DeviceUtils.isXLarge, get four more steps, which
            // the tables in getLineHeightPercent and getLineHeightEm cover up to index 15.
            return if (DeviceUtils.isXLarge(context)) 15 else 11
        }

        /**
         * Clamps before delegating; setLineHeight clamps again, so the stored result is the same
         * either way.
         */
        @JvmStatic
        fun setClampedLineHeight(context: Context, height: Int) {
            setLineHeight(context, clampLineHeight(context, height))
        }

        /**
         * Compares the clamped value, so a stored 14 on a device whose maximum is 11 still counts
         * as being at the maximum.
         */
        @JvmStatic
        fun isMaxLineHeight(context: Context): Boolean {
            return clampLineHeight(context, getLineHeight(context)) >= getMaxLineHeight(
                context
            )
        }

        @JvmStatic
        fun isMinLineHeight(context: Context): Boolean {
            // True for a stored 0 or any negative stored value, since clamping raises both to 0.
            return clampLineHeight(context, getLineHeight(context)) <= 0
        }

        @JvmStatic
        fun increaseLineHeight(context: Context) {
            // Does nothing at the maximum; otherwise it adds one step to the clamped stored value,
            // so a stored 5 becomes 6, and a stored 10 with a maximum of 11 becomes 11.
            if (!isMaxLineHeight(context)) {
                val lineHeight = clampLineHeight(context, getLineHeight(context)) + 1
                if (lineHeight > getMaxLineHeight(context)) {
                    setLineHeight(
                        context,
                        getMaxLineHeight(context)
                    )
                } else {
                    setLineHeight(context, lineHeight)
                }
            }
        }

        @JvmStatic
        fun decreaseLineHeight(context: Context) {
            // Mirrors increaseLineHeight: a stored 5 becomes 4, a stored 1 becomes 0, and nothing
            // is written when the clamped value is already 0.
            if (!isMinLineHeight(context)) {
                val lineHeight = clampLineHeight(context, getLineHeight(context)) - 1
                if (lineHeight < 0) {
                    setLineHeight(context, 0)
                } else {
                    setLineHeight(context, lineHeight)
                }
            }
        }

        @JvmStatic
        fun setLineHeight(context: Context, height: Int) {
            // apply() updates the in-memory preferences at once and saves to disk asynchronously;
            // the value is clamped again here, so even a direct call with 99 stores the device
            // maximum.
            context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putInt("Epub_content_lineheight", clampLineHeight(context, height)).apply()
        }

        /** Transfer mode for a stored setting value, which equals the mode's value; unknown values give no transfer. */
        @JvmStatic
        fun toTransferMode(value: Int): ChineseTransferMode =
            ChineseTransferMode.values().firstOrNull { it.value == value } ?: ChineseTransferMode.DONT_TRANSFER

        /**
         * The logger is named after the simple name of the argument's runtime class, not its
         * declared type.
         */
        @JvmStatic
        fun createTag(src: Any) = Logger(src.javaClass.simpleName)

        /**
         * Shortcut for a source that can produce its value synchronously through Callable. It
         * returns true when it has handled the subscription itself, and false when the source is
         * not a Callable, in which case the caller must subscribe the normal way.
         */
        @JvmStatic
        fun subscribeCallable(source: Publisher<Any?>, subscriber: Subscriber<Any?>, mapper: Function<Any?, Any?>): Boolean {
            if (source is Callable<*>) {
                // Calling the source inline gives its single value. If the call throws,
                // throwIfFatal rethrows fatal errors, any other error goes to the subscriber, and
                // the method still returns true because the subscriber has been served.
                val scalarValue: Any? = try {
                    (source as Callable<*>).call()
                } catch (e: Throwable) {
                    ErrorUtils.throwIfFatal(e)
                    EmptyDisposable.error(e, subscriber)
                    return true
                }
                // A null value from the Callable is treated as an empty source, so the subscriber
                // receives only completion.
                if (scalarValue == null) {
                    EmptyDisposable.complete(subscriber)
                    return true
                }
                // The mapper turns the value into the inner publisher; a null result fails
                // requireNonNull and, like any throw from the mapper, reaches the subscriber as an
                // error.
                val p: Publisher<Any?> = try {
                    val mapped = mapper.apply(scalarValue)
                    ObjectHelper.requireNonNull(mapped, "The mapper returned a null Publisher")
                    mapped as Publisher<Any?>
                } catch (e: Throwable) {
                    ErrorUtils.throwIfFatal(e)
                    EmptyDisposable.error(e, subscriber)
                    return true
                }
                // If the inner publisher is also a Callable, its value is fetched now and
                // delivered through a ScalarSubscription, which emits that one value once
                // requested; otherwise the subscriber subscribes to the inner publisher directly.
                if (p is Callable<*>) {
                    val singleValue: Any? = try {
                        (p as Callable<*>).call()
                    } catch (e: Throwable) {
                        ErrorUtils.throwIfFatal(e)
                        EmptyDisposable.error(e, subscriber)
                        return true
                    }
                    if (singleValue == null) {
                        EmptyDisposable.complete(subscriber)
                        return true
                    }
                    subscriber.onSubscribe(ScalarSubscription(subscriber, singleValue))
                } else {
                    p.subscribe(subscriber)
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun toPhoneMultiFactorInfo(enrollment: zzwh?): PhoneMultiFactorInfo? {
            var info: PhoneMultiFactorInfo? = null
            if (enrollment == null) {
                return null
            }
            if (!TextUtils.isEmpty(enrollment.zze())) {
                val enrollmentId = enrollment.zzd()
                val displayName = enrollment.zzc()
                val enrollmentTimestamp = enrollment.zza()
                val phoneNumber = Preconditions.checkNotEmpty(enrollment.zze())
                info = PhoneMultiFactorInfo(enrollmentTimestamp, enrollmentId, displayName, phoneNumber)
            }
            return info
        }

        @JvmStatic
        fun toPhoneMultiFactorInfoList(enrollments: List<*>?): ArrayList<PhoneMultiFactorInfo> {
            if (enrollments != null && !enrollments.isEmpty()) {
                val result = ArrayList<PhoneMultiFactorInfo>()
                for (enrollment in enrollments as List<zzwh?>) {
                    val info = toPhoneMultiFactorInfo(enrollment)
                    if (info != null) {
                        result.add(info)
                    }
                }
                return result
            }
            return ArrayList()
        }

        @JvmStatic
        fun parseUseCase(json: JSONObject?): UseCase? {
            if (json != null) {
                return try {
                    val useCaseId = json.getString("use_case")
                    val assetUri = json.getString("asset_uri")
                    val rulesUri = json.optString("rules_uri", null)
                    val versionId = json.getInt("version_id")
                    val manager = UseCaseManager

                    val thresholdArray = json.getJSONArray("thresholds")
                    // Thresholds become null, rather than failing the parse, when CrashShieldHandler has
                    // flagged UseCaseManager or its instance; a throwable while building them is
                    // reported to CrashShieldHandler.
                    val thresholds: FloatArray? = if (!CrashShieldHandler.isShielded(UseCaseManager::class.java)) {
                        try {
                            if (!CrashShieldHandler.isShielded(manager) && thresholdArray != null) {
                                try {
                                    // Each threshold is read as a string and parsed as a float, so
                                    // ["0.5", 0.7] gives [0.5, 0.7]. An element that getString
                                    // fails on keeps 0.0 in its slot, whereas a string such as
                                    // "abc" throws NumberFormatException, which reaches the catch
                                    // below, is reported for manager and makes thresholds null.
                                    val array = FloatArray(thresholdArray.length())
                                    val range = 0 until thresholdArray.length()
                                    range.forEach {
                                        try {
                                            val value = thresholdArray.getString(it)
                                            array[it] = value.toFloat()
                                        } catch (e: JSONException) {
                                        }
                                    }
                                    array
                                } catch (e: Throwable) {
                                    CrashShieldHandler.shieldCrash(manager, e)
                                    null
                                }
                            } else {
                                null
                            }
                        } catch (e: Throwable) {
                            CrashShieldHandler.shieldCrash(UseCaseManager::class.java, e)
                            null
                        }
                    } else {
                        null
                    }
                    // The UseCase is still built when thresholds is null, so a shielded or failed
                    // threshold step does not reject the whole entry.
                    UseCase(useCaseId, assetUri, rulesUri, versionId, thresholds)
                } catch (e: Exception) {
                    null
                }
            }
            return null
        }

        @JvmStatic
        fun cacheUseCase(useCase: UseCase, callbacks: ArrayList<*>) {
            val dir = CacheDirs.getMlDir()
            val versionId = useCase.versionId
            val name = useCase.name
            if (dir != null) {
                val fileNames = dir.listFiles()
                if (fileNames != null && !fileNames.isEmpty()) {
                    val cacheUseCaseName = name + "_" + versionId
                    for (item in fileNames) {
                        val cacheFileName = item.name
                        // Delete files of this use case that belong to another version
                        if (cacheFileName.contains(name) && !cacheFileName.contains(cacheUseCaseName)) {
                            item.delete()
                        }
                    }
                }
            }
            val localFileName = name + "_" + versionId
            val callback = FileLoadCallback(callbacks)
            val fileUri = useCase.assetUri
            val localFile = File(CacheDirs.getMlDir(), localFileName)
            // A cached file is delivered at once on the calling thread; otherwise FileDownloadTask
            // is given assetUri, the same local path and the same FileLoadCallback.
            if (localFile.exists()) {
                callback.onLoaded(localFile)
            } else {
                FileDownloadTask(fileUri, localFile, callback).execute()
            }
        }

        @JvmStatic
        fun compareVersions(current: String?, latest: String?): Int {
            if (current == null || latest == null) {
                return -2
            }
            if (current == latest) {
                return 0
            }
            if (current.lastIndexOf(".") <= 0 || latest.lastIndexOf(".") <= 0) {
                return -2
            }

            // A final part that is not an integer, such as "beta" in "1.2.beta", is dropped,
            // leaving "1.2"; only that one trailing part is checked.
            val curVersion = if (TextHelper.isInteger(current.substring(current.lastIndexOf(".") + 1))) current else current.substring(0, current.lastIndexOf("."))
            val latestVersion = if (TextHelper.isInteger(latest.substring(latest.lastIndexOf(".") + 1))) latest else latest.substring(0, latest.lastIndexOf("."))

            val arrCur = Pattern.compile("\\.").split(curVersion)
            val arrLatest = Pattern.compile("\\.").split(latestVersion)
            val maxLength = Math.max(arrCur.size, arrLatest.size)
            // Parts are compared numerically from the left, so "1.10" beats "1.9" at index 1. When
            // all shared parts are equal, length decides at the last index: "1.2.0" against "1.2"
            // returns 1, and "1.2" against "1.2.1" returns -1.
            for (i in 0 until maxLength) {
                try {
                    if (arrCur.size > i && arrLatest.size > i) {
                        if (arrCur[i].toInt() > arrLatest[i].toInt()) {
                            return 1
                        } else if (arrCur[i].toInt() < arrLatest[i].toInt()) {
                            return -1
                        }
                    }
                    // With equal part counts and equal numbers, as in "1.02" against "1.2", this
                    // first branch applies and the result is 1.
                    if (i == maxLength - 1 && arrCur.size == maxLength) {
                        return 1
                    } else if (i == maxLength - 1 && arrLatest.size == maxLength) {
                        return -1
                    }
                } catch (e: Exception) {
                    // A non-numeric inner part, such as the x in "1.x.3", makes toInt throw
                    // NumberFormatException, which ends here with -2.
                    e.printStackTrace()
                    return -2
                }
            }
            return -2
        }

        @JvmStatic
        fun isNewerDate(olderDateValue: String, newDateValue: String): Boolean {
            val simpleDateformat = SimpleDateFormat("yyyy/MM/dd/HH:mm")
            TimeUtils.updateTimezone()
            simpleDateformat.format(Calendar.getInstance().time)
            val inputDate = newDateValue.replace(" ", "/")
            val compareDate = olderDateValue.replace(" ", "/")
            // A new value that is "0" once surrounding blanks are trimmed, or one that is empty,
            // returns false before any parsing.
            if (inputDate.trim { it <= ' ' } == "0") {
                return false
            }
            var compareValue = 0
            if (inputDate == "") {
                return false
            }
            // If either value fails to parse, compareValue stays 0 and the method returns false;
            // Date.compareTo yields -1, 0 or 1, so 1 means strictly later.
            try {
                compareValue = simpleDateformat.parse(inputDate)!!
                    .compareTo(simpleDateformat.parse(compareDate)!!)
                TimeUtils.updateTimezone()
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            if (compareValue == 1) {
                return true
            }
            return false
        }

        /**
         * Compares two focus candidates in the given direction.
         *
         * @param focusedRect The coordinates of the currently focused view
         * @param rect1 the coordinates of the first candidate
         * @param rect2 the coordinates of the second candidate
         * @return Whether rect1 is a better candidate than rect2
         */
        @JvmStatic
        fun isBetterFocusCandidate(direction: Int, focusedRect: Rect, rect1: Rect, rect2: Rect): Boolean {
            // Being in the beam means overlapping the focused rect on the axis across the
            // direction of travel.
            val rect1InSrcBeam = overlapsInDirection(direction, focusedRect, rect1)
            val rect2InSrcBeam = overlapsInDirection(direction, focusedRect, rect2)

            // If rect2 is in the beam or rect1 is not, rect1 isn't a better candidate.
            if (rect2InSrcBeam || !rect1InSrcBeam) {
                return false
            }

            // We know rect1 is in the beam, and rect2 is not.

            // rect2 is not fully past the focused view in the direction of travel.
            val rect2NotInDirection = when (direction) {
                // Each case asks whether rect2 still reaches back across the focused rect's
                // leading edge; if it does, the beam candidate rect1 wins outright.
                FOCUS_LEFT -> focusedRect.left < rect2.right
                FOCUS_UP -> focusedRect.top < rect2.bottom
                FOCUS_RIGHT -> focusedRect.right > rect2.left
                FOCUS_DOWN -> focusedRect.bottom > rect2.top
                else -> throw IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
            if (rect2NotInDirection) {
                return true
            }

            // For horizontal directions, the candidate in the beam always wins.
            if (direction == FOCUS_LEFT || direction == FOCUS_RIGHT) {
                return true
            }

            // rect1 wins if it is closer than the far edge of rect2.
            val majorAxisDistance = getBasicDirectionalDistance(direction, focusedRect, rect1)
            val farEdgeDistance = when (direction) {
                FOCUS_LEFT -> focusedRect.left - rect2.left
                FOCUS_UP -> focusedRect.top - rect2.top
                FOCUS_RIGHT -> rect2.right - focusedRect.right
                FOCUS_DOWN -> rect2.bottom - focusedRect.bottom
                else -> throw IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
            // max(1, ...) keeps the bound positive, so a far-edge distance of 0 still lets a
            // touching rect1, whose gap is 0, win.
            return majorAxisDistance < max(1, farEdgeDistance)
        }

        /**
         * Whether dest lies further in the given direction than source.
         */
        @JvmStatic
        fun isCandidate(direction: Int, source: Rect, dest: Rect): Boolean {
            // For FOCUS_RIGHT from source (0,0,100,100), dest (50,0,150,100) qualifies because its
            // left 50 is past source.left and its right 150 is past source.right; dest
            // (0,0,90,100) does not, since neither test holds.
            return when (direction) {
                FOCUS_LEFT -> (source.right > dest.right || source.left >= dest.right) && source.left > dest.left

                FOCUS_UP -> (source.bottom > dest.bottom || source.top >= dest.bottom) && source.top > dest.top

                FOCUS_RIGHT -> (source.left < dest.left || source.right <= dest.left) && source.right < dest.right

                FOCUS_DOWN -> (source.top < dest.top || source.bottom <= dest.top) && source.bottom < dest.bottom

                else -> throw IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
        }

        /**
         * Distance between the centers of both rects along the axis perpendicular to the direction.
         */
        @JvmStatic
        fun getCenterDistance(direction: Int, oldRect: Rect, newRect: Rect): Int {
            // Centers use integer division, so a rect spanning 0 to 5 has center 2; for
            // FOCUS_RIGHT, rects centered at y 50 and y 80 are 30 apart whatever their x
            // positions.
            val oldRectCenterX: Int
            val oldRectCenterY: Int
            oldRectCenterX = oldRect.left + oldRect.width() / 2
            oldRectCenterY = oldRect.top + oldRect.height() / 2
            val newRectCenterX: Int
            val newRectCenterY: Int
            newRectCenterX = newRect.left + newRect.width() / 2
            newRectCenterY = newRect.top + newRect.height() / 2
            return when (direction) {
                FOCUS_LEFT, FOCUS_RIGHT -> abs(oldRectCenterY - newRectCenterY)
                FOCUS_UP, FOCUS_DOWN -> abs(oldRectCenterX - newRectCenterX)
                else -> throw IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
        }

        /**
         * Gap between the leading edge of source and the near edge of dest, never negative.
         */
        @JvmStatic
        fun getBasicDirectionalDistance(direction: Int, source: Rect, dest: Rect): Int {
            // For FOCUS_RIGHT with source.right 100, a dest whose left is 130 gives 30, while an
            // overlapping dest whose left is 80 gives max(0, -20) = 0.
            return max(
                0, when (direction) {
                    FOCUS_LEFT -> source.left - dest.right
                    FOCUS_RIGHT -> dest.left - source.right
                    FOCUS_UP -> source.top - dest.bottom
                    FOCUS_DOWN -> dest.top - source.bottom
                    else -> throw IllegalArgumentException("direction must be one of "
                            + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                })
        }

        /**
         * Whether dest overlaps the beam cast from src in the given direction.
         */
        @JvmStatic
        fun overlapsInDirection(direction: Int, src: Rect, dest: Rect): Boolean {
            return when (direction) {
                // The edge tests use >= and <=, so a dest whose bottom equals src.top, sharing
                // only an edge, still counts as in the beam.
                FOCUS_LEFT, FOCUS_RIGHT -> dest.bottom >= src.top && dest.top <= src.bottom
                FOCUS_UP, FOCUS_DOWN -> dest.right >= src.left && dest.left <= src.right
                else -> throw IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
        }

        /**
         * Null-safe comparison where null sorts before any value.
         */
        @JvmStatic
        fun compareNullable(v1: Comparable<Any?>?, v2: Comparable<Any?>?): Int {
            // The identity test comes first, so two references to one object, or two nulls, give 0
            // without calling compareTo; after that null ranks below any value, and two non-null
            // values defer to v1.compareTo(v2).
            return if (v1 === v2) {
                0
            } else if (v1 == null) {
                -1
            } else if (v2 == null) {
                1
            } else v1.compareTo(v2)
        }

        /**
         * Hashes the given values and keeps the last five distinct hashes per key,
         * then persists the collected data in the background.
         */
        @JvmStatic
        fun updateUserData(userData: HashMap<String, String>) {
            // Does nothing once CrashShieldHandler has flagged UserDataCache; any throwable below is
            // reported to CrashShieldHandler.
            if (CrashShieldHandler.isShielded(UserDataCache::class.java)) {
                return
            }
            try {
                // The store is initialized on first use, before normalizeValue is called on it.
                val initialized = UserDataCache.initialized.get()
                val store = UserDataCache.instance
                if (!initialized) {
                    store.initialize()
                }
                for ((key, value) in userData) {
                    // Each value is trimmed, normalized per key by the store and hashed by
                    // Utils.sha256hash; a key with no stored entry simply gets this single hash.
                    val hashedValue = Utils.sha256hash(store.normalizeValue(key, value.trim { it <= ' ' }))
                    val internalData = UserDataCache.internalData
                    if (internalData.containsKey(key)) {
                        val previousValue = internalData[key] as String?
                        val previousValues: Array<String> = if (previousValue != null) {
                            previousValue.split(",".toRegex()).toTypedArray()
                        } else {
                            arrayOf()
                        }
                        val previousValueSet = mutableSetOf(*previousValues)
                        // A hash that is already in the list leaves the entry unchanged, so a
                        // repeat does not reorder it.
                        if (previousValueSet.contains(hashedValue)) {
                            continue
                        }
                        val builder = StringBuilder()
                        if (previousValues.isEmpty()) {
                            builder.append(hashedValue)
                        } else if (previousValues.size < 5) {
                            builder.append(previousValue)
                            builder.append(",")
                            builder.append(hashedValue)
                        } else {
                            for (i in 1 until 5) {
                                builder.append(previousValues[i])
                                builder.append(",")
                            }
                            builder.append(hashedValue)
                            previousValueSet.remove(previousValues[0])
                        }
                        internalData[key] = builder.toString()
                        continue
                    }
                    internalData[key] = hashedValue
                }
                // The whole internalData map, not only the keys changed in this call, is
                // serialized before persisting.
                val json = Utils.mapToJsonStr(UserDataCache.internalData)
                if (CrashShieldHandler.isShielded(store)) {
                    return
                }
                try {
                    // Persisting runs on the Facebook SDK executor and is skipped when CrashShieldHandler
                    // has flagged the store.
                    FacebookSdk.getExecutor().execute(AppEventTask(json, 3))
                } catch (e: Throwable) {
                    CrashShieldHandler.shieldCrash(store, e)
                }
            } catch (e: Throwable) {
                CrashShieldHandler.shieldCrash(UserDataCache::class.java, e)
            }
        }
    }

    /**
     * Subclasses decide what starting means; nothing in this class calls it.
     */
    abstract fun onStart()

    abstract fun onStop()

    /**
     * Optional hook that does nothing unless overridden.
     */
    open fun onReset() {}

    /**
     * The base always reports false; subclasses override it to report being enabled.
     */
    open val isEnabled: Boolean
        get() = false
}
