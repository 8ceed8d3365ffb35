/*
 * Pulls a book's handwriting from two Firestore collections, rebuilds it as strokes, merges those
 * with the strokes stored locally and hands the outcome to a background writer. invoke first
 * awaits the older-format query and then the newer-format query. It parses both formats into
 * per-page stroke lists and reconciles pages present in both by checksum and modification time. It
 * then reconciles that cloud view with the local InkRepository by line id or checksum. The merged
 * pages, a map of strokes where the local or older-format copy won or had no counterpart, the raw
 * older documents and a shared latch all go to ArticleLoadTask.
 */
package app.sync2

import display.DisplayUtils
import android.graphics.Color
import account.ui.ArticleLoadTask
import app.bookdetail.ui.TaskRunner
import app.book.InkRepository
import app.book.InkStroke
import app.book.StrokePoint
import app.download.BookDownloader
import app.marks.MarkStore
import app.support.FallbackFailureHandler
import app.support.ResultFetchLambda
import app.support.TextHelper
import ch.InkType
import com.google.firebase.firestore.FirebaseFirestore
import com.caldenor.network.Result
import com.caldenor.network.beans.PDFHandWriteBean
import com.caldenor.network.beans.PDFHandWriteNewBean
import com.caldenor.network.beans.sub.ElementDetail
import app.tasks.ActivityRegistry
import org.json.JSONObject
import util.BitUtils
import java.text.ParseException
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import kotlin.coroutines.suspendCoroutine

/**
 * Holds the sync view model, which supplies the Firestore handle, user id, app context and colour
 * normalisation. It also holds the book's element details, which supply ids, page count and
 * direction, and the callback handed to the TaskRunner at the end.
 */
