/*
 * Keeps a per-account reading list as JSON in shared preferences, orders element details by when
 * they were last opened, builds button and text models from panel elements, and prints view
 * hierarchies for debug dumps. addToReadingList reads the stored list through loadReadingList,
 * merges or appends one entry and writes the whole list back through saveReadingList.
 * sortReadingItems reads the same stored entries to stamp an open time on each bean before
 * sorting. The class also implements many callback interfaces: the int passed to the constructor
 * selects the behaviour of then and toString, and several of the overrides have empty bodies.
 */
package app.readinglist

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.account2.LoginManager
import app.support.DialogHelper
import app.util.TaggedHolder
import app.work.AppConfig
import callback.CallbackListener
import callback.Finishable
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.LongSerializationPolicy
import com.google.gson.reflect.TypeToken
import com.caldenor.prisaria.ClickHandler
import com.caldenor.prisaria.R
import com.caldenor.network.beans.sub.ElementDetail
import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider
import consumer.ValueConsumer
import app.media.SettingsParser
import digest.ItemClickListener
import element.ButtonElement
import element.CollectionPanel
import element.TextElement
import image.BitmapCallback
import model.ButtonContent
import com.google.firebase.inappmessaging.model.Action as ButtonModel
import model.TextModel
import org.json.JSONObject
import com.bumptech.glide.util.pool.FactoryPools
import preference.SettingChangeListener
import session.SessionLimits
import settings.AppData
import app.settings.AppSettings
import app.settings.FeatureFlags
import app.analytics2.DeviceUtils
import stacktrace.StackTraceFilter
import state.StateSaver
import task.Runner
import util.viewtags.ViewHierarchyDumper
import util.viewtags.WindowInfo
import java.io.PrintWriter
import java.io.Serializable
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * variant is read only by then and toString, where 15 and 26 are the values that change behaviour.
 */
