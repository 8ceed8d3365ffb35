/*
 * Gathers helpers for home content screens into one class that implements many callback
 * interfaces; the kind field picks what create() builds and what toString() reports, and the other
 * overrides behave the same for every kind. The larger parts fold repeated stack-frame runs, turn
 * a settings JSON document into AppSettings with an expiry time, and load, cache, de-duplicate and
 * trim popular-book lists for the current screen size. buildPopularList takes two result
 * suppliers, tags and de-duplicates their books, and hands both lists to mergeBuffetLists.
 * encodeQrMatrix takes a string through mode choice, bit packing, version choice, per-block
 * Reed-Solomon bytes, interleaving, mask scoring and scaling into a BitMatrix, keeping all of its
 * working state in local variables.
 */
package app.bookdetail.ui

import account.ui.CachedResultLoader
import account.ui.QueryResultCache
import android.animation.ValueAnimator
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetFileDescriptor
import android.media.MediaMetadataRetriever
import androidx.recyclerview.widget.RecyclerView
import app.aichat.AiLanguage
import app.analytics.FontManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitArray
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.CharacterSetECI as CharacterSetEci
import util.BitUtils
import app.cache.AppHolder
import app.chapters.ChapterContentCache
import app.content.ContentStoreItemBestSellInfo
import app.content.ContentStoreSectionType
import stacktrace.StackTraceFilter
import app.datasync.ShareRequestTask
import app.decoder.FlagBuffer
import app.download.BookDownloader
import app.events.ErrorListener
import io.reactivex.functions.Consumer
import app.datasync.GaloisField
import app.datasync.GaloisPoly
import app.grpc.ExecutorProvider
import com.google.common.util.concurrent.ThreadFactoryBuilder
import app.html.RectTag
import com.bumptech.glide.load.model.GlideUrl
import app.loader.Request
import app.loader.RequestBuilder
import app.loader.ResponseListener
import app.imageloader.http.ImageRequest
import app.lifecycle.ShutdownHandler
import app.log.DebugUtils
import com.google.android.exoplayer2.FormatHolder
import app.media.SettingsParser
import app.network.api.ApiService
import app.network.api.NetConnector
import app.pool.ObjectPool
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.decoder.Mode
import com.google.zxing.qrcode.decoder.Version
import com.google.zxing.qrcode.decoder.Version.ECB as BlockGroup
import app.qrcode.encoder.BlockPair
import app.qrcode.encoder.QrMatrixTools
import com.google.zxing.qrcode.encoder.ByteMatrix as ModuleMatrix
import app.reader.settings.LanguageOption
import app.retry.RetryConfig
import app.settings.AppSettings
import app.settings.FeatureFlags
import app.settings.SessionData
import app.state.Readiness
import app.support.fetchRestrictedCategories
import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider
import app.toc.TocFragment
import app.util2.AppUtils
import app.video.MetadataSource
import com.facebook.login.ProxySettings
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.zxing.WriterException
import com.caldenor.network.Result
import com.caldenor.network.beans.ParentControlBean
import com.caldenor.network.beans.Product
import com.caldenor.network.beans.QueryResultBean
import com.caldenor.view.PubuGridLayoutManager
import java.io.InputStream
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.util.Arrays
import java.util.EnumMap
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.future.future
import org.json.JSONException
import org.json.JSONObject

/**
 * One object serves many unrelated interfaces; kind is fixed at construction and only changes the
 * result of create() and toString(), so every other override behaves the same whatever kind is.
 */