class HandWriteSyncLambda(
    private val repository: NoteSyncViewModel,
    private val bookModel: ElementDetail,
    private val syncCallback: CountDownAction,
) {
    /**
     * Suspends only while the two Firestore queries run; the rest of the method runs
     * synchronously. It returns once the writer task and the worker thread have been started,
     * without waiting for either of them.
     */
    suspend operator fun invoke() {
        val reader = BookDownloader.getInstance()
        val oldHandWriteDataList: Result<List<PDFHandWriteBean>>
        val newHandWriteDataList: Result<List<PDFHandWriteNewBean>>
        // When downloading is disallowed, both results are marked failed, so the parsing below
        // sees empty lists and only local strokes reach the merge.
        if (!reader.downloadAllowed) {
            oldHandWriteDataList = Result()
            oldHandWriteDataList.setSuccess(false)
            newHandWriteDataList = Result()
            newHandWriteDataList.setSuccess(false)
        } else {
            val sync = repository.syncCounter
            val userId = repository.userId
            val documentId = bookModel.documentId

            // suspendCoroutine returns only after the continuation handed to the listeners is
            // resumed, and both listeners share one Result. The second query is not issued until
            // this one resumes, so the two run one after another.
            oldHandWriteDataList = suspendCoroutine { continuation ->
                val fuelinjector = Result<List<PDFHandWriteBean>>()
                (sync.target as FirebaseFirestore).collection("user_data_android")
                    .document(userId)
                    .collection("pdf_hand_write")
                    .whereEqualTo("documentId", documentId)
                    .get()
                    .addOnSuccessListener(ActivityRegistry(ResultFetchLambda(fuelinjector, continuation, 9)))
                    .addOnFailureListener(FallbackFailureHandler(fuelinjector, continuation, 3))
            }
            // Same query shape against the newer collection, filtered by the same documentId.
            newHandWriteDataList = suspendCoroutine { continuation ->
                val fuelinjector = Result<List<PDFHandWriteNewBean>>()
                (sync.target as FirebaseFirestore).collection("user_data_book")
                    .document(userId)
                    .collection("pdf_hand_write")
                    .whereEqualTo("documentId", documentId)
                    .get()
                    .addOnSuccessListener(ActivityRegistry(ResultFetchLambda(fuelinjector, continuation, 21)))
                    .addOnFailureListener(FallbackFailureHandler(fuelinjector, continuation, 7))
            }
        }
        val oldHandWriteData: List<PDFHandWriteBean?>
        // A failed lookup becomes an empty list rather than aborting, so the later maps simply
        // contain no older-format pages.
        if (oldHandWriteDataList.isSuccess) {
            oldHandWriteData = oldHandWriteDataList.resultBean
        } else {
            oldHandWriteData = emptyList()
        }

        //Json 集合内容
        val jsonInkList = HashMap<Int, ArrayList<InkStroke>>()
        for (item in oldHandWriteData) {
            // Documents already flagged as synced are skipped here, though they still reach
            // ArticleLoadTask through oldHandWriteData.
            if (item!!.isSync) {
                continue
            }
            val orjsondata = item.handWriteData
            // Documents with an empty JSON string contribute nothing.
            if (orjsondata.length == 0) {
                continue
            }
            // The document's time, or the current time when it is absent, becomes every stroke's
            // lastModifyTime, and that time later decides which copy of a stroke wins.
            val date = item.lastModifiedTime?.toDate()

            // A malformed document stops at its first bad key, while pages already put into
            // jsonInkList from it are kept.
            try {
                val sjsonob = JSONObject(orjsondata)
                // Each key is a page number string and each value an array of stroke objects.
                val tjsonlist: Iterator<String?> = sjsonob.keys()
                while (tjsonlist.hasNext()) {
                    var onpn: Int
                    val pnkey = tjsonlist.next()
                    val pnval = sjsonob.getJSONArray(pnkey!!)
                    onpn = pnkey.toInt()
                    // A non-numeric totalPage or page key throws here and is caught below, which
                    // drops the rest of that document.
                    val pn = bookModel.totalPage.toInt()
                    // For direction "0", pages are counted from the end and then clamped to
                    // 0..totalPage. With totalPage 120, key 5 becomes 115, and key 130 becomes -10
                    // and then 0.
                    if (bookModel.direction == "0") {
                        onpn = pn - onpn
                    }
                    if (onpn < 0) {
                        onpn = 0
                    }
                    if (onpn > pn) {
                        onpn = pn
                    }
                    val strokes = ArrayList<InkStroke>()
                    for (i in 0 until pnval.length()) {
                        val stroke = pnval.getJSONObject(i)
                        val windowWidth = stroke.getInt("inkWidth")
                        val windowHeight = stroke.getInt("defaultHeight")
                        val windowWidth2 = stroke.getInt("defaultWidth")
                        val inkType_string = stroke.getString("type")
                        val strokeType: InkType
                        // Only "LINE" and "LINE_INK" give a line stroke; every other type string,
                        // including unknown ones, is treated as INK.
                        if (inkType_string != "LINE" && inkType_string != "LINE_INK") {
                            strokeType = InkType.INK
                        } else {
                            strokeType = InkType.LINE
                        }
                        val colorCode = stroke.getInt("inkColor")
                        val color = NoteSyncViewModel.normalizeColor(this.repository, strokeType, colorCode)
                        val baseThickness = DisplayUtils.dpToPx(this.repository.app.applicationContext.resources, 2)
                            .toInt()
                        // Any stored width other than the 2dp width is replaced by the 10dp width.
                        // If dpToPx gives 6 for 2dp, an inkWidth of 6 stays 6, while 9 becomes the
                        // 10dp value.
                        val finalInkWidth =
                            if (windowWidth != baseThickness) DisplayUtils.dpToPx(
                                this.repository.app.applicationContext.resources,
                                10
                            ).toInt() else windowWidth
                        val inkStroke = InkStroke(color, finalInkWidth.toFloat(), strokeType)

                        val strokePoints = stroke.getJSONArray("Coordinates")
                        for (k in 0 until strokePoints.length()) {
                            val pos = strokePoints.getJSONObject(k)
                            // Coordinates are read as longs, so fractional JSON values lose their
                            // fraction before they become floats.
                            val coordinateX = pos.getLong("x").toFloat()
                            val coordinateY = pos.getLong("y").toFloat()
                            val pressure: Float
                            if (pos.has("p")) {
                                pressure = pos.getLong("p").toFloat()
                            } else {
                                // Points without a "p" entry use the stroke width as their
                                // pressure.
                                pressure = finalInkWidth.toFloat()
                            }
                            val inkPoint = StrokePoint()
                            inkPoint.x = coordinateX
                            inkPoint.y = coordinateY
                            inkPoint.pressure = pressure
                            // The first point goes straight into the list and sets the stroke's
                            // page; later points go through addPoint. A stroke with no coordinates
                            // never has its page set here.
                            if (k == 0) {
                                inkStroke.points.add(inkPoint)
                                inkStroke.page = onpn
                            } else {
                                inkStroke.addPoint(inkPoint)
                            }
                        }

                        inkStroke.defaultHeight = windowHeight
                        inkStroke.defaultWidth = windowWidth2
                        inkStroke.status = 0
                        // The line id is derived from the converted page and the book's ids, and
                        // the checksum is computed last, after every field above is assigned.
                        inkStroke.generateLineId(onpn, bookModel.documentId, bookModel.elementId)

                        inkStroke.lastModifyTime = MarkStore.DATE_FORMAT.format(date ?: Date())
                        inkStroke.computeChecksum()

                        strokes.add(inkStroke)
                    }
                    // The assignment replaces any list already stored for the page, so a later key
                    // or document that maps to the same page overwrites the earlier strokes
                    // instead of adding to them.
                    jsonInkList[onpn] = strokes
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        //新格式 集合内容
        val newHandWriteData: List<PDFHandWriteNewBean?>
        if (newHandWriteDataList.isSuccess) {
            newHandWriteData = newHandWriteDataList.resultBean
        } else {
            newHandWriteData = emptyList()
        }

        val inkWriteHashMap = HashMap<Int, ArrayList<InkStroke>>()
        for (item in newHandWriteData) {
            var nuarr = ArrayList<InkStroke>()
            // An empty page skips the record, but a non-numeric page throws out of invoke, because
            // this loop has no try.
            val page = item!!.page
            if (page.length == 0) {
                continue
            }
            var npage = page.toInt()
            // For any direction other than "0" the stored page is decremented, so "3" lands on 2.
            // For "0" it is used as is, with no reversal or clamping.
            if (bookModel.direction != "0") {
                npage -= 1
            }
            // Strokes from several records on the same page accumulate in one shared list.
            if (inkWriteHashMap[npage] != null) {
                nuarr = inkWriteHashMap[npage]!!
            }
            val ptype = item.type
            var type = 0
            // The stored type code is looked up among BitUtils.valuesOf(4), and a code with no
            // matching value leaves type 0 so the record is skipped. Colour uses the same lookup
            // over valuesOf(6).
            for (p in BitUtils.valuesOf(4)) {
                if (BitUtils.codeOf(p) == ptype) {
                    type = p
                    break
                }
            }
            if (type == 0) {
                continue
            }
            val pcolor = item.color
            var color = 0
            for (p in BitUtils.valuesOf(6)) {
                if (BitUtils.codeOf(p) == pcolor) {
                    color = p
                    break
                }
            }
            if (color == 0) {
                continue
            }
            val position = item.positions
            // Records without a positions map are dropped.
            if (position == null) {
                continue
            }
            var inkType: InkType? = null

            val width: Float
            // Codes 0 and 2 give the 10dp width, and 1 and 3 the 2dp width, both floored to whole
            // pixels. Codes 0 and 1 are lines, 2 and 3 ink. Any other code leaves the width at 0
            // and inkType null.
            when (BitUtils.codeOf(type)) {
                0 -> {
                    width = Math.floor(
                        DisplayUtils.dpToPx(
                            this.repository.app.applicationContext.resources,
                            10
                        ).toDouble()
                    ).toFloat()
                    inkType = InkType.LINE
                }

                1 -> {
                    width = Math.floor(
                        DisplayUtils.dpToPx(
                            this.repository.app.applicationContext.resources,
                            2
                        ).toDouble()
                    ).toFloat()
                    inkType = InkType.LINE
                }

                2 -> {
                    width = Math.floor(
                        DisplayUtils.dpToPx(
                            this.repository.app.applicationContext.resources,
                            10
                        ).toDouble()
                    ).toFloat()
                    inkType = InkType.INK
                }

                3 -> {
                    width = Math.floor(
                        DisplayUtils.dpToPx(
                            this.repository.app.applicationContext.resources,
                            2
                        ).toDouble()
                    ).toFloat()
                    inkType = InkType.INK
                }

                else -> width = 0.0f
            }
            // Colour codes 0 to 5 map to fixed colours; any other code gives 0.
            val colorValue = when (BitUtils.codeOf(color)) {
                0 -> Color.parseColor("#FFAFD6")
                1 -> Color.parseColor("#FEFF91")
                2 -> Color.parseColor("#91FF92")
                3 -> Color.parseColor("#DC0300")
                4 -> Color.parseColor("#178889")
                5 -> Color.parseColor("#000000")
                else -> 0
            }
            val inkpoints = ArrayList<StrokePoint>()
            // Points are read by the index keys "0" up to size-1, so a map with keys "0" and "2"
            // yields only the first point. Missing indices, or points lacking x or y, are skipped.
            for (i in 0 until position.size) {
                val str = i.toString()
                val pos = position[str] ?: continue

                val inkPoint = StrokePoint()
                val coordinatex = pos["x"]?.toFloat() ?: continue
                val coordinatey = pos["y"]?.toFloat() ?: continue
                val pressure = pos["p"]
                inkPoint.x = coordinatex
                inkPoint.y = coordinatey
                // A missing pressure, or the value "-1", falls back to the stroke width.
                if (pressure != null && pressure != "-1") {
                    inkPoint.pressure = pressure.toFloat()
                } else inkPoint.pressure = width
                inkpoints.add(inkPoint)
            }
            var lastModifyTime = item.lastModifyTime
            // Empty times become now, and numeric strings are read as epoch milliseconds and
            // reformatted. Anything else is kept verbatim, and a value DATE_FORMAT cannot parse
            // counts as unparseable during merging.
            if (lastModifyTime.length == 0) {
                lastModifyTime = MarkStore.DATE_FORMAT.format(Date())
            } else if (TextHelper.isLong(lastModifyTime)) {
                lastModifyTime = MarkStore.DATE_FORMAT.format(Date(lastModifyTime.toLong()))
            }
            val inkStroke = InkStroke(colorValue, width, inkType)
            inkStroke.defaultWidth = item.screenWidth.toInt()
            inkStroke.points = inkpoints
            // Unlike the older format, the line id and status come from the record instead of
            // being generated.
            inkStroke.lineId = item.lineId
            inkStroke.status = item.status
            inkStroke.lastModifyTime = lastModifyTime

            inkStroke.computeChecksum()
            nuarr.add(inkStroke)
            inkWriteHashMap[npage] = nuarr
        }

        //Json 新格式 交集页
        val inkConflictHashMap = HashMap<Int, ArrayList<InkStroke>>()
        // Pages present in both cloud formats are reconciled here, and nu holds the chosen copy of
        // each stroke whose checksum appears in both lists.
        val inkDupHashMap = HashMap<Int, ArrayList<InkStroke>>()
        for (i in jsonInkList.keys) {
            if (inkWriteHashMap.keys.contains(i)) {
                val nuarr = inkWriteHashMap[i] ?: continue
                val jsarr = jsonInkList[i] ?: continue
                val nu = ArrayList<InkStroke>()
                for (nustroke in nuarr) {
                    val cs = nustroke.checksum ?: continue
                    // A new-format stroke with no older stroke of equal checksum is not decided
                    // here and ends up in off below.
                    val jus = jsarr.firstOrNull { (it.checksum ?: false) == cs } ?: continue
                    var jstime = jus.lastModifyTime
                    var nutime = nustroke.lastModifyTime
                    val jd: Date? = try {
                        MarkStore.DATE_FORMAT.parse(jstime)
                    } catch (ex: ParseException) {
                        ex.printStackTrace()
                        null
                    }
                    val nd: Date? = try {
                        MarkStore.DATE_FORMAT.parse(nutime)
                    } catch (ex: ParseException) {
                        ex.printStackTrace()
                        null
                    }
                    // The older copy wins only when its time parses and the newer one's does not,
                    // or when it is strictly later, and each older winner is also recorded in
                    // inkConflictHashMap. Ties and unparseable older times keep the new-format
                    // stroke. For example, old 10:05 against new 10:00 keeps the old stroke.
                    if (jd == null && nd == null) {
                        nu.add(nustroke)
                    } else if (jd == null) {
                        nu.add(nustroke)
                    } else if (nd == null) {
                        nu.add(jus)
                        val icarr = inkConflictHashMap[i] ?: ArrayList()
                        icarr.add(jus)
                        inkConflictHashMap[i] = icarr
                    } else {
                        if (jd.time > nd.time) {
                            nu.add(jus)
                            val icarr = inkConflictHashMap[i] ?: ArrayList()
                            icarr.add(jus)
                            inkConflictHashMap[i] = icarr
                        } else if (jd.time < nd.time) {
                            nu.add(nustroke)
                        } else {
                            nu.add(nustroke)
                        }
                    }
                }
                // off collects new-format strokes with no checksum match in nu, and onf the older
                // strokes that are likewise unmatched. Both are kept, and onf also joins the
                // conflict map.
                val off = ArrayList<InkStroke>()
                for (js in nuarr) {
                    val cs = js.checksum ?: false
                    var ex = false
                    for (jd in nu) {
                        val jdcs = jd.checksum ?: false
                        if (jdcs == cs) {
                            ex = true
                            break
                        }
                    }
                    if (!ex) {
                        off.add(js)
                    }
                }
                val onf = ArrayList<InkStroke>()
                for (js in jsarr) {
                    val cs = js.checksum ?: false
                    var ex = false
                    for (jd in nu) {
                        val jdcs = jd.checksum ?: false
                        if (jdcs == cs) {
                            ex = true
                            break
                        }
                    }
                    if (!ex) {
                        onf.add(js)
                    }
                }
                val cd = inkConflictHashMap[i] ?: ArrayList()
                cd.addAll(onf)
                inkConflictHashMap[i] = cd
                // The page's result is off, then onf, then the chosen pairs, in that order.
                val ab = ArrayList<InkStroke>()
                ab.addAll(off)
                ab.addAll(onf)
                ab.addAll(nu)
                inkDupHashMap[i] = ab
            }
        }
        //Json 新格式 异页集合
        val inkJsonHashMap = HashMap<Int, ArrayList<InkStroke>>()
        // Pages found only in the new format pass through unchanged.
        for (i in inkWriteHashMap.keys) {
            if (!inkDupHashMap.keys.contains(i)) {
                val nuarr = inkWriteHashMap[i] ?: continue
                inkJsonHashMap[i] = nuarr
            }
        }
        //Json dup 异页集合
        val dupHashMap = HashMap<Int, ArrayList<InkStroke>>()
        // Pages found only in the older format go whole into both the conflict map and the mix.
        for (i in jsonInkList.keys) {
            if (!inkDupHashMap.keys.contains(i)) {
                val jsarr = jsonInkList[i] ?: continue
                inkConflictHashMap[i] = jsarr
                dupHashMap[i] = jsarr
            }
        }
        // The three source maps have disjoint key sets, so the order of the putAll calls does not
        // change the result.
        val jsonMixHashMap = HashMap<Int, ArrayList<InkStroke>>()
        jsonMixHashMap.putAll(inkJsonHashMap)
        jsonMixHashMap.putAll(dupHashMap)
        jsonMixHashMap.putAll(inkDupHashMap)
        //===================================================================================

        //View
        val markExt = (bookModel.elementId + "_" + bookModel.productId)
        val newInkRepository = InkRepository(
            repository.app.applicationContext,
            markExt,
            bookModel.productId,
            bookModel.documentId,
            bookModel.elementId,
            bookModel.direction,
            bookModel.totalPage
        )
        // The cast requires loadStrokes(false) to return a HashMap.
        val dbInkHashMap = newInkRepository.loadStrokes(false) as HashMap<Int, ArrayList<InkStroke>>

        //View 空ID
        for (k in dbInkHashMap.keys) {
            for (item in dbInkHashMap[k]!!) {
                val lineId = item.lineId
                // Local strokes without a line id get one from their untranslated page key, plus a
                // fresh time and checksum, so they can be matched by id below. This changes the
                // loaded objects in place.
                if (lineId.isNullOrEmpty()) {
                    item.status = 0
                    item.generateLineId(k, bookModel.documentId, bookModel.elementId)
                    item.lastModifyTime = MarkStore.DATE_FORMAT.format(Date())
                    item.computeChecksum()
                }
            }
        }

        val beanPage = bookModel.totalPage.toInt()
        val dbInkHashMapTrans = HashMap<Int, ArrayList<InkStroke>>()
        // Local page keys get the same reversal and clamp as the older JSON keys. Two keys clamped
        // to the same page leave only the later one.
        for (i in dbInkHashMap.keys) {
            var otpn = i
            if (bookModel.direction == "0") {
                otpn = beanPage - otpn
            }
            if (otpn < 0) {
                otpn = 0
            }
            if (otpn > beanPage) {
                otpn = beanPage
            }
            dbInkHashMapTrans[otpn] = dbInkHashMap[i]!!
        }

        //View Json 新格式 交集页
        val inkMergeHashMap = HashMap<Int, ArrayList<InkStroke>>()
        val inkMergeOutDateHashMap = HashMap<Int, ArrayList<InkStroke>>()
        // The merged map starts with every local page, and pages that are also in the cloud mix
        // are replaced below.
        inkMergeHashMap.putAll(dbInkHashMapTrans)
        for (i in jsonMixHashMap.keys) {
            if (dbInkHashMapTrans.keys.contains(i)) {
                val nuarr = dbInkHashMapTrans[i] ?: continue
                val jsarr = jsonMixHashMap[i] ?: continue
                val nu = ArrayList<InkStroke>()
                for (nustroke in nuarr) {
                    val cs = nustroke.checksum ?: continue
                    val ids = nustroke.lineId ?: continue
                    // A match here is an equal line id or an equal checksum, and a local stroke
                    // lacking either one is left for off.
                    val jus = jsarr.firstOrNull {
                        (it.lineId ?: false) == ids || (it.checksum ?: false) == cs
                    } ?: continue
                    // jstime and jd belong to the local stroke, and nutime and nd to the cloud
                    // stroke. The local copy wins when only its time parses or when it is strictly
                    // later, and it is then also recorded in inkMergeOutDateHashMap. Ties and
                    // unparseable local times keep the cloud copy.
                    var jstime = nustroke.lastModifyTime
                    var nutime = jus.lastModifyTime
                    val jd: Date? = try {
                        MarkStore.DATE_FORMAT.parse(jstime)
                    } catch (ex: ParseException) {
                        ex.printStackTrace()
                        null
                    }
                    val nd: Date? = try {
                        MarkStore.DATE_FORMAT.parse(nutime)
                    } catch (ex: ParseException) {
                        ex.printStackTrace()
                        null
                    }
                    if (jd == null && nd == null) {
                        nu.add(jus)
                    } else if (jd == null) {
                        nu.add(jus)
                    } else if (nd == null) {
                        nu.add(nustroke)
                        val icarr = inkMergeOutDateHashMap[i] ?: ArrayList()
                        icarr.add(nustroke)
                        inkMergeOutDateHashMap[i] = icarr
                    } else {
                        if (jd.time > nd.time) {
                            nu.add(nustroke)
                            val icarr = inkMergeOutDateHashMap[i] ?: ArrayList()
                            icarr.add(nustroke)
                            inkMergeOutDateHashMap[i] = icarr
                        } else {
                            nu.add(jus)
                        }
                    }
                }
                // Unmatched local strokes (off) and unmatched cloud strokes (onf) are both kept,
                // ahead of the chosen pairs.
                val off = ArrayList<InkStroke>()
                for (js in nuarr) {
                    val cs = js.checksum ?: false
                    val ids = js.lineId ?: false
                    var ex = false
                    for (jd in nu) {
                        val jdcs = jd.lineId ?: false
                        val idcs = jd.checksum ?: false
                        if (jdcs == ids || idcs == cs) {
                            ex = true
                            break
                        }
                    }
                    if (!ex) {
                        off.add(js)
                    }
                }
                val onf = ArrayList<InkStroke>()
                for (js in jsarr) {
                    val cs = js.checksum ?: false
                    val ids = js.lineId ?: false
                    var ex = false
                    for (jd in nu) {
                        val jdcs = jd.lineId ?: false
                        val idcs = jd.checksum ?: false
                        if (jdcs == ids || idcs == cs) {
                            ex = true
                            break
                        }
                    }
                    if (!ex) {
                        onf.add(js)
                    }
                }

                val cd = ArrayList<InkStroke>()
                cd.addAll(off)
                cd.addAll(onf)
                cd.addAll(nu)
                inkMergeHashMap[i] = cd
            } else {
                // Pages found only in the cloud are added as they are.
                jsonMixHashMap[i]?.let {
                    inkMergeHashMap[i] = it
                }
            }
        }
        //View Json 新格式 不同页
        for (i in dbInkHashMapTrans.keys) {
            // Local pages with no cloud counterpart go whole into the outdated map, which then
            // holds the same list instance as dbInkHashMapTrans and inkMergeHashMap.
            if (!jsonMixHashMap.keys.contains(i)) {
                dbInkHashMapTrans[i]?.let {
                    inkMergeOutDateHashMap[i] = it
                }
            }
        }
        //View Outdate 异页集合
        for (i in inkConflictHashMap.keys) {
            if (inkMergeOutDateHashMap.keys.contains(i)) {
                val dbarr = inkConflictHashMap[i] ?: continue
                val jsarr = inkMergeOutDateHashMap[i] ?: continue

                val nu = ArrayList<InkStroke>()
                nu.addAll(jsarr)

                for (dbstroke in dbarr) {
                    // Conflict strokes lacking a checksum or a line id are dropped on pages that
                    // already hold outdated strokes.
                    val cs = dbstroke.checksum ?: continue
                    val ids = dbstroke.lineId ?: continue

                    val jus = jsarr.firstOrNull {
                        (it.lineId ?: false) == ids || (it.checksum ?: false) == cs
                    }
                    if (jus == null) {
                        nu.add(dbstroke)
                    }
                }
                inkMergeOutDateHashMap[i] = nu
            } else {
                inkConflictHashMap[i]?.let {
                    inkMergeOutDateHashMap[i] = it
                }
            }
        }

        //===================================================================================
        val latch = CountDownLatch(3)
        val recyclerAddHandWriteRunnable = ArticleLoadTask(
            this.repository,
            this.bookModel,
            inkMergeOutDateHashMap,
            inkMergeHashMap,
            oldHandWriteData,
            latch
        )

        val recallAddStrokesWriterThread = Executors.newSingleThreadExecutor()
        recallAddStrokesWriterThread.submit(recyclerAddHandWriteRunnable)
        Thread(TaskRunner(17, latch, syncCallback)).start()
        // shutdown lets the submitted task finish but accepts no new work, so the executor's
        // thread ends after the write.
        recallAddStrokesWriterThread.shutdown()
    }
}