class ReadingListHelper(@JvmField val variant: Int) :
    StackTraceFilter,
    FactoryPools.Factory<Any>,
    CallbackListener,
    Continuation<Any, Any?>,
    Runner,
    Finishable,
    StateSaver,
    ValueConsumer,
    SettingsParser,
    BitmapCallback {

    companion object {

        @JvmStatic
        fun containsIgnoreCase(target: String, array: Array<String>?): Boolean {
            if (array == null) return false
            for (s in array) {
                if (target.equals(s, ignoreCase = true)) return true
            }
            return false
        }

        @JvmStatic
        fun sortReadingItems(
            context: Context,
            list: ArrayList<ElementDetail>,
        ): ArrayList<ElementDetail> {
            // Iterating over a copy leaves the caller's list unchanged in order, but the beans
            // inside it are shared, and their openDate and openDateTime are set in place.
            val itemList = ArrayList(list)
            val allUserCurrentReadingList = loadReadingList(context)
            // Maps each stored productId to its entry, skipping entries with a null or empty id.
            // If two entries share a productId, the later one wins.
            val tempHashMap: HashMap<String, HashMap<String, Any?>> = HashMap()

            for (item in allUserCurrentReadingList) {
                val id = item["productId"]?.toString()
                if (!id.isNullOrEmpty()) {
                    tempHashMap[id] = item
                }
            }

            // The pattern has seconds, so dates written as modified + ":00" parse with it. It uses
            // the default locale and time zone.
            val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
            val orderedList: ArrayList<ElementDetail> = ArrayList()
            val arl0: ArrayList<ElementDetail> = ArrayList()
            val arl1: ArrayList<ElementDetail> = ArrayList()
            for (bean in itemList) {
                // folders without a modification date are listed first, unsorted
                if (bean.modified == null && bean.bookcaseFolderBean != null && bean.bookcaseFolderBean!!.folderId != null) {
                    arl0.add(bean)
                } else {
                    val identifyId = bean.identifyId
                    val productId = bean.productId
                    val elementId = bean.elementId
                    if (identifyId != null) {
                        // The stored entry is found by productId. In element mode it counts only
                        // when its elementId also equals the bean's. Its openDate is epoch
                        // milliseconds kept as a string, because saves use
                        // LongSerializationPolicy.STRING.
                        if (tempHashMap[productId] != null && AppConfig.useElementId() && elementId == tempHashMap[productId]!!["elementId"]) {
                            val openDate = dateFormat.format(Date((tempHashMap[productId]!!["openDate"] as String).toLong()))
                            bean.openDate = openDate
                        } else if (tempHashMap[productId] != null && !AppConfig.useElementId() && productId == tempHashMap[productId]!!["productId"]) {
                            val openDate = dateFormat.format(Date((tempHashMap[productId]!!["openDate"] as String).toLong()))
                            bean.openDate = openDate
                        } else {
                            // Falls back to the server modification time, padded with seconds. A
                            // null modified yields "null:00", which fails the parse below.
                            bean.openDate = bean.modified + ":00"
                        }
                    } else {
                        bean.openDate = bean.modified + ":00"
                    }

                    if (bean.openDate != null) {
                        try {
                            // A ParseException or any other failure is swallowed, and openDateTime
                            // keeps whatever value the bean already had.
                            val date = dateFormat.parse(bean.openDate)
                            bean.openDateTime = date.time.toString()
                        } catch (e: Exception) {
                        }
                    }
                    arl1.add(bean)
                }
            }

            if (arl1.size > 0) {
                // Sorts the dated beans in place over the full index range. The ordering depends
                // on DeviceUtils.quickSort.
                DeviceUtils.quickSort(arl1, 0, arl1.size - 1)
            }
            // Undated folders always come first, followed by the sorted beans.
            orderedList.addAll(arl0)
            orderedList.addAll(arl1)
            return orderedList
        }

        @JvmStatic
        fun saveReadingList(
            context: Context,
            list: ArrayList<HashMap<String, Any?>>,
        ) {
            // The same preferences file and key as loadReadingList. All accounts share one JSON
            // map keyed by account name.
            val preferences = context.getSharedPreferences("AllUserCurrentReadingList", Context.MODE_PRIVATE)
            var allUserCurrentReadingListMap: HashMap<String, Any>? = null
            val json = preferences.getString("allUserCurrentReadingList", null)
            // With nothing stored yet, the map is created holding only the current account's list.
            if (json == null || json.isEmpty()) {
                allUserCurrentReadingListMap = HashMap<String, Any>()
                val gsonBuilder = GsonBuilder()
                // Longs are written as JSON strings, so an openDate saved as Date().time reads
                // back as a String.
                gsonBuilder.setLongSerializationPolicy(LongSerializationPolicy.STRING)
                val gson = gsonBuilder.create()
                val account = LoginManager.getInstance().userState.account
                allUserCurrentReadingListMap[account] = list
                val resultJson = gson.toJson(allUserCurrentReadingListMap)
                preferences.edit().putString("allUserCurrentReadingList", resultJson).apply()
                return
            }

            val gsonBuilder = GsonBuilder()
            gsonBuilder.setLongSerializationPolicy(LongSerializationPolicy.STRING)
            val gson = gsonBuilder.create()
            // Builds the type HashMap<String, ArrayList<HashMap<String, Any>>> so that Gson
            // restores the nested structure rather than plain objects.
            val arrayListType = TypeToken.getParameterized(ArrayList::class.java, TypeToken.getParameterized(HashMap::class.java, String::class.java, Any::class.java).type).type
            val type = TypeToken.getParameterized(HashMap::class.java, String::class.java, arrayListType).type
            try {
                // On malformed JSON the exception is printed and the map stays null.
                allUserCurrentReadingListMap = gson.fromJson(json, type)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }

            // When parsing failed or produced an empty map, nothing is written and the passed list
            // is not stored. Otherwise only the current account's entry is replaced, and other
            // accounts are kept.
            if (allUserCurrentReadingListMap != null && allUserCurrentReadingListMap.isNotEmpty()) {
                val account = LoginManager.getInstance().userState.account
                allUserCurrentReadingListMap[account] = list
                val resultJson = gson.toJson(allUserCurrentReadingListMap)
                preferences.edit().putString("allUserCurrentReadingList", resultJson).apply()
            }
        }

        @JvmStatic
        fun loadReadingList(context: Context): ArrayList<HashMap<String, Any?>> {
            // Returns the current account's list, or a new empty list when storage is empty,
            // unparsable, or has no entry for the account. The result is a freshly parsed copy, so
            // changes to it persist only through saveReadingList.
            val preferences = context.getSharedPreferences("AllUserCurrentReadingList", Context.MODE_PRIVATE)
            var allUserCurrentReadingListMap: HashMap<String, ArrayList<HashMap<String, Any?>>>? = null
            val json = preferences.getString("allUserCurrentReadingList", null)
            if (json == null || json.isEmpty()) return ArrayList()

            val gsonBuilder = GsonBuilder()
            gsonBuilder.setLongSerializationPolicy(LongSerializationPolicy.STRING)
            val gson = gsonBuilder.create()
            val arrayListType = TypeToken.getParameterized(ArrayList::class.java, TypeToken.getParameterized(HashMap::class.java, String::class.java, Any::class.java).type).type
            val type = TypeToken.getParameterized(HashMap::class.java, String::class.java, arrayListType).type
            try {
                allUserCurrentReadingListMap = gson.fromJson(json, type)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }

            if (allUserCurrentReadingListMap != null && !allUserCurrentReadingListMap.isEmpty()) {
                val account = LoginManager.getInstance().userState.account
                val list = allUserCurrentReadingListMap[account]
                return if (list == null || list.isEmpty()) ArrayList() else list
            }
            return ArrayList()
        }

        @JvmStatic
        fun addToReadingList(
            context: Context,
            bean: ElementDetail,
        ) {
            val identifyId = bean.identifyId
            // Beans without an identifyId are never recorded.
            if (identifyId == null || identifyId.isEmpty()) return
            val allUserCurrentReadingList = loadReadingList(context)
            // If no stored entry matches, a new map is filled. Otherwise the matched map is
            // updated, so its extra keys survive.
            var productMap: HashMap<String, Any?> = HashMap()
            // The existing entry is matched on elementId or productId, depending on
            // AppConfig.useElementId(). When one is found it is updated, so any keys not
            // overwritten below are kept.
            for (item in allUserCurrentReadingList) {
                if (AppConfig.useElementId()) {
                    // toString on a missing value gives "null", so the comparison simply fails
                    // rather than throwing.
                    if (identifyId == item["elementId"].toString()) {
                        productMap = item
                        break
                    }
                } else {
                    if (identifyId == item["productId"].toString()) {
                        productMap = item
                        break
                    }
                }
            }
            productMap["productId"] = bean.productId
            productMap["elementId"] = bean.elementId
            productMap["documentId"] = bean.documentId
            productMap["publisherId"] = bean.publisherId
            productMap["mediaId"] = bean.mediaId
            productMap["channelId"] = bean.channelId
            productMap["categoryId"] = bean.categoryId
            productMap["porn"] = bean.porn
            productMap["type"] = bean.type
            productMap["title"] = bean.title
            productMap["documentId"] = bean.documentId
            productMap["author"] = bean.author
            productMap["fileType"] = bean.fileType
            // Prefers the normal cover URL and falls back to the large one when it is null or
            // empty.
            productMap["coverImageUrl"] = if (bean.coverImageUrl == null || bean.coverImageUrl!!.isEmpty()) bean.largeCoverImageUrl else bean.coverImageUrl
            productMap["modified"] = bean.modified
            productMap["readingProgress"] = bean.readingProgress
            // Stamps the current time in epoch milliseconds. This is the value sortReadingItems
            // later formats.
            productMap["openDate"] = Date().time
            val productDetailId = productMap["productId"]
            val productDetailId2 = productMap["documentId"]
            val elementId = productMap["elementId"]
            val mediaId = productMap["mediaId"]
            // A second, independent load is made, so the matched map above is not in this list.
            // The matching entry here is replaced by productMap rather than edited.
            val listTemp = loadReadingList(context)
            val newList = ArrayList<HashMap<String, Any?>>()
            var isSave = false
            // replace an existing entry for the same item, otherwise append it
            for (item in listTemp) {
                val productId = item["productId"]
                val documentId = item["documentId"]
                val productElementId = item["elementId"]
                val productMediaId = item["mediaId"]
                if (AppConfig.useElementId()) {
                    // Replacement matching differs from the lookup above: in element mode it needs
                    // elementId and mediaId to match. Every matching entry is replaced by the same
                    // productMap.
                    if (elementId == productElementId && productMediaId == mediaId) {
                        isSave = true
                        newList.add(productMap)
                        continue
                    }
                } else {
                    // In product mode productId, documentId and mediaId must all match.
                    if (productDetailId == productId && productDetailId2 == documentId && productMediaId == mediaId) {
                        isSave = true
                        newList.add(productMap)
                        continue
                    }
                }
                newList.add(item)
            }
            // With no match, the entry is appended at the end.
            if (!isSave) {
                newList.add(productMap)
            }
            // Writes the whole rebuilt list back for the current account.
            saveReadingList(context, newList)
        }

        @JvmStatic
        fun abbreviate(
            s: CharSequence?,
            maxWidth: Int,
        ): String {
            // Null or empty input returns an empty string.
            var ret = ""
            if (s != null && s.isNotEmpty()) {
                // " \n" is replaced first so that a space followed by a newline becomes a single
                // space. For "a \nb" the result is "a b", not "a  b".
                ret = s.toString().replace(" \n", " ")
                ret = ret.replace("\n", " ")
                ret = ret.replace("\"", "")
                // The length test uses the cleaned text, after quotes and newlines are removed.
                // The result can be up to maxWidth + 3 characters long. For "ab\"cd" with maxWidth
                // 4 the result is "abcd".
                if (ret.length > maxWidth) {
                    ret = ret.take(maxWidth) + "..."
                }
            }
            return ret
        }

        @JvmStatic
        fun setHorizontalMargins(
            v: View,
            left: Int,
            right: Int,
        ) {
            // The cast throws ClassCastException if the view's layout params are not
            // MarginLayoutParams.
            val params1 = v.layoutParams as ViewGroup.MarginLayoutParams
            // Top and bottom margins are forced to 0. Layout params are reassigned only when
            // something changes, because setting them requests a new layout.
            if (params1.leftMargin != left || params1.topMargin != 0 || params1.rightMargin != right || params1.bottomMargin != 0) {
                params1.setMargins(left, 0, right, 0)
                v.layoutParams = params1
            }
        }

        @JvmStatic
        fun createButtonBuilder(model: CollectionPanel): TaggedHolder {
            // primary stays at the holder's default unless the panel has non-empty primary text.
            val builder = TaggedHolder(20)
            if (!TextUtils.isEmpty(model.primaryText())) {
                val secondaryText = model.primaryText()
                if (!TextUtils.isEmpty(secondaryText)) {
                    builder.primary = secondaryText
                }
            }
            return builder
        }

        @JvmStatic
        fun buildButtonModel(
            model: CollectionPanel,
            elm: ButtonElement,
        ): ButtonModel {
            val builder = createButtonBuilder(model)
            // For the empty button sentinel, no secondary content is set and only the panel text
            // is used.
            if (elm != ButtonElement.empty()) {
                val secondaryBgColor = if (!TextUtils.isEmpty(elm.color())) {
                    elm.color()
                } else {
                    null
                }
                var secondaryText: TextModel? = null
                if (elm.hasText()) {
                    val text = elm.text()
                    // An empty label becomes null, which is allowed. A missing text colour is not,
                    // and throws.
                    val secondaryLabelTextColor = if (!TextUtils.isEmpty(text.text())) {
                        text.text()
                    } else {
                        null
                    }
                    val secondaryTextColor: String?
                    secondaryTextColor = if (!TextUtils.isEmpty(text.color())) {
                        text.color()
                    } else {
                        null
                    }
                    if (TextUtils.isEmpty(secondaryTextColor)) {
                        throw IllegalArgumentException("Text model must have a color")
                    }
                    secondaryText = TextModel(secondaryLabelTextColor, secondaryTextColor!!)
                }
                // The background colour is checked before the text, so a button lacking both
                // reports the colour error.
                if (TextUtils.isEmpty(secondaryBgColor)) {
                    throw IllegalArgumentException("Button model must have a color")
                } else if (null == secondaryText) {
                    throw IllegalArgumentException("Button model must have text")
                } else {
                    builder.secondary = ButtonContent(secondaryText, secondaryBgColor!!)
                }
            }
            // Both holder fields are cast back to their types. An unset secondary gives a null
            // button content.
            return ButtonModel(builder.primary as String?, builder.secondary as ButtonContent?)
        }

        @JvmStatic
        fun buildTextModel(elm: TextElement): TextModel {
            val secondaryTextColor: String?
            secondaryTextColor = if (!TextUtils.isEmpty(elm.color())) {
                elm.color()
            } else {
                null
            }
            val secondaryLabelTextColor = if (!TextUtils.isEmpty(elm.text())) {
                elm.text()
            } else {
                null
            }
            if (TextUtils.isEmpty(secondaryTextColor)) {
                throw IllegalArgumentException("Text model must have a color")
            }
            return TextModel(secondaryLabelTextColor, secondaryTextColor!!)
        }

        @JvmStatic
        fun showMessage(
            context: Context,
            resId: Int,
        ) {
            // Shows an alert with an empty title, the resource text as the message and a single OK
            // button.
            DialogHelper.getInstance().showAlert(context, "", context.resources.getString(resId), context.resources.getString(R.string.OK), null, ClickHandler(3), null, true)
        }

        @JvmStatic
        fun dumpViewHierarchy(
            prefix: String,
            pw: PrintWriter,
            args: Array<String>?,
        ): Boolean {
            // Returns false unless the first argument is "e2e", so the caller can handle other
            // dump requests. From here on it returns true, even when the dump fails.
            if (args == null || args.isEmpty() || "e2e" != args[0]) {
                return false
            }
            // Creates the shared dumper lazily on first use.
            if (ViewHierarchyDumper.instance == null) ViewHierarchyDumper.instance = ViewHierarchyDumper()
            val viewHierarchyDumper = ViewHierarchyDumper.instance ?: return true
            pw.print(prefix)
            pw.println("Top Level Window View Hierarchy:")
            // Flags are matched anywhere in args, without regard to case.
            val dumpAllWindows = containsIgnoreCase("all-roots", args)
            val dumpOnlyTop = containsIgnoreCase("top-root", args)
            val viewWebView = containsIgnoreCase("webview", args)
            val viewProps = containsIgnoreCase("props", args)
            try {
                val windows = viewHierarchyDumper.roots.list()
                if (windows == null || windows.isEmpty()) return true
                // Reversed, so the walk starts from the last window in the roots list.
                windows.reverse()
                val iterator = windows.iterator()
                var lastWindowParams: WindowManager.LayoutParams? = null
                while (true) {
                    // next visible window, continuing from the previous one
                    var windowInfo: WindowInfo? = null
                    // Skips null windows, windows without a view, and windows whose root view is
                    // not VISIBLE.
                    while (iterator.hasNext()) {
                        val window = iterator.next() as WindowInfo?
                        val view: View? = window?.view
                        if (view != null && view.visibility == View.VISIBLE) {
                            windowInfo = window
                            break
                        }
                    }
                    if (null == windowInfo) break

                    val curWindowParams = windowInfo.params
                    // stop at the first window that is not adjacent in type to the previous one
                    if (dumpAllWindows || null == lastWindowParams
                        || Math.abs(curWindowParams.type - lastWindowParams.type) == 1
                    ) {
                        viewHierarchyDumper.dumpView(
                            "$prefix  ", pw, windowInfo.view,
                            0, 0, viewWebView, viewProps
                        )
                        // With top-root, the walk stops after the first window is dumped.
                        if (!dumpOnlyTop) {
                            lastWindowParams = curWindowParams
                            continue
                        }
                    }
                    break
                }
                // Extras are printed only when the window walk finished without an exception.
                viewHierarchyDumper.extras.dump(pw)
            } catch (m: Exception) {
                // Any failure is reported into the dump output rather than thrown to the caller.
                pw.println("Failure in view hierarchy dump: " + m.message)
            }

            return true
        }

        @JvmStatic
        fun dumpViewTag(pw: PrintWriter, v: View) {
            // Prints only non-empty String tags, cleaned and cut to 60 characters by abbreviate.
            val tag = v.tag
            if (tag !is String) return
            val value = tag.takeIf { it.isNotEmpty() } ?: return
            pw.print(" app:tag/")
            pw.print(abbreviate(value, 60))
        }

        @JvmStatic
        fun isPromotionType(referType: String?): Boolean {
            if (null == referType) {
                return false
            }
            // The match is exact and case-sensitive against these four values.
            when (referType) {
                "lbs", "trial", "referProgram", "voucher" -> return true
                else -> return false
            }
        }
    }

    override fun create(): Any {
        try {
            // Each call builds a new listener around its own SHA-256 digest instance, because a
            // MessageDigest keeps internal state between updates.
            return ItemClickListener(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            // SHA-256 must be offered by every Java platform, so this wraps a checked exception
            // that is not expected here.
            throw RuntimeException(e)
        }
    }

    override fun onCallback(i: Int, o: Serializable?) {

    }

    override fun run() {

    }

    override fun onValue(o: Any?) {

    }

    override fun onBitmapLoaded(
        bitmap: Bitmap,
        stateListener: SettingChangeListener,
    ) {
    }

    // keeps the first and last half of an oversized stack trace
    override fun filter(elements: Array<StackTraceElement>): Array<StackTraceElement?> {
        // Traces of 1024 elements or fewer are returned unchanged. For 1500 elements, indices 0 to
        // 511 and 988 to 1499 are kept, giving 1024 entries.
        val maxSize = 1024
        if (elements.size <= maxSize) return elements as Array<StackTraceElement?>
        val firstHalf = maxSize / 2
        val secondHalf = maxSize - firstHalf
        val filtered = arrayOfNulls<StackTraceElement>(maxSize)
        System.arraycopy(elements, 0, filtered, 0, firstHalf)
        System.arraycopy(elements, elements.size - secondHalf, filtered, firstHalf, secondHalf)
        return filtered
    }

    override fun onSaveState(bundle: Bundle) {

    }

    override fun onFinished() {}

    override fun then(task: Task<Any>): Any? {
        // Only variant 15 inspects the task, reading its exception when it did not succeed. null
        // is returned for every variant.
        when (variant) {
            15 -> if (!task.isSuccessful) {
                task.exception
            }
        }
        return null
    }

    override fun parseSettings(
        mh: CurrentTimeProvider,
        obj: JSONObject,
    ): AppSettings {
        // getJSONObject and getString throw JSONException when app, session, features or any of
        // the named app keys are missing. The opt calls fall back to defaults instead.
        obj.optInt("settings_version", 0)
        val cacheDuration =
            obj.optInt("cache_duration", 3600).toLong() * 1000
        val appObj = obj.getJSONObject("app")
        appObj.getString("status")
        appObj.getString("url")
        appObj.getString("reports_url")
        appObj.getString("ndk_reports_url")
        appObj.optBoolean("update_required", false)
        val appData = AppData()
        val settingsObj = obj.getJSONObject("session")
        val maxCustomExceptionEvents =
            settingsObj.optInt("max_custom_exception_events", 8)
        val sessionLimits =
            SessionLimits(0.toByte(), maxCustomExceptionEvents, 3)
        val featureObj = obj.getJSONObject("features")
        // Report collection defaults to on, and ANR collection to off.
        val collectReports = featureObj.optBoolean("collect_reports", true)
        val collectAnrs = featureObj.optBoolean("collect_anrs", false)
        val featureFlags = FeatureFlags(collectReports, collectAnrs)
        val expiresAtKey = "expires_at"
        val expiresAt =
            if (obj.has(expiresAtKey)) obj.optLong(expiresAtKey)
            else System.currentTimeMillis() + cacheDuration

        return AppSettings(expiresAt, appData, sessionLimits, featureFlags)
    }

    override fun toString(): String {
        return when (variant) {
            // Variant 26 reports itself as "EmptyAction". Every other variant uses Object's
            // default text.
            26 -> "EmptyAction"
            else -> super.toString()
        }
    }
}