class HomeContentUtils(@JvmField val kind: Int) :
    StackTraceFilter,
    SettingsParser,
    ErrorListener,
    ExecutorProvider,
    MetadataSource,
    SuccessContinuation<Any?, Boolean>,
    ResponseListener,
    TocFragment,
    Consumer<Any?>,
    ChapterContentCache,
    Readiness,
    ShutdownHandler {

    constructor(values: IntArray, animator: ValueAnimator) : this(4)

    // Collapses repeated runs of frames (e.g. from recursion), keeping at most ten repetitions of each run
    override fun filter(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // Maps each frame to the index where it was last seen; the distance from that index to a
        // repeat of the frame gives the length of the suspected loop.
        val positions = HashMap<StackTraceElement, Int>()
        // Output buffer sized like the input; cnt counts its filled slots, and the output never
        // needs more slots than the input has.
        val res = elements.clone()
        var cnt = 0
        // skip counts how many copies of the current repeated run have been written; it restarts
        // at 1 whenever a frame that is not part of a repeat is written.
        var skip = 1

        var i = 0
        while (i < elements.size) {
            val elem = elements[i]
            val index = i
            var dup = false

            if (positions.containsKey(elem)) {
                val found = positions[elem]!!
                // len is the loop period: frame A seen at 0 and again at 2 gives len 2, so frames
                // 2..3 are compared with frames 0..1.
                val len = i - found
                // A run that would reach past the end of the array cannot be confirmed, so the
                // frame falls through and is kept as an ordinary frame.
                if (i + len <= elements.size) {
                    var allMatch = true
                    for (j in 0 until len) {
                        if (elements[found + j] != elements[i + j]) {
                            allMatch = false
                            break
                        }
                    }
                    if (allMatch) {
                        dup = true
                        // Only nine repeats after the original run are copied, so A B A B ...
                        // keeps A B ten times in all; later matching runs are still jumped over
                        // but left out of the output.
                        if (skip < 10) {
                            System.arraycopy(elements, i, res, cnt, len)
                            cnt += len
                            skip++
                        }
                        // Moves i to the last frame of the matched run; with the i++ below,
                        // scanning resumes after the run. Only the run's first frame has its
                        // recorded position updated.
                        i += len - 1
                    }
                }
            }

            if (!dup) {
                res[cnt] = elements[i]
                cnt++
                skip = 1
            }

            // Records where this frame was seen in this step, so its next repeat measures its
            // distance from here.
            positions[elem] = index
            i++
        }

        val result = Arrays.copyOf(res, cnt)
        // Hands back the input array itself when nothing was folded, an empty input included, so a
        // new array is returned only when frames were removed.
        return if (result.size < elements.size) result else elements
    }

    override fun skipData(positionUs: Long): Int = 0

    override fun onClose() { }

    /**
     * The argument must be an ExecutorService, or the cast throws ClassCastException; shutdown()
     * refuses new tasks while already submitted ones may still finish. create() with kind 12
     * returns such a pool.
     */
    override fun shutdown(executor: Any?) {
        val exec = executor as ExecutorService
        exec.shutdown()
    }

    /**
     * Builds a loader that takes a GlideUrl and yields an InputStream, and wraps it in
     * ImageRequest.
     */
    override fun buildRequest(factory: RequestBuilder): Request {
        return ImageRequest(factory.build(GlideUrl::class.java, InputStream::class.java))
    }

    override fun isReady(): Boolean = true

    override fun setDataSource(retriever: MediaMetadataRetriever, source: Any?) {
        // The source must be an AssetFileDescriptor; passing its start offset and length limits
        // the retriever to that slice of the underlying file rather than the whole file.
        val fd = source as AssetFileDescriptor
        retriever.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
    }

    /**
     * Ignores the holder and formatRequired; every call marks the buffer with flag 4 and returns
     * -4.
     */
    override fun readData(formatHolder: FormatHolder, buffer: FlagBuffer, formatRequired: Boolean): Int {
        buffer.setFlags(4)
        return -4
    }

    override fun accept(event: Any?) { }

    override fun toString(): String {
        // Only kind 26 reports this fixed name; every other kind falls back to the default Object
        // text.
        if (kind == 26) return "EmptyConsumer"
        return super.toString()
    }

    override fun onError(transportError: Int, data: Serializable?) {
        if (transportError == 6 || transportError == 7 || transportError == 8) {
            val error = data as Throwable?
        }
    }

    /**
     * kind 12 gives a cached thread pool whose threads are named grpc-okhttp-0, grpc-okhttp-1 and
     * so on, kind 14 a new empty ArrayList, and any other kind a new ObjectPool. Each call builds
     * a fresh object.
     */
    override fun create(): Any {
        when (kind) {
            12 -> return Executors.newCachedThreadPool(ThreadFactoryBuilder().setNameFormat("grpc-okhttp-%d").build())
            14 -> return ArrayList<Any>()
            else -> return ObjectPool()
        }
    }

    /**
     * Requires the objects fabric, app and features and the strings fabric.bundle_id,
     * fabric.org_id and app.status, because getJSONObject and getString throw JSONException when a
     * key is missing; every other key is read with an opt call and a default. Only the expiry, a
     * new SessionData, a RetryConfig built from fixed arguments and the two feature flags reach
     * the returned AppSettings.
     */
    @Throws(JSONException::class)
    override fun parseSettings(mutexHolder: CurrentTimeProvider, json: JSONObject): AppSettings {
        json.optInt("settings_version", 0)
        // cache_duration is in seconds and defaults to 3600; it matters only when expires_at is
        // absent.
        val optInt = json.optInt("cache_duration", 3600)
        val optJSONObject = json.getJSONObject("fabric")
        val optJSONObject2 = json.getJSONObject("app")
        val equals = "new" == optJSONObject2.getString("status")
        optJSONObject.getString("bundle_id")
        optJSONObject.getString("org_id")
        if (!equals) {
            val locale = Locale.US
        }
        val locale2 = Locale.US
        optJSONObject2.optBoolean("update_required", false)

        optJSONObject2.optInt("report_upload_variant", 0)
        optJSONObject2.optInt("native_report_upload_variant", 0)
        val sessionData = SessionData()

        val settingsData = RetryConfig(0.toByte(), 8, 3)

        val optJSONObject3 = json.getJSONObject("features")
        // Report collection defaults to on and ANR collection to off when the features object
        // leaves them out.
        val flag1 = optJSONObject3.optBoolean("collect_reports", true)
        val flag2 = optJSONObject3.optBoolean("collect_anrs", false)
        val featuresData = FeatureFlags(flag1, flag2)

        var j: Long = 0
        // An explicit expires_at is used as given; otherwise the expiry is now plus cache_duration
        // in milliseconds, so 3600 gives the current time plus 3,600,000 ms.
        if (json.has("expires_at")) {
            j = json.optLong("expires_at")
        } else {
            j = optInt * 1000L + System.currentTimeMillis()
        }
        return AppSettings(j, sessionData, settingsData, featuresData)
    }

    /**
     * Double-checked creation: the unlocked read skips locking once FontManager.instance is set,
     * and the second read inside synchronized stops two callers waiting on the same lock, this
     * HomeContentUtils, from each building a manager.
     */
    fun getSingleton(): FontManager {
        var manager = FontManager.instance
        if (manager == null) {
            synchronized(this) {
                manager = FontManager.instance
                if (manager == null) {
                    manager = FontManager()
                    FontManager.instance = manager
                }
            }
        }
        return manager!!
    }

    /**
     * Calls both suppliers at once; each must return a Result or null, or the cast throws. The
     * first result's books are tagged type 1, the second's type 3 minus any product id already in
     * the first, and the lists go to mergeBuffetLists with the second result's list first. The
     * Boolean is true when either call succeeded, and the last element holds the ids of the second
     * result's books that were kept, counted before the merge trims anything.
     */
    fun buildPopularList(context: Application, type: ContentStoreSectionType, apiGetter1: () -> Any?, apiGetter2: () -> Any?): Triple<Boolean, ArrayList<ContentStoreItemBestSellInfo>, ArrayList<Any>> {
        val outList = ArrayList<ContentStoreItemBestSellInfo>()
        val result1 = apiGetter1.invoke() as Result<*>?
        val result2 = apiGetter2.invoke() as Result<*>?

        val bookIdList = ArrayList<Any>()
        val dataList1 = ArrayList<ContentStoreItemBestSellInfo>()
        val dataList2 = ArrayList<ContentStoreItemBestSellInfo>()
        val bookIdList2 = ArrayList<Any>()

        var res1Ok = false
        if (result1 != null) { res1Ok = result1.isSuccess }

        var res2Ok = false
        if (result2 != null) { res2Ok = result2.isSuccess }

        if (res1Ok && result1 != null) {
            val qBase = result1.resultBean as QueryResultBean?
            if (qBase != null) {
                val qDetails = qBase.data
                if (qDetails != null) {
                    for (detail in qDetails) {
                        detail.setBookType(1)
                        // The first result's ids are collected before the second result is read,
                        // so the check below drops only second-result books that the first result
                        // already has.
                        bookIdList.add(detail.productId)
                        val item = AppHolder.toBookItem(detail, "1")
                        dataList1.add(ContentStoreItemBestSellInfo(item, type))
                    }
                }
            }
        }

        if (res2Ok && result2 != null) {
            val qBase = result2.resultBean as QueryResultBean?
            if (qBase != null) {
                val qDetails = qBase.data
                if (qDetails != null) {
                    for (detail in qDetails) {
                        // A product in both results keeps just its first-result entry with book
                        // type 1; repeats within the second result itself are all kept.
                        if (!bookIdList.contains(detail.productId)) {
                            detail.setBookType(3)
                            val item = AppHolder.toBookItem(detail, "1")
                            dataList2.add(ContentStoreItemBestSellInfo(item, type))
                            bookIdList2.add(detail.productId)
                        }
                    }
                }
            }
        }

        var isLarge = false
        // isLarge is true for a large screen that is not extra-large, or for an extra-large screen
        // whose orientation reports 1; every other screen uses the smaller limit.
        if (AppUtils.isLargeScreen(context)) { isLarge = !AppUtils.isXLarge(context) }
        if (!isLarge) {
            isLarge = AppUtils.isXLarge(context) && AppUtils.getOrientation(context) == 1
        }

        // Per-list limit of 10 on the screens picked above and 9 elsewhere, so the merged list
        // holds at most 20 or 18 items.
        val limit = if (isLarge) 10 else 9
        // outList starts empty, so the merged list is made only of the two picks.
        val resList = mergeBuffetLists(limit, dataList2, dataList1, outList)
        return Triple(res1Ok || res2Ok, resList, bookIdList2)
    }

    /**
     * Ignores the incoming value and returns a task that is already complete with TRUE.
     */
    override fun then(result: Any?): Task<Boolean> {
        val voidTask = result as Void?
        return Tasks.forResult(java.lang.Boolean.TRUE)
    }

    /**
     * Takes one Result that must not be null; on success the resultBean cast allows no null, so a
     * successful result must carry a QueryResultBean.
     */
    fun filterBestSellList(context: Application, type: Int, contentType: ContentStoreSectionType, result: Result<*>): ArrayList<ContentStoreItemBestSellInfo> {
        val fullList = ArrayList<ContentStoreItemBestSellInfo>()
        val subList = ArrayList<ContentStoreItemBestSellInfo>()
        if (result.isSuccess) {
            val bean = result.resultBean as QueryResultBean
            val list = bean.data
            for (detail in list) {
                // Every book gets the caller's type and the tag "0" when converted, where
                // buildPopularList passes "1".
                detail.setBookType(type)
                fullList.add(ContentStoreItemBestSellInfo(AppHolder.toBookItem(detail, "0"), contentType))
            }
        } else {
            // On failure nothing is added; the section name joined with NetConnector's last
            // response code is sent through DebugUtils.uploadInBackground, and the method still
            // returns an empty list.
            val summary = contentType.name + NetConnector.lastResponseCode
            DebugUtils.uploadInBackground(context, "user", "startLoadRetailPopularListAPITask resultBestSellList error $summary")
        }

        var isLarge = AppUtils.isLargeScreen(context)
        if (isLarge) { isLarge = !AppUtils.isXLarge(context) }
        if (!isLarge) {
            isLarge = AppUtils.isXLarge(context) && AppUtils.getOrientation(context) == 1
        }

        val maxItems = if (isLarge) 10 else 9
        // The list is returned only when it fills the limit: with a limit of 9, nine books give
        // those nine, twenty books give the first nine, and eight books give an empty list.
        if (fullList.size >= maxItems) {
            subList.addAll(fullList.subList(0, maxItems))
        }
        return subList
    }

    // Encodes the contents as a QR code rendered into a bitmap of at least 200x200
    @Throws(WriterException::class)
    fun encodeQrMatrix(hashContents: String, format: BarcodeFormat, hints: EnumMap<EncodeHintType, *>): BitMatrix {
        // Empty input is rejected up front; with no characters, mode selection would fall through
        // to BYTE with nothing to encode.
        if (hashContents.isEmpty()) {
            throw IllegalArgumentException("Found empty contents")
        }

        // The level is held as 1 to 4 for L, M, Q and H and turned into an ErrorCorrectionLevel
        // through BitUtils.toIndex wherever capacity or the matrix needs it.
        var errorCorrectionLevel = 1 // ErrorCorrectionLevel.L
        if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
            // The hint is matched by its toString(), so an ErrorCorrectionLevel constant or a
            // string such as "Q" both work; any other text throws IllegalArgumentException.
            val level = hints[EncodeHintType.ERROR_CORRECTION]!!.toString()
            errorCorrectionLevel = when (level) {
                "L" -> 1
                "M" -> 2
                "Q" -> 3
                "H" -> 4
                else -> throw IllegalArgumentException("No enum constant com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.$level")
            }
        }

        // Quiet zone width in modules, 4 unless MARGIN is given; a non-numeric MARGIN throws
        // NumberFormatException from parseInt.
        var quietZone = 4
        if (hints.containsKey(EncodeHintType.MARGIN)) {
            quietZone = Integer.parseInt(hints[EncodeHintType.MARGIN]!!.toString())
        }

        val hasEncodingHint = hints.containsKey(EncodeHintType.CHARACTER_SET)
        // Without a CHARACTER_SET hint, BYTE mode uses ISO-8859-1 and no ECI header is written.
        val encoding = if (hasEncodingHint) hints[EncodeHintType.CHARACTER_SET]!!.toString() else "ISO-8859-1"

        // Kanji mode applies only when every Shift_JIS character is a double-byte sequence with a valid lead byte
        var isDoubleByte = false
        if ("Shift_JIS" == encoding) {
            var shiftJISBytes: ByteArray? = null
            try {
                shiftJISBytes = (hashContents as java.lang.String).getBytes("Shift_JIS")
            } catch (e: UnsupportedEncodingException) {
                // fall back to the regular mode selection
            }

            // An odd byte count cannot be made of two-byte characters only, so such input never
            // uses Kanji mode.
            if (shiftJISBytes != null && shiftJISBytes.size % 2 == 0) {
                isDoubleByte = true
                var index = 0
                while (index < shiftJISBytes.size) {
                    val byteOne = shiftJISBytes[index].toInt() and 255
                    // Only the first byte of each pair is checked, against 129..159 and 224..235;
                    // a single byte outside both ranges sends the whole string to the other modes.
                    if ((byteOne < 129 || byteOne > 159) && (byteOne < 224 || byteOne > 235)) {
                        isDoubleByte = false
                        break
                    }
                    index += 2
                }
            }
        }

        val mode: Mode
        if (isDoubleByte) {
            mode = Mode.KANJI
        } else {
            var hasNumeric = false
            var hasAlphanumeric = false
            var hasOther = false
            // Stops at the first character that is neither a digit nor in the alphanumeric table,
            // and characters at code 96 or above count as outside it without a lookup. The
            // narrowest mode that covers every character wins: digits only give NUMERIC, digits
            // mixed with table characters give ALPHANUMERIC, and anything else gives BYTE.
            for (hashContent in hashContents) {
                if (hashContent in '0'..'9') {
                    hasNumeric = true
                } else if ((if (hashContent.code < 96) QrMatrixTools.alphanumTable[hashContent.code] else -1) != -1) {
                    hasAlphanumeric = true
                } else {
                    hasOther = true
                    break
                }
            }
            mode = if (hasOther) {
                Mode.BYTE
            } else if (hasAlphanumeric) {
                Mode.ALPHANUMERIC
            } else if (hasNumeric) {
                Mode.NUMERIC
            } else {
                Mode.BYTE
            }
        }

        // Header bits are kept apart because their count enters every capacity check before the
        // character count field, whose width depends on the version, can be written.
        val headerBits = BitArray()
        // An ECI segment, the 4-bit value 7 followed by the 8-bit ECI value, is written only for
        // BYTE mode with an explicit charset that CharacterSetECI knows; an unknown name writes no
        // ECI.
        if (mode == Mode.BYTE && hasEncodingHint) {
            val eci = CharacterSetEci.getCharacterSetECIByName(encoding)
            if (eci != null) {
                headerBits.appendBits(7, 4)
                headerBits.appendBits(eci.value, 8)
            }
        }

        // When GS1_FORMAT is true, the 4-bit value 5 goes in ahead of the mode bits.
        if (hints.containsKey(EncodeHintType.GS1_FORMAT) && hints[EncodeHintType.GS1_FORMAT]!!.toString().toBoolean()) {
            headerBits.appendBits(5, 4)
        }

        // The mode's own 4-bit indicator always closes the header.
        headerBits.appendBits(mode.bits, 4)

        val dataBits = BitArray()
        when (mode) {
            Mode.BYTE -> {
                val stringBytes: ByteArray
                try {
                    // Each byte of the charset encoding becomes 8 bits; an unsupported charset
                    // surfaces as WriterException.
                    stringBytes = (hashContents as java.lang.String).getBytes(encoding)
                } catch (e: UnsupportedEncodingException) {
                    throw WriterException(e)
                }
                for (stringByte in stringBytes) {
                    dataBits.appendBits(stringByte.toInt(), 8)
                }
            }
            Mode.ALPHANUMERIC -> {
                val length = hashContents.length
                var i = 0
                // Characters are packed in pairs as first * 45 + second in 11 bits, the largest
                // pair 44 * 45 + 44 = 2024 staying below 2048; an odd last character takes 6 bits.
                // Codes 10 and 20, for example, become 470.
                while (i < length) {
                    val firstCode = if (hashContents[i].code < 96) QrMatrixTools.alphanumTable[hashContents[i].code] else -1
                    // These checks repeat the table test from mode selection; a character missing
                    // from the table throws WriterException without a message.
                    if (firstCode == -1) {
                        throw WriterException()
                    } else if (i + 1 < length) {
                        val secondCode = if (hashContents[i + 1].code < 96) QrMatrixTools.alphanumTable[hashContents[i + 1].code] else -1
                        if (secondCode == -1) {
                            throw WriterException()
                        }
                        dataBits.appendBits(firstCode * 45 + secondCode, 11)
                        i += 2
                    } else {
                        dataBits.appendBits(firstCode, 6)
                        i++
                    }
                }
            }
            Mode.NUMERIC -> {
                val length = hashContents.length
                var i = 0
                // Digits are packed three at a time into 10 bits, with a tail of two digits in 7
                // bits or one digit in 4. "12345" becomes 123 in 10 bits and 45 in 7 bits, 17 bits
                // in all.
                while (i < length) {
                    // Subtracting 48, the code of '0', turns a digit character into its value.
                    val num1 = hashContents[i].code - 48
                    if (i + 2 < length) {
                        val num2 = hashContents[i + 1].code - 48
                        val num3 = hashContents[i + 2].code - 48
                        dataBits.appendBits(num1 * 100 + num2 * 10 + num3, 10)
                        i += 3
                    } else if (i + 1 < length) {
                        val num2 = hashContents[i + 1].code - 48
                        dataBits.appendBits(num1 * 10 + num2, 7)
                        i += 2
                    } else {
                        dataBits.appendBits(num1, 4)
                        i++
                    }
                }
            }
            Mode.KANJI -> {
                val stringBytes: ByteArray
                try {
                    stringBytes = (hashContents as java.lang.String).getBytes("Shift_JIS")
                } catch (e: UnsupportedEncodingException) {
                    throw WriterException(e)
                }
                val bytesSize = stringBytes.size
                // Shift_JIS bytes must pair up exactly; mode selection already demanded an even
                // count before choosing Kanji.
                if (bytesSize % 2 != 0) {
                    throw WriterException("Kanji byte size not even")
                }
                // Stopping at size - 1 keeps i + 1 inside the array for each pair.
                val numInputBytes = bytesSize - 1
                var i = 0
                while (i < numInputBytes) {
                    var byteVal = (stringBytes[i].toInt() and 255) shl 8
                    byteVal = byteVal or (stringBytes[i + 1].toInt() and 255)
                    // Each 16-bit pair value is shifted down by its range's offset, split into
                    // high and low byte, and packed as high * 192 + low in 13 bits. 33089 gives 1,
                    // stored as 1; 57408 gives 7936, whose high byte 31 and low byte 0 give 5952.
                    val data = if (byteVal in 33088..40956) {
                        byteVal - 33088
                    } else if (byteVal in 57408..60351) {
                        byteVal - 49472
                    } else {
                        -1
                    }
                    // A pair whose 16-bit value lies outside both ranges stops encoding with
                    // WriterException.
                    if (data == -1) {
                        throw WriterException("Invalid byte sequence")
                    }
                    val modulo2 = (data shr 8) * 192 + (data and 255)
                    dataBits.appendBits(modulo2, 13)
                    i += 2
                }
            }
            else -> throw WriterException("Invalid mode: $mode")
        }

        val version: Version
        // A requested version is only checked, never enlarged: header, count field and data bits,
        // rounded up to whole bytes, must fit the data bytes left after error correction.
        if (hints.containsKey(EncodeHintType.QR_VERSION)) {
            // toInt throws NumberFormatException for a non-numeric version hint.
            version = Version.getVersionForNumber(hints[EncodeHintType.QR_VERSION]!!.toString().toInt())

            val numInputBits = mode.getCharacterCountBits(version) + headerBits.size + dataBits.size
            val targetBlock = version.getECBlocksForLevel(ErrorCorrectionLevel.values()[BitUtils.toIndex(errorCorrectionLevel)])
            var blockCount = 0
            for (group in targetBlock.ecBlocks) {
                blockCount += group.count
            }
            // Data capacity in bytes is total codewords minus all EC codewords; 26 codewords in
            // one block with 7 EC codewords leave 19 data bytes.
            val maxDataBytes = version.totalCodewords - (blockCount * targetBlock.ecCodewordsPerBlock)
            // (bits + 7) / 8 rounds up, so 153 bits need 20 bytes and would not fit into 19.
            if (maxDataBytes < (numInputBits + 7) / 8) {
                throw WriterException("Data too big for requested version")
            }
        } else {
            // First pass sizes the character count with version 1, second pass with the provisional version
            val provisionalBits = mode.getCharacterCountBits(Version.getVersionForNumber(1)) + headerBits.size + dataBits.size
            var provisionalVersion: Version? = null
            var candidateNumber = 1
            // Versions are tried from 1 upward and the first one that fits is taken, so the
            // smallest adequate version wins; past 40 there is nothing larger and encoding fails.
            while (candidateNumber <= 40) {
                val testVersion = Version.getVersionForNumber(candidateNumber)
                val targetBlock = testVersion.getECBlocksForLevel(ErrorCorrectionLevel.values()[BitUtils.toIndex(errorCorrectionLevel)])
                var blockCount = 0
                for (group in targetBlock.ecBlocks) {
                    blockCount += group.count
                }
                val maxDataBytes = testVersion.totalCodewords - (blockCount * targetBlock.ecCodewordsPerBlock)
                if (maxDataBytes >= (provisionalBits + 7) / 8) {
                    provisionalVersion = testVersion
                    break
                }
                candidateNumber++
            }
            if (provisionalVersion == null) {
                throw WriterException("Data too big")
            }

            // The count field can be wider in higher versions, so the fit is recomputed with the
            // provisional version's width; this total is at least the first pass's, so the search
            // lands on the provisional version or a larger one.
            val bitsNeeded = mode.getCharacterCountBits(provisionalVersion) + headerBits.size + dataBits.size
            var chosenVersion: Version? = null
            candidateNumber = 1
            while (candidateNumber <= 40) {
                val testVersion = Version.getVersionForNumber(candidateNumber)
                val targetBlock = testVersion.getECBlocksForLevel(ErrorCorrectionLevel.values()[BitUtils.toIndex(errorCorrectionLevel)])
                var blockCount = 0
                for (group in targetBlock.ecBlocks) {
                    blockCount += group.count
                }
                val maxDataBytes = testVersion.totalCodewords - (blockCount * targetBlock.ecCodewordsPerBlock)
                if (maxDataBytes >= (bitsNeeded + 7) / 8) {
                    chosenVersion = testVersion
                    break
                }
                candidateNumber++
            }
            if (chosenVersion == null) {
                throw WriterException("Data too big")
            }
            version = chosenVersion
        }

        // finalBits is built from header, count field and data, in that order; the header is
        // copied bit by bit.
        val finalBits = BitArray()
        var headerSize = headerBits.size
        var idx = 0
        while (idx < headerSize) {
            finalBits.appendBit(headerBits.get(idx))
            idx++
        }

        // The count field holds bytes in BYTE mode but characters in the other modes, so a
        // 3-character Kanji string counts 3, not 6.
        val countBits = if (mode == Mode.BYTE) dataBits.sizeInBytes else hashContents.length
        val mbits = mode.getCharacterCountBits(version)
        val maxVal = 1 shl mbits
        // A count that needs more bits than the field has is rejected; an 8-bit field allows at
        // most 255.
        if (countBits >= maxVal) {
            throw WriterException("$countBits is bigger than ${maxVal - 1}")
        }

        finalBits.appendBits(countBits, mbits)
        headerSize = dataBits.size
        idx = 0
        while (idx < headerSize) {
            finalBits.appendBit(dataBits.get(idx))
            idx++
        }

        val ecBlocks: Version.ECBlocks = version.getECBlocksForLevel(ErrorCorrectionLevel.values()[BitUtils.toIndex(errorCorrectionLevel)])
        var numBlocks = 0
        for (group in ecBlocks.ecBlocks) {
            numBlocks += group.count
        }
        val maxEc = numBlocks * ecBlocks.ecCodewordsPerBlock
        val totalCodewords = version.totalCodewords
        val availableBytes = totalCodewords - maxEc
        val availableBits = availableBytes shl 3

        // Every step from here only pads, so the content itself must already fit the data capacity
        // in bits.
        if (finalBits.size > availableBits) {
            throw WriterException("data bits cannot fit in the QR Code" + finalBits.size + " > " + availableBits)
        }

        // Up to four zero bits go in as a terminator, fewer when capacity is nearly full.
        var padIndex = 0
        while (padIndex < 4 && finalBits.size < availableBits) {
            finalBits.appendBit(false)
            padIndex++
        }

        // Zeros then complete the last partial byte, so 103 bits get one more to reach 104.
        val remainder = finalBits.size and 7
        if (remainder > 0) {
            padIndex = remainder
            while (padIndex < 8) {
                finalBits.appendBit(false)
                padIndex++
            }
        }

        // The remaining bytes alternate 236 and 17, starting with 236; 13 used bytes out of 19 add
        // 236, 17, 236, 17, 236, 17.
        val padBytes = availableBytes - finalBits.sizeInBytes
        var padByteIndex = 0
        while (padByteIndex < padBytes) {
            finalBits.appendBits(if (padByteIndex and 1 == 0) 236 else 17, 8)
            padByteIndex++
        }

        // After padding the stream must match capacity exactly, checked here in bits and below in
        // bytes; either mismatch ends in WriterException.
        if (finalBits.size != availableBits) {
            throw WriterException("Bits size does not equal capacity")
        }

        var totalDataBlocks = 0
        for (group in ecBlocks.ecBlocks) {
            totalDataBlocks += group.count
        }

        if (finalBits.sizeInBytes != availableBytes) {
            throw WriterException("Number of bits and data bytes does not match")
        }

        // Each block gets a BlockPair of its data bytes and the Reed-Solomon bytes computed for
        // them; the two maxima track the longest data and EC lengths for interleaving.
        val blockList = ArrayList<BlockPair>(totalDataBlocks)
        var blockIndex = 0
        var dataBytesOffset = 0
        var maxDataBytes = 0
        var maxEcBytes = 0

        while (blockIndex < totalDataBlocks) {
            if (blockIndex >= totalDataBlocks) throw WriterException("Block ID too large")

            // The split is the same for every block: codewords are divided as evenly as possible,
            // and the last totalCodewords % blocks blocks carry one more data byte. 134 codewords
            // over 4 blocks with 86 data bytes give two blocks of 21 data and 12 EC bytes and two
            // of 22 and 12, and (21 + 12) * 2 + (22 + 12) * 2 = 134.
            val numBlocksInGroup2 = totalCodewords % totalDataBlocks
            val numBlocksInGroup1 = totalDataBlocks - numBlocksInGroup2
            val numTotalBytesInGroup1 = totalCodewords / totalDataBlocks
            val numDataBytesInGroup1 = availableBytes / totalDataBlocks
            val numDataBytesInGroup2 = numDataBytesInGroup1 + 1
            val numEcBytesInGroup1 = numTotalBytesInGroup1 - numDataBytesInGroup1
            val numEcBytesInGroup2 = numTotalBytesInGroup1 + 1 - numDataBytesInGroup2
            // Both groups must carry the same number of EC bytes and the totals must add up; any
            // difference means the version's block table and this split disagree.
            if (numEcBytesInGroup1 != numEcBytesInGroup2) {
                throw WriterException("EC bytes mismatch")
            }
            if (totalDataBlocks != numBlocksInGroup1 + numBlocksInGroup2) {
                throw WriterException("RS blocks mismatch")
            }
            if (totalCodewords != ((numDataBytesInGroup1 + numEcBytesInGroup1) * numBlocksInGroup1) + (numDataBytesInGroup2 + numEcBytesInGroup2) * numBlocksInGroup2) {
                throw WriterException("Total bytes mismatch")
            }

            val numDataBytes: Int
            val numEcBytes: Int
            if (blockIndex < numBlocksInGroup1) {
                numDataBytes = numDataBytesInGroup1
                numEcBytes = numEcBytesInGroup1
            } else {
                numDataBytes = numDataBytesInGroup2
                numEcBytes = numEcBytesInGroup2
            }

            val dataBytes = ByteArray(numDataBytes)
            // This block's bits start dataBytesOffset bytes into finalBits and are read most
            // significant bit first.
            var offset = dataBytesOffset shl 3
            for (byteIndex in 0 until numDataBytes) {
                var value = 0
                for (bitIndex in 0 until 8) {
                    if (finalBits.get(offset)) {
                        value = value or (1 shl (7 - bitIndex))
                    }
                    offset += 1
                }
                dataBytes[byteIndex] = value.toByte()
            }

            // ecIntArray holds the block's data bytes as unsigned 0..255 values followed by room
            // for numEcBytes EC values.
            val ecIntArray = IntArray(numDataBytes + numEcBytes)
            for (byteIndex in 0 until numDataBytes) {
                ecIntArray[byteIndex] = dataBytes[byteIndex].toInt() and 255
            }

            // Reed-Solomon error correction bytes for this block
            val rsEncoder = ShareRequestTask(GaloisField.FIELD_256_NOWRAP)
            if (numEcBytes == 0) {
                throw IllegalArgumentException("No error correction bytes")
            }
            val dataBytesLength = ecIntArray.size - numEcBytes
            if (dataBytesLength <= 0) {
                throw IllegalArgumentException("No data bytes provided")
            }

            // The encoder's cache holds generator polynomials by degree and must hold at least one
            // to start from; missing degrees up to numEcBytes are built by multiplying the last
            // one by the polynomial with coefficients 1 and the exp table entry at degree - 1 +
            // generatorBase. Afterwards index numEcBytes exists.
            val cachedGenerators = rsEncoder.cache as ArrayList<GaloisPoly>
            val cachedCount = cachedGenerators.size
            val field = rsEncoder.field as GaloisField

            if (numEcBytes >= cachedCount) {
                var lastGenerator = cachedGenerators[cachedGenerators.size - 1]
                for (degree in cachedCount..numEcBytes) {
                    val factor = intArrayOf(1, 0)
                    factor[1] = field.expTable[degree - 1 + field.generatorBase]
                    val nextGenerator = lastGenerator.multiply(GaloisPoly(field, factor))
                    cachedGenerators.add(nextGenerator)
                    lastGenerator = nextGenerator
                }
            }

            val finalGen = cachedGenerators[numEcBytes]
            var currentDataBytes = IntArray(dataBytesLength)
            System.arraycopy(ecIntArray, 0, currentDataBytes, 0, dataBytesLength)

            if (currentDataBytes.isEmpty()) {
                throw IllegalArgumentException()
            }

            // Leading zero data bytes are dropped so the degree reflects the first non-zero
            // coefficient, which leaves the polynomial's value unchanged; an all-zero block
            // becomes the single coefficient 0.
            if (currentDataBytes.size > 1 && currentDataBytes[0] == 0) {
                var firstNonZero = 1
                while (firstNonZero < currentDataBytes.size && currentDataBytes[firstNonZero] == 0) {
                    firstNonZero++
                }
                if (firstNonZero == currentDataBytes.size) {
                    currentDataBytes = intArrayOf(0)
                } else {
                    val newC = IntArray(currentDataBytes.size - firstNonZero)
                    System.arraycopy(currentDataBytes, firstNonZero, newC, 0, newC.size)
                    currentDataBytes = newC
                }
            }

            if (numEcBytes < 0) {
                throw IllegalArgumentException()
            }

            // Appending numEcBytes zero coefficients multiplies the data polynomial by x to that
            // power and leaves room for the remainder; multiplying by 1 only copies each
            // coefficient.
            val largerCoeff = IntArray(currentDataBytes.size + numEcBytes)
            for (i in currentDataBytes.indices) {
                largerCoeff[i] = field.multiply(currentDataBytes[i], 1)
            }

            val largerPoly = GaloisPoly(field, largerCoeff)

            if (field != finalGen.field) {
                throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
            }

            if (finalGen.isZero()) {
                throw IllegalArgumentException("Divide by 0")
            }

            // Long division: each step scales the generator so its leading term matches the
            // current leading term and adds it, so the two cancel and the degree drops until it
            // falls below the generator's; what is left is the remainder.
            val denominatorLeadingTerm = finalGen.coefficient(finalGen.degree())
            val inverseDenominatorLeadingTerm = field.inverse(denominatorLeadingTerm)

            var quotient = field.zero
            var posPoly = largerPoly

            while (posPoly.degree() >= finalGen.degree() && !posPoly.isZero()) {
                val degreeDifference = posPoly.degree() - finalGen.degree()
                val scale = field.multiply(posPoly.coefficient(posPoly.degree()), inverseDenominatorLeadingTerm)
                val term = finalGen.multiplyByMonomial(degreeDifference, scale)
                val iterationQuotient = field.buildMonomial(degreeDifference, scale)
                quotient = quotient.add(iterationQuotient)
                posPoly = posPoly.add(term)
            }

            val remainderPoly = posPoly
            val ecStart = ecIntArray.size - numEcBytes
            val remainderCoeffs = remainderPoly.coefficients
            // A remainder shorter than numEcBytes is right-aligned behind zeros; 10 EC bytes with
            // an 8-coefficient remainder give two zeros and then the 8 values.
            val numZeroCoefficients = numEcBytes - remainderCoeffs.size

            for (zeroIndex in 0 until numZeroCoefficients) {
                ecIntArray[ecStart + zeroIndex] = 0
            }

            System.arraycopy(remainderCoeffs, 0, ecIntArray, ecStart + numZeroCoefficients, remainderCoeffs.size)

            val ecBytesByte = ByteArray(numEcBytes)
            for (ecIndex in 0 until numEcBytes) {
                // numDataBytes equals ecStart here, so this copies exactly the EC part; toByte
                // keeps the low 8 bits.
                ecBytesByte[ecIndex] = ecIntArray[numDataBytes + ecIndex].toByte()
            }

            blockList.add(BlockPair(dataBytes, ecBytesByte))

            maxDataBytes = maxDataBytes.coerceAtLeast(numDataBytes)
            maxEcBytes = maxEcBytes.coerceAtLeast(numEcBytes)
            dataBytesOffset += numDataBytes
            blockIndex++
        }

        // The blocks together must use up exactly the padded data bytes.
        if (availableBytes != dataBytesOffset) {
            throw WriterException("Data bytes does not match offset")
        }

        // Interleaving takes byte c of every block in turn, skipping blocks shorter than c, and
        // then does the same for EC bytes; with data lengths 21, 21, 22, 22 the last round, c =
        // 21, takes bytes only from the two longer blocks.
        val combinedBits = BitArray()
        var c = 0
        while (c < maxDataBytes) {
            for (block in blockList) {
                if (c < block.dataBytes.size) {
                    combinedBits.appendBits(block.dataBytes[c].toInt(), 8)
                }
            }
            c++
        }
        c = 0
        while (c < maxEcBytes) {
            for (block in blockList) {
                if (c < block.errorCorrectionBytes.size) {
                    combinedBits.appendBits(block.errorCorrectionBytes[c].toInt(), 8)
                }
            }
            c++
        }

        if (totalCodewords != combinedBits.sizeInBytes) {
            throw WriterException("Interleaving error: " + totalCodewords + " and " + combinedBits.sizeInBytes + " differ.")
        }

        val versionNumber = version.versionNumber
        // Each version adds 4 modules per side: version 1 is 21 by 21 and version 40 is 177 by
        // 177.
        val resultWidth = versionNumber * 4 + 17
        val resultHeight = versionNumber * 4 + 17
        val matrixRender = ModuleMatrix(resultWidth, resultHeight)

        var preferredMask = -1
        // A mask hint outside 0..7 is ignored and the mask is chosen by score; a non-numeric hint
        // throws NumberFormatException.
        if (hints.containsKey(EncodeHintType.QR_MASK_PATTERN)) {
            val prefMask = Integer.parseInt(hints[EncodeHintType.QR_MASK_PATTERN]!!.toString())
            preferredMask = if (prefMask in 0..7) prefMask else -1
        }

        val finalBitMatrixWidth = matrixRender.width
        val finalBitMatrixHeight = matrixRender.height

        if (preferredMask == -1) {
            // Pick the mask pattern with the lowest penalty score
            var lowestPenalty = Int.MAX_VALUE
            var bestMask = -1
            for (maskIdx in 0..7) {
                // buildMatrix writes into the shared matrixRender, so each pass overwrites the
                // previous mask's modules before they are scored.
                QrMatrixTools.buildMatrix(combinedBits, errorCorrectionLevel, version, maskIdx, matrixRender)
                val runsHorizontal = QrMatrixTools.penaltyRuns(matrixRender, true)
                val runsVertical = QrMatrixTools.penaltyRuns(matrixRender, false)
                val runsTotal = runsVertical + runsHorizontal

                val matrixArray = matrixRender.array as Array<ByteArray>
                var blockCount = 0

                // Every 2x2 square of one colour adds 3; squares overlap, so a solid 3x3 area
                // holds 4 squares, 12 points.
                for (y in 0 until finalBitMatrixHeight - 1) {
                    val row = matrixArray[y]
                    for (x in 0 until finalBitMatrixWidth - 1) {
                        val value = row[x]
                        if (value == row[x + 1] && value == matrixArray[y + 1][x] && value == matrixArray[y + 1][x + 1]) {
                            blockCount++
                        }
                    }
                }

                val penaltyScore = runsTotal + blockCount * 3

                var finderPatterns = 0
                for (y in 0 until finalBitMatrixHeight) {
                    for (x in 0 until finalBitMatrixWidth) {
                        val row = matrixArray[y]
                        // Looks for the 1 0 1 1 1 0 1 sequence along a row, which adds 40 when the
                        // four cells before it are all 0, or failing that the four after it. The
                        // windows are clipped at the edges, so a match at column 0 has an empty
                        // before-window and always counts.
                        if (x + 6 < finalBitMatrixWidth && row[x].toInt() == 1 && row[x + 1].toInt() == 0 && row[x + 2].toInt() == 1 && row[x + 3].toInt() == 1 && row[x + 4].toInt() == 1 && row[x + 5].toInt() == 0 && row[x + 6].toInt() == 1) {
                            var margin = Math.max(x - 4, 0)
                            var marginEnd = Math.min(x, row.size)
                            var isWhiteBefore = true
                            while (margin < marginEnd) {
                                if (row[margin].toInt() == 1) {
                                    isWhiteBefore = false
                                    break
                                }
                                margin++
                            }

                            if (isWhiteBefore) {
                                finderPatterns++
                            } else {
                                margin = Math.max(x + 7, 0)
                                marginEnd = Math.min(x + 11, row.size)
                                var isWhiteAfter = true
                                while (margin < marginEnd) {
                                    if (row[margin].toInt() == 1) {
                                        isWhiteAfter = false
                                        break
                                    }
                                    margin++
                                }
                                if (isWhiteAfter) {
                                    finderPatterns++
                                }
                            }
                        }
                        // The same test runs down the column from this cell.
                        if (y + 6 < finalBitMatrixHeight && matrixArray[y][x].toInt() == 1 && matrixArray[y + 1][x].toInt() == 0 && matrixArray[y + 2][x].toInt() == 1 && matrixArray[y + 3][x].toInt() == 1 && matrixArray[y + 4][x].toInt() == 1 && matrixArray[y + 5][x].toInt() == 0 && matrixArray[y + 6][x].toInt() == 1) {
                            var margin = Math.max(y - 4, 0)
                            var marginEnd = Math.min(y, matrixArray.size)
                            var isWhiteBefore = true
                            while (margin < marginEnd) {
                                if (matrixArray[margin][x].toInt() == 1) {
                                    isWhiteBefore = false
                                    break
                                }
                                margin++
                            }

                            if (isWhiteBefore) {
                                finderPatterns++
                            } else {
                                margin = Math.max(y + 7, 0)
                                marginEnd = Math.min(y + 11, matrixArray.size)
                                var isWhiteAfter = true
                                while (margin < marginEnd) {
                                    if (matrixArray[margin][x].toInt() == 1) {
                                        isWhiteAfter = false
                                        break
                                    }
                                    margin++
                                }
                                if (isWhiteAfter) {
                                    finderPatterns++
                                }
                            }
                        }
                    }
                }

                val nextWeight = penaltyScore + finderPatterns * 40
                var darkCells = 0
                for (y in 0 until finalBitMatrixHeight) {
                    val rowByte = matrixArray[y]
                    for (x in 0 until finalBitMatrixWidth) {
                        if (rowByte[x].toInt() == 1) {
                            darkCells++
                        }
                    }
                }

                val total = finalBitMatrixWidth * finalBitMatrixHeight
                // Balance penalty: how far the dark share is from one half, in whole tenths, times
                // 10. A 21 by 21 matrix with 260 dark cells gives |520 - 441| * 10 / 441 = 1,
                // adding 10.
                val afterDivInt = Math.abs((darkCells shl 1) - total) * 10 / total
                val maskPenalty = nextWeight + afterDivInt * 10

                // Strict less-than keeps the lower mask index when two masks tie.
                if (maskPenalty < lowestPenalty) {
                    lowestPenalty = maskPenalty
                    bestMask = maskIdx
                }
            }
            preferredMask = bestMask
        }

        // Rebuilds with the final mask, since the matrix still holds the last mask tried, or
        // nothing yet when a mask hint was given.
        QrMatrixTools.buildMatrix(combinedBits, errorCorrectionLevel, version, preferredMask, matrixRender)

        val quiet2x = quietZone shl 1
        val renderWidth = finalBitMatrixWidth + quiet2x
        val renderHeight = finalBitMatrixHeight + quiet2x
        val minDim = 200
        // The output is at least 200 each way but grows to the symbol plus quiet zone when that is
        // larger; the scale is the whole number of pixels per module that fits both ways.
        val maxWidth = Math.max(minDim, renderWidth)
        val maxHeight = Math.max(minDim, renderHeight)

        val multWidth = maxWidth / renderWidth
        val multHeight = maxHeight / renderHeight
        val outputMultiplier = Math.min(multWidth, multHeight)

        // Padding centres the symbol without its quiet zone, so the margin is whatever space is
        // left: version 1 with quiet zone 4 spans 29 modules, scale 200 / 29 = 6, and (200 - 21 *
        // 6) / 2 = 37 pixels on each side.
        val leftPadding = (maxWidth - finalBitMatrixWidth * outputMultiplier) / 2
        var currentYOffset = (maxHeight - finalBitMatrixHeight * outputMultiplier) / 2

        val resultBitMatrix = BitMatrix(maxWidth, maxHeight)

        var inputY = 0
        while (inputY < finalBitMatrixHeight) {
            var currentXOffset = leftPadding
            for (inputX in 0 until finalBitMatrixWidth) {
                // Each dark module becomes a filled square of scale by scale pixels; light modules
                // leave their area unset.
                if (matrixRender.get(inputX, inputY).toInt() == 1) {
                    resultBitMatrix.setRegion(currentXOffset, currentYOffset, outputMultiplier, outputMultiplier)
                }
                currentXOffset += outputMultiplier
            }
            inputY++
            currentYOffset += outputMultiplier
        }

        return resultBitMatrix
    }

    companion object {
        @JvmField
        var prefs: SharedPreferences? = null

        @JvmField
        var instance: HomeContentUtils? = null

        @JvmStatic
        fun wrapHtmlWithRect(tag: RectTag, html: String): String {
            val p1 = html.replace("\\u003C", "<")
            val p2 = p1.replace("\\n", "")
            val p3 = p2.replace("\\\"", "\"")

            val intValue = tag.left
            val intValue2 = tag.top
            val intValue3 = tag.right
            val intValue4 = tag.bottom

            // Drops the first and last character, so input shorter than two characters throws
            // StringIndexOutOfBoundsException; the rest is wrapped in an html element with the
            // tag's id and its left, top, right and bottom.
            val payload = p3.substring(1, p3.length - 1)
            return String.format("<html id=\"%s\" data-rect=\"%d,%d,%d,%d\">%s</html>", tag.id, intValue, intValue2, intValue3, intValue4, payload)
        }

        /**
         * With useCache set, a hit from getCachedResult(6, key) is returned as is; otherwise, or
         * on a miss, getPopularBooks(24, 0) is requested and stored under popular_book_buffet
         * through cacheResult, whose return value is handed back.
         */
        @JvmStatic
        fun loadPopularPrisaRia(application: Application, useCache: Boolean): Result<*>? {
            val domain = ProxySettings.getDomain(application)
            val cache = QueryResultCache(application, domain)
            val cacheKey = "popular_book_buffet"
            var result: Result<*>? = null

            if (useCache) {
                result = cache.getCachedResult(6, cacheKey)
            }

            if (result == null) {
                val api = ApiService.getInstanceOfType2()
                val request = api.getPopularBooks(24, 0)
                result = cache.cacheResult(cacheKey, request)
            }
            return result
        }

        /**
         * Same flow as loadPopularPrisaRia but with its own cache key and 2 as the second
         * getPopularBooks argument, so the two lists are cached apart.
         */
        @JvmStatic
        fun loadPopularMagBuffet(application: Application, useCache: Boolean): Result<*>? {
            val domain = ProxySettings.getDomain(application)
            val cache = QueryResultCache(application, domain)
            val cacheKey = "popular_mag_buffet"
            var result: Result<*>? = null

            if (useCache) {
                result = cache.getCachedResult(6, cacheKey)
            }

            if (result == null) {
                val api = ApiService.getInstanceOfType2()
                val request = api.getPopularBooks(24, 2)
                result = cache.cacheResult(cacheKey, request)
            }
            return result
        }

        /**
         * Online with a stale cache, isCacheFresh(120, key) returning false, it fetches anew; a
         * fresh cache or no network reads the stored copy. The fetch blocks the caller in the
         * future's get(), and a failure inside it surfaces as ExecutionException.
         */
        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class)
        fun loadParentControlCategories(context: Context): Result<*> {
            val domain = ProxySettings.getDomain(context)
            val cache = CachedResultLoader(context, ParentControlBean::class.java, domain)
            var result: Result<*>? = null
            val isConnected = BookDownloader.getInstance().isNetworkConnected(context)

            if (isConnected) {
                val key = "parentControl_categories"
                if (!cache.isCacheFresh(120, key)) {
                    val categories = GlobalScope.future { fetchRestrictedCategories() }.get()
                    // The fetched value must be a String, or the cast throws ClassCastException.
                    result = cache.cacheResponse("parentControl_categories", categories as String)
                } else {
                    result = cache.getCachedResult(0, "parentControl_categories")
                }
            } else {
                result = cache.getCachedResult(0, "parentControl_categories")
            }

            // Never returns null: when nothing could be read, a new Result marked unsuccessful
            // takes its place.
            if (result == null) {
                result = Result<Any>()
                result.isSuccess = false
            }
            return result
        }

        @JvmStatic
        fun findCategoryByCode(codeStr: String): LanguageOption {
            // Returns the first constant whose code equals the argument exactly; an unknown code
            // yields LanguageOption.none rather than null.
            var found: LanguageOption? = null
            for (s in LanguageOption.values()) {
                if (s.code == codeStr) {
                    found = s
                    break
                }
            }
            return found ?: LanguageOption.none
        }

        @JvmStatic
        fun findTypeByName(typeStr: String): AiLanguage {
            // Same lookup over AiLanguage, falling back to AiLanguage.none.
            var found: AiLanguage? = null
            for (t in AiLanguage.values()) {
                if (t.code == typeStr) {
                    found = t
                    break
                }
            }
            return found ?: AiLanguage.none
        }

        /**
         * Takes up to maxSize from list1, then lets list2 fill what is left of 2 * maxSize, so
         * list1 never gives more than maxSize. With maxSize 9, list1 of 5 and list2 of 20 give 5 +
         * 13 = 18 items, and list1 of 12 with list2 of 3 give 9 + 3 = 12. Items are appended to
         * finalList, which is itself returned unless it must be trimmed.
         */
        @JvmStatic
        fun mergeBuffetLists(maxSize: Int, list1: ArrayList<ContentStoreItemBestSellInfo>, list2: ArrayList<ContentStoreItemBestSellInfo>, finalList: ArrayList<ContentStoreItemBestSellInfo>): ArrayList<ContentStoreItemBestSellInfo> {
            val pick1 = ArrayList<ContentStoreItemBestSellInfo>()
            if (list1.size >= maxSize) {
                pick1.addAll(list1.subList(0, maxSize))
            } else {
                pick1.addAll(list1)
            }

            val pick2 = ArrayList<ContentStoreItemBestSellInfo>()
            if (list2.size >= maxSize && pick1.size >= maxSize) {
                pick2.addAll(list2.subList(0, maxSize))
            } else {
                val remaining = (maxSize * 2) - pick1.size
                if (list2.size >= remaining) {
                    pick2.addAll(list2.subList(0, remaining))
                } else {
                    pick2.addAll(list2)
                }
            }

            finalList.addAll(pick1)
            finalList.addAll(pick2)

            // Trimming applies only when finalList already held items before the call; from an
            // empty finalList the two picks never exceed 2 * maxSize.
            if (finalList.size >= maxSize * 2) {
                val result = ArrayList<ContentStoreItemBestSellInfo>()
                result.addAll(finalList.subList(0, maxSize * 2))
                return result
            } else {
                return finalList
            }
        }

        @JvmStatic
        fun setupGridLayout(context: Context, recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
            // Three columns for an extra-large screen whose orientation is not 1, two for a large
            // screen or an extra-large one with orientation 1, and one otherwise.
            val columnCount: Int = if (AppUtils.isXLarge(context) && AppUtils.getOrientation(context) != 1) {
                3
            } else if (AppUtils.isLargeScreen(context) || (AppUtils.isXLarge(context) && AppUtils.getOrientation(context) == 1) || AppUtils.isLargeScreen(context)) {
                2
            } else {
                1
            }

            recyclerView.layoutManager = PubuGridLayoutManager(columnCount, context, HomeContentUtils::class.java)
            recyclerView.adapter = adapter

            // Each side gets 1 dp, rounded to pixels by adding 0.5 before truncating: density
            // 2.625 gives 3 px and density 1.5 gives 2 px.
            val decoration = SpacingDecoration(
                (1f * context.resources.displayMetrics.density + 0.5f).toInt(),
                (1f * context.resources.displayMetrics.density + 0.5f).toInt(),
                (1f * context.resources.displayMetrics.density + 0.5f).toInt(),
                (1f * context.resources.displayMetrics.density + 0.5f).toInt()
            )
            recyclerView.addItemDecoration(decoration)
        }

        @JvmStatic
        fun productIdsOf(products: ArrayList<Product>): ArrayList<String> {
            // Keeps input order and turns each id into text with toString().
            val result = ArrayList<String>()
            for (prod in products) {
                result.add(prod.productId.toString())
            }
            return result
        }
    }
}
