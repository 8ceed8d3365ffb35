/*
 * Bundles many unrelated roles behind one class: each instance carries a numeric kind and an
 * untyped target, and each instance method casts target to the one type it expects. A method is
 * therefore only usable on an instance built by the constructor or companion factory that stored
 * that type. The roles include a bitmap memory cache reached through a lazily created shared
 * instance, a JSON config read once from assets, a migration registry grouped by start and end
 * version, a Firestore value converter, a Glide transition factory, and callbacks for players,
 * crashes, dialogs and analytics. A SharedPreferences-backed notification map also lives here. The
 * companion adds stateless helpers that filter query results into book lists and set checkout,
 * price and layout views.
 */
package app.cache

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.firebase.analytics.connector.AnalyticsConnector
import callbacks.PlayerCallback
import app.util.CartCipherHolder as CartHelper
import checks.Assert
import com.example.pubushow.CustomPlayerView
import com.example.pubushow.CustomVrVideoView
import com.example.pubushow.VideoShowView
import com.facebook.FacebookException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.Timestamp
import com.google.firebase.auth.internal.zzx
import com.google.firebase.firestore.FirebaseFirestore
import com.kosalgeek.android.caching.FileCacher
import com.caldenor.prisaria.MainApp
import com.caldenor.prisaria.R
import com.caldenor.prisaria.fragment.bookcase.MediaRackAlbumActivity
import com.caldenor.epubreader.EpubReaderPreviewActivity
import com.caldenor.network.Result
import com.caldenor.network.beans.BookDetailBean
import com.caldenor.network.beans.QueryResultBean
import com.caldenor.network.beans.sub.QueryResultDetail
import com.caldenor.view.QuadeRoGestureListener
import kotlin.jvm.internal.Intrinsics
import crash.CrashController
import crash.CrashTask
import com.google.firebase.crashlytics.internal.common.Utils
import io.reactivex.FlowableEmitter
import com.google.common.io.BaseEncoding
import util.BitUtils as EnumOrdinals
import events.UpdateBatch
import com.facebook.internal.FacebookDialogFragment
import com.facebook.internal.NativeProtocol
import com.facebook.internal.WebDialog
import firebaseext.FiamEvents
import com.google.firebase.crashlytics.internal.settings.SettingsProvider
import firestoreapi.BlobValue
import firestoreapi.DocReference
import firestoreapi.GeoLocation
import firestoreapi.TimestampMode
import account.ui.ProgressLambda
import account.ui.PublisherAuthorBinder
import account.ui.VideoCheckoutBinder
import account.ui.MediaDetailOpener
import index.IndexStore
import index.ParentIndex
import app.content.ContentStoreSectionType
import app.content.ContentStoreItemInfo as BookItem
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.util.Collections
import java.util.Date
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import lifecycle.Startable
import listeners.HubListener
import app.recommend.BatchLoader
import app.crashreport.CrashReporter as DebugLog
import logs.Logger
import app.player.MediaShowInfo
import app.player.PipStatus
import media.PlayerListener
import app.player.UserInfo
import androidx.room.migration.Migration
import model.DatabaseRef
import model.DocKey
import model.IndexOffsetValue
import model.PathName
import model.ValueTypes
import org.json.JSONException
import org.json.JSONObject
import app.fontcache.FontCacheHelper
import com.example.pubushow.VideoShowFullPageView
import protos.ProtoValue
import core.Target as QueryTarget
import io.reactivex.FlowableOnSubscribe
import registry.ObjectRegistry
import io.grpc.Metadata
import display.DisplayUtils
import session.ProgressHost
import session.SessionListener
import com.bumptech.glide.load.DataSource
import streams.ClientStream
import streams.StreamState
import timestamps.PendingTimestamps
import tracing.Trace
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition
import com.bumptech.glide.request.transition.NoTransition
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.TransitionFactory
import app.account2.LoginManager
import androidx.core.view.GestureDetectorCompat
import app.support.TextHelper

/**
 * Implements many unrelated callback interfaces so one object type can be passed wherever any of
 * them is needed. Interface methods that do not apply to a role are left empty or return fixed
 * values.
 */
class AppHolder : FlowableOnSubscribe<Any?>, SessionListener, TransitionFactory<Drawable>, PlayerListener, WebDialog.OnCompleteListener, OnFailureListener, Startable, IndexStore, videoplayer.OrientationChangedListener {
    /**
     * Selects the role. Only toString reads it, and only for kind 1; the constructors that take a
     * kind store it unchanged.
     */
    @JvmField
    val kind: Int
    @JvmField
    var target: Any? = null

    /**
     * Leaves target null until the caller or a companion factory fills it, as getBitmapCache and
     * getBranchConfig do.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Fixes kind 13 and rejects a null source through Preconditions before storing it.
     */
    constructor(source: zzx) {
        kind = 13
        Preconditions.checkNotNull(source)
        target = source
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 3 backs loadNotificationMap. Each id gets its own private preferences file opened
     * through the application context, so two ids never share a stored map.
     */
    constructor(paramContext: Context, id: String) {
        kind = 3
        target = paramContext.applicationContext.getSharedPreferences(
            "local_notification_new_books_pref_$id",
            Context.MODE_PRIVATE
        )
    }

    /**
     * Kind 25 wraps the gesture listener in a GestureDetectorCompat bound to the reader activity.
     */
    constructor(activity: EpubReaderPreviewActivity, gestureListener: QuadeRoGestureListener) {
        kind = 25
        target = GestureDetectorCompat(activity, gestureListener)
    }

    /**
     * Chooses a default container from kind. Kinds 9, 20 and 23 get their own types; every other
     * kind gets an empty LinkedHashMap, the shape addMigrations casts target to.
     */
    constructor(kind: Int) {
        this.kind = kind
        target =
            when (kind) {
                9 -> {
                    ObjectRegistry()
                }

                20 -> {
                    // Kind 20 gets a map that tolerates concurrent reads and writes.
                    ConcurrentHashMap<Any, Any>()
                }

                23 -> {
                    // Kind 23 gets the ParentIndex that handleRecord and getListForKey cast target
                    // to.
                    ParentIndex(0)
                }

                else -> {
                    LinkedHashMap<Any, Any>()
                }
            }
    }

    /**
     * Kind 1 keeps its string in target and returns it directly, so target must be a String for
     * that kind.
     */
    override fun toString(): String {
        return when (kind) {
            1 -> {
                target as String
            }

            else -> {
                super.toString()
            }
        }
    }


    /**
     * Requests sensor portrait when orientation is 1 and sensor landscape for any other value. If
     * the view is shown, it then refreshes the time bar on whichever player view serves the
     * current media item.
     */
    fun onOrientationChanged(orientation: Int) {
        val videoView = target as VideoShowView

        if ((videoView.context is Activity)) {
            val activity = videoView.context as Activity

            if ((orientation == 1)) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }

            // The orientation request still applies to a hidden view; only the time-bar refresh is
            // skipped.
            if (!videoView.isShown) {
                return
            }

            // Both the media list and its entry at currentMediaPosition must be non-null, or the
            // !! throws.
            val mMediaList: ArrayList<MediaShowInfo> = videoView.mediaList!!
            val mediaInfo: MediaShowInfo = mMediaList[videoView.currentMediaPosition]!!

            // Media type 2 plays in the VR view
            if ((mediaInfo.type == 2)) {
                // A missing view is skipped without falling back to the other player view.
                if ((videoView.vrVideoView != null)) {
                    val vrView: CustomVrVideoView = videoView.vrVideoView!!
                    videoView.updateTimeBarVisibility(videoView.context, vrView)
                }
            } else if ((videoView.playerView != null)) {
                val playerView: CustomPlayerView = videoView.playerView!!
                videoView.updateTimeBarVisibility(videoView.context, playerView)
            }
        }
    }

    /**
     * Clears the loading flag and schedules the next delayed load before handing the list to the
     * callback, so the owner is no longer marked loading when the callback runs.
     */
    fun onItemsLoaded(list: List<*>) {
        val loader = target as BatchLoader
        val loadState = loader.owner
        loadState.loading = false
        loadState.postDelayedLoad()
        loader.callback.onLoaded(list)
    }

    /**
     * Handles an uncaught exception by building a CrashTask stamped with the current time,
     * submitting it to the controller's worker and blocking until it finishes. The wait holds the
     * controller's monitor, so concurrent calls record their crashes one at a time.
     */
    fun onUncaughtException(settings: SettingsProvider, thread: Thread, ex: Throwable) {
        val controller = target as CrashController

        synchronized(controller) {
            ex.toString()
            thread.name

            val currentTimeMillis = System.currentTimeMillis()

            val crashTask = CrashTask(controller, currentTimeMillis, ex, thread, settings)
            val task = controller.worker.submit(crashTask)

            try {
                // Waits even on the main thread so the task completes before this method returns.
                // Any exception from the wait is swallowed.
                Utils.awaitEvenIfOnMainThread(task)
            } catch (exception: Exception) {
                // failures while waiting are ignored
            }
        }
    }

    /**
     * Stores a bitmap in the shared cache map. Once the map holds more than 8 entries, it is
     * recycled and cleared before the put, so it never holds more than 9; with 9 entries, the next
     * put clears all of them and leaves only the new one. A throw anywhere also clears the cache.
     */
    fun putBitmap(key: String, bitmap: Bitmap?) {
        val cache = target as MutableMap<String, Bitmap?>

        try {
            if (cache.size > 8) {
                DebugLog.logMessage("")
                clearBitmapCache()
            }

            if (cache.containsKey(key)) {
                val previous = cache[key]

                if (previous != null) {
                    val rowBytes = previous.rowBytes
                    val height = previous.height
                }
            }

            // A null bitmap is stored as a value too, and getBitmap returns null for it just as
            // for a missing key.
            cache[key] = bitmap
            cache.size

            DebugLog.logMessage("")
        } catch (e: Throwable) {
            e.printStackTrace()

            clearBitmapCache()
        }
    }

    /**
     * Looks the progress view up by id on every call. Hiding uses GONE, so the view also gives up
     * its layout space.
     */
    fun setProgressVisible(visible: Boolean) {
        val host = target as ProgressHost
        host.progressView.findViewById<View>(host.progressId).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Starts a client stream whose path is the full method name with a leading slash. With a body,
     * the stream is switched to GET and the body travels base64-encoded in the query string.
     */
    fun sendPayload(headers: Metadata, body: ByteArray?) {
        Trace.begin()
        var path = "/${(target as ClientStream).method.fullMethodName}"

        if (body != null) {
            (target as ClientStream).usesGet = true
            // Example: a body of bytes 0x01 0x02 turns "/svc/M" into "/svc/M?AQI=".
            path = "$path?" + BaseEncoding.base64().encode(body)
        }

        try {
            // The start runs under the stream state's lock so it does not interleave with other
            // holders of that lock. Trace.end sits in finally, so the trace closes even if the
            // start throws.
            synchronized((target as ClientStream).state.lock) {
                StreamState.start((target as ClientStream).state, headers, path)
            }
        } finally {
            Trace.end()
        }
    }

    override fun onEvent(batch: UpdateBatch) {

    }



    /**
     * Adds each record to the ParentIndex held in target.
     */
    override fun handleRecord(record: PathName) {
        (target as ParentIndex).add(record)
    }

    override fun getTag(): String? {
        return null
    }

    /**
     * Returns a copy of the set stored for key, so callers can change the list without touching
     * the index. An unknown key yields the shared immutable empty list.
     */
    override fun getListForKey(key: String): List<Any> {
        val hashMap = (target as ParentIndex).entries as HashMap<String, HashSet<Any>>
        val entries = hashMap[key]
        return if (entries != null) ArrayList<Any>(entries) else Collections.emptyList()
    }

    /**
     * Reports IndexOffsetValue.NONE for every target.
     */
    override fun getDefaultValue(value: QueryTarget): IndexOffsetValue? {
        return IndexOffsetValue.NONE
    }

    /**
     * Reports IndexOffsetValue.NONE for every key.
     */
    override fun getDefaultValueFor(key: String): IndexOffsetValue? {
        return IndexOffsetValue.NONE
    }

    /**
     * Bridges analytics events into a Flowable. A HubListener carrying the emitter is registered
     * under the "fiam" origin, and the returned handle is kept on the FiamEvents object.
     */
    override fun subscribe(emitter: FlowableEmitter<Any?>) {
        val events = target as FiamEvents
        val connector: AnalyticsConnector = events.connector

        val listener = HubListener(0)
        listener.emitter = emitter

        events.handle = connector.registerAnalyticsConnectorListener("fiam", listener)
    }

    override fun onValue(key: String, value: IndexOffsetValue) {

    }

    /**
     * Memory-cache loads get no transition. Every other source shares one cross-fade transition
     * created on first use, so target must be null or a DrawableCrossFadeTransition.
     */
    override fun build(source: DataSource, isFirstResource: Boolean): Transition<Drawable> {
        return if (source == DataSource.MEMORY_CACHE) {
            NoTransition.get()
        } else {
            if ((target as DrawableCrossFadeTransition?) == null) {
                // Glide's default cross-fade: 300 ms, without cross-fading the placeholder.
                target = DrawableCrossFadeTransition(300, false)
            }

            target as DrawableCrossFadeTransition
        }
    }

    /**
     * Recycles every non-null bitmap to free its pixel memory, empties the map and then asks for a
     * garbage collection. Any exception is printed and can leave the map only partly processed.
     */
    fun clearBitmapCache() {
        val cache = target as MutableMap<String, Bitmap?>

        try {
            DebugLog.logMessage("")

            for (bitmap in cache.values) {
                bitmap?.recycle()
            }

            cache.clear()

            System.gc()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Converts each entry of a proto field map. Keys must be Strings and values ProtoValues, or
     * the casts throw.
     */
    fun convertMap(map: Map<*, *>): HashMap<String, Any?> {
        val hashMap = HashMap<String, Any?>()

        for (entry in map.entries.iterator()) {
            hashMap[entry.key as String] = convertValue((entry.value as ProtoValue))
        }

        return hashMap
    }

    /**
     * Maps a proto value to its plain Kotlin form by type order, recursing for arrays and maps.
     * The reference case needs target to be the FirebaseFirestore instance.
     */
    fun convertValue(value: ProtoValue): Any? {
        when (ValueTypes.typeOrder(value)) {
            0 -> {
                return null
            }

            1 -> {
                return value.getBooleanValue()
            }

            // Type order 2 covers both numbers: it returns the integer value when
            // EnumOrdinals.same matches the value type case against 3, and the double value
            // otherwise.
            2 -> return if ((EnumOrdinals.same(value.getValueTypeCase(), 3))) value.getIntegerValue() else
                value.getDoubleValue()

            3 -> {
                val timestamp = value.getTimestampValue()
                return Timestamp(timestamp.seconds, timestamp.nanos)
            }

            4 -> {
                // A server timestamp not yet written is resolved by the current TimestampMode
                // ordinal. Ordinal 1 gives the local write time, 2 converts the previous value if
                // there is one, and anything else gives null.
                return when (EnumOrdinals.ordinal(TimestampMode.current)) {
                    1 -> {
                        val writeTime = PendingTimestamps.localWriteTime(value)
                        Timestamp(writeTime.seconds, writeTime.nanos)
                    }

                    2 -> {
                        val previous = PendingTimestamps.previousValue(value)
                        if (previous != null) convertValue(previous) else null
                    }

                    else -> null
                }
            }

            5 -> {
                return value.getStringValue()
            }

            6 -> {
                val bytes = value.getBytesValue()
                Intrinsics.checkNotNull(bytes, "Provided ByteString must not be null.")
                return BlobValue(bytes)
            }

            7 -> {
                // The name must have at least four segments, with "projects" first and "databases"
                // third. For example, "projects/p/databases/d/documents/c/x" gives project p and
                // database d.
                val resourcePath = PathName.parse(value.getReferenceValue())
                Assert.check(
                    resourcePath.segments.size > 3 && resourcePath.getSegment(0) == "projects" && resourcePath.getSegment(2) == "databases",
                    "Tried to parse an invalid resource name: %s",
                    resourcePath
                )
                val projectId = resourcePath.getSegment(1)
                val databaseId = resourcePath.getSegment(3)
                val databaseRef = DatabaseRef(projectId, databaseId)
                val docKey = DocKey.fromName(value.getReferenceValue())
                val firestore = target as FirebaseFirestore
                val currentDatabase: DatabaseRef = firestore.databaseId

                // A reference into another database only logs a warning at level 2; the
                // DocReference is still built against the current instance.
                if ((databaseRef != currentDatabase)) {
                    val path = docKey.path
                    val currentDatabaseId = currentDatabase.databaseId
                    Logger.log(2, "DocumentSnapshot", "Document %s contains a document reference within a different database (%s/%s) which is not supported. It will be treated as a reference in the current database (%s/%s) instead.",
                        path, projectId, databaseId, currentDatabase.projectId, currentDatabaseId)
                }

                return DocReference(docKey, firestore)
            }

            8 -> {
                return GeoLocation(value.getGeoPointValue().latitude, value.getGeoPointValue().longitude)
            }

            9 -> {
                val arrayValue = value.getArrayValue()
                // The list is pre-sized to the element count, and each element is converted
                // recursively, so nested arrays and maps keep their shape.
                val arrayList = ArrayList<Any?>(arrayValue.getValuesCount())
                val iterator: Iterator<*> = arrayValue.getValuesList().iterator()

                while (iterator.hasNext()) {
                    arrayList.add(convertValue((iterator.next() as ProtoValue)))
                }

                return arrayList
            }

            10 -> {
                return convertMap(value.getMapValue().getFieldsMap())
            }

            else -> {
                // Any type order outside 0 to 10 fails the assertion, and the throw that follows
                // ends the branch even if Assert.fail returns.
                Assert.fail("Unknown value type: ".plus(value.getValueTypeCase()))

                throw NullPointerException()
            }
        }
    }

    override fun getSet(value: QueryTarget): Set<Any>? {
        return null
    }

    /**
     * Any failure resumes the suspended coroutine with Unit rather than an exception, so the
     * caller continues as if the task had finished.
     */
    override fun onFailure(exception: Exception) {
        (target as Continuation<Unit>).resume(Unit)
    }

    override fun start() {

    }

    /**
     * Reads without changing the entry order. An absent key and a key mapped to null both give
     * null.
     */
    fun getBitmap(key: String): Bitmap? {
        val cache = target as Map<String, Bitmap?>

        if (cache.containsKey(key)) {
            return cache[key]
        }

        return null
    }

    /**
     * Groups migrations by start version and then by end version in a TreeMap, so end versions
     * stay sorted ascending. For example, adding 1→3 and then 1→2 gives {1: {2, 3}}. A second
     * migration with the same start and end replaces the first.
     */
    fun addMigrations(vararg migrations: Migration) {
        for (migration in migrations) {
            val startVersion = migration.startVersion
            val byStartVersion = target as LinkedHashMap<Int, TreeMap<Int, Migration>>
            var existing = byStartVersion[startVersion]

            if (existing == null) {
                existing = TreeMap<Int, Migration>()
                byStartVersion[startVersion] = existing
            }

            val treeMap: TreeMap<Int, Migration> = existing
            val endVersion = migration.endVersion

            if (treeMap.containsKey(endVersion)) {
                val previous = treeMap[endVersion]

                previous.toString()

                migration.toString()
            }

            treeMap[endVersion] = migration
        }
    }

    /**
     * Returns null when no config is loaded or it lacks useTestInstance, and false when the value
     * cannot be read as a boolean.
     */
    fun getUseTestInstance(): Boolean? {
        if (!hasConfigKey(4)) {
            return null
        } else {
            return try {
                (target as JSONObject).getBoolean("useTestInstance")
            } catch (exception: JSONException) {
                exception.message

                false
            }
        }
    }

    /**
     * Maps key types 1 to 6 to config field names and reports whether the loaded JSON has that
     * field. With no config the result is false without checking keyType; with a config, a type
     * outside 1 to 6 throws NullPointerException.
     */
    fun hasConfigKey(keyType: Int): Boolean {
        val config = target as JSONObject?

        if ((config != null) == true) {
            val key = when (keyType) {
                1 -> "branchKey"
                2 -> "testKey"
                3 -> "liveKey"
                4 -> "useTestInstance"
                5 -> "enableLogging"
                6 -> "deferInitForPluginRuntime"
                else -> throw NullPointerException()
            }

            if (config.has(key) == true) {
                return true
            }
        }

        return false
    }

    /**
     * Installs a MediaDetailOpener built with this holder as FontCacheHelper's global playback
     * reporter, replacing any earlier one.
     */
    fun registerCallback(activity: Activity, type: Int, channelId: String) {
        FontCacheHelper.playbackReporter = MediaDetailOpener(this, activity, type, channelId)
    }

    /**
     * Caches the book detail to the "pubu_show_BookDetailBean" file, where readBookDetailCache
     * reads it back. A write failure is printed, and the checkout binder is installed regardless.
     */
    fun addToCart(activity: Activity, bookType: Int, chainBookType: Int, channelId: String, item: BookDetailBean, isFinishAddShoppinCart: () -> Unit) {
        val cartHelper = CartHelper(activity, activity)
        try {
            FileCacher<BookDetailBean>(activity, "pubu_show_BookDetailBean").writeCache(item)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        FontCacheHelper.cartHandler = VideoCheckoutBinder(chainBookType, bookType, this, item, activity, channelId, cartHelper, isFinishAddShoppinCart)
    }

    /**
     * Sets up the global player hooks in order: reporter, playback handler, extra listener, then
     * the progress and end listeners. It then calls play, attaches the progress callback to the
     * full-page view if one exists, and marks playback started.
     */
    fun openMediaRack(activity: MediaRackAlbumActivity, pubuPlayManager: Int, channelId: String, bookType: Int, start_time: Long, play_url: String, onVideoProgressListener: Function2<*, *, *>) {
        val nickname = LoginManager.getInstance().userState.nickname
        val pictureUrl = LoginManager.getInstance().userState.icon
        val userId = LoginManager.getInstance().userState.userId
        // The player user is built from the logged-in user's nickname, icon and id.
        val playerUser = UserInfo(nickname, pictureUrl, userId)

        val playStart = PipStatus(2, bookType, start_time)
        registerCallback(activity, pubuPlayManager, channelId)
        FontCacheHelper.playbackHandler = PublisherAuthorBinder(this, activity)
        initVideoPlayer(activity)

        FontCacheHelper.playbackListener = ProgressLambda(activity, 1)
        FontCacheHelper.playbackEndListener = ProgressLambda(activity, 0)
        FontCacheHelper.play(activity, pubuPlayManager, channelId, play_url, playStart, playerUser)
        val progressCallback = PlayerCallback(onVideoProgressListener)
        (FontCacheHelper.fullPageView as VideoShowFullPageView?)?.setUpdateProgressListener(progressCallback)
        FontCacheHelper.started = true
    }

    companion object {
        /**
         * Each instance is created on first request and reused afterwards.
         */
        var branchInstance: AppHolder? = null
        @JvmStatic
        var cacheInstance: AppHolder? = null

        @JvmStatic
        fun getBitmapCache(): AppHolder {
            val existing = cacheInstance

            if (existing != null) {
                return existing
            }

            val holder = AppHolder(18, false)
            holder.target = Collections.synchronizedMap(LinkedHashMap<Any, Any>(10, 1.5f, false))
            DebugLog.logMessage("")

            cacheInstance = holder

            return holder
        }

        @JvmStatic
        fun getBranchConfig(context: Context): AppHolder {
            var config = branchInstance

            if (config == null) {
                config = AppHolder(11, false)
                config.target = null

                val stringBuilder = StringBuilder()

                try {
                    val bufferedReader: BufferedReader
                    try {
                        bufferedReader =
                            BufferedReader(InputStreamReader(context.getAssets().open("branch.json")))
                    } catch (e: FileNotFoundException) {
                        branchInstance = config
                        return config // target stays null without the asset
                    }

                    // Lines are joined without separators, which JSON parsing does not need.
                    bufferedReader.use { reader ->
                        while (true) {
                            val line = reader.readLine() ?: break
                            stringBuilder.append(line)
                        }
                    }

                    config.target = JSONObject(stringBuilder.toString())
                } catch (e: IOException) {
                    e.message
                } catch (exception: JSONException) {
                    exception.message
                }
                branchInstance = config
            }

            return config
        }

        @JvmStatic
        fun isMediaType(type: String): Boolean {
            return type == "6" || type == "7"
        }


        @JvmStatic
        fun initVideoPlayer(activity: Activity) {
            FontCacheHelper.extraListener = PlayerCallback(activity, 3)
        }

        /**
         * Detaches background drawable callbacks depth first and then removes all children of each
         * group, so the tree stops referencing its drawables and child views.
         */
        @JvmStatic
        fun releaseViewTree(view: View) {
            if (view.background != null) {
                view.background.callback = null
            }

            if (view is ViewGroup) {
                val viewGroup = view
                var i = 0
                while (i < viewGroup.childCount) {
                    releaseViewTree(viewGroup.getChildAt(i))
                    i++
                }
                viewGroup.removeAllViews()
            }
        }



        @JvmStatic
        fun obtainCollectionInfo(index: Int, bookType: Int, status: Int): AppHolder {
            // Following the CollectionInfo.obtain parameters, index is the row count, bookType the
            // column count and status the selection mode, with hierarchical false. The result is
            // wrapped with kind 26.
            return AppHolder(AccessibilityNodeInfo.CollectionInfo.obtain(index, bookType, false, status), 26)
        }

        @JvmStatic
        fun isEmptyResult(result: Result<*>?): Boolean {
            return result == null || (result.resultBean != null && (result.resultBean as QueryResultBean).total != null
                        && (result.resultBean as QueryResultBean).total == "0")
        }

        @JvmStatic
        fun buildBookList(bookType: Int, isCategoryPage: Boolean, categoryId: String, queryResponse: Result<QueryResultBean>, bookIdValidator: (String) -> Unit): Triple<Boolean, Int, MutableList<Any>> {
            val array_list = ArrayList<Any>()
            if (queryResponse.isSuccess && queryResponse.resultBean != null) {
                val temp_filter_list = queryResponse.resultBean!!.data.filter { book ->
                    book.setBookType(bookType)
                    bookIdValidator(book.productId)
                    val cId2: String = book.categoryId
                    val isControlled = MainApp.instance.isParentControlled(cId2)
                    var ret = !isControlled
                    // On a category page other than "-3", a category-407 book is dropped when the
                    // page's categoryId lacks "407" and bookType is not 8. For example, page "12",
                    // book category "407" and bookType 1 is removed.
                    if (isCategoryPage) {
                        val cId3: String = book.categoryId
                        if (categoryId != "-3") {
                            ret = !(isControlled || !categoryId.contains("407")
                                    && cId3 == "407" && bookType != 8)
                        }
                    }
                    ret
                }.filter {book -> !book.isPhysical && book.status != 2 }
                array_list.addAll(temp_filter_list)

                var total = 0
                // total stays 0 unless it is non-null, non-empty and numeric per
                // TextHelper.isNumeric.
                if (queryResponse.resultBean!!.total != null && queryResponse.resultBean!!.total.isNotEmpty() && TextHelper.isNumeric(queryResponse.resultBean!!.total)) {
                    total = queryResponse.resultBean!!.total.toInt()
                }
                return Triple(true, total, array_list)
            }
            return Triple(false, 0, array_list)
        }

        @JvmStatic
        fun buildMixedBuffetList(categoryId: String, isCategoryPage: Boolean, queryResponseForPubuLibraryOfMixedBuffet: Result<QueryResultBean>, flatRateBookIds: ArrayList<*>): Triple<Boolean, Int, MutableList<QueryResultDetail>> {
            val response = queryResponseForPubuLibraryOfMixedBuffet
            val array_list = ArrayList<QueryResultDetail>()
            if (response.isSuccess && response.resultBean != null && response.resultBean!!.data != null) {
                val filtered_list = response.resultBean!!.data.filter { book ->
                    book.setBookType(3)
                    var flag =
                        !flatRateBookIds.contains(book.productId) && !MainApp.instance.isParentControlled(book.categoryId)
                    flag =
                        if (categoryId == "-3" || !isCategoryPage) flag else flag && book.categoryId != "407"
                    flag
                }
                array_list.addAll(filtered_list)
                var total: Int = 0
                if (response.resultBean!!.total != null && response.resultBean!!.total.isNotEmpty()) {
                    if (TextHelper.isNumeric(response.resultBean!!.total)) {
                        total = response.resultBean!!.total.toInt()
                    }
                }
                return Triple(true, total, array_list)
            } else {
                return Triple(false, 0, array_list)
            }
        }

        @JvmStatic
        fun setCheckoutState(videoCheckout: RelativeLayout, bool: Boolean) {
            if (bool) {
                val tvBuyText = videoCheckout.findViewById<TextView>(R.id.tv_video_buy_text)!!
                tvBuyText.visibility = View.INVISIBLE
                val tvCheckout = videoCheckout.findViewById<TextView>(R.id.tv_video_checkout)!!
                tvCheckout.visibility = View.VISIBLE
            } else {
                val tvBuyText = videoCheckout.findViewById<TextView>(R.id.tv_video_buy_text)!!
                tvBuyText.visibility = View.VISIBLE
                val tvCheckout = videoCheckout.findViewById<TextView>(R.id.tv_video_checkout)!!
                tvCheckout.visibility = View.INVISIBLE
            }
        }


        @JvmStatic
        fun readBookDetailCache(context: MainApp): BookDetailBean? {
            return try {
                val cacher =
                    FileCacher<BookDetailBean>(context, "pubu_show_BookDetailBean")
                cacher.readCache()
            } catch (exception: Exception) {
                exception.printStackTrace()
                null
            }
        }

        @JvmStatic
        fun toBookItem(detail: QueryResultDetail, channelId: String?): BookItem {
            var channelId = channelId
            val paperPrice = detail.paperPrice ?: ""
            val fileType = detail.fileType ?: ""
            val title = detail.title ?: ""
            val coverImageUrl = detail.largeCoverImageUrl ?: detail.coverImageUrl ?: ""
            val author = detail.author ?: ""
            val price = detail.price ?: ""
            val type = detail.type ?: ""
            val documentId = detail.documentId ?: ""
            val productId = detail.productId ?: ""
            val mediaId = detail.mediaId ?: ""
            val magazineSeries = detail.magazineSeries ?: ""
            val magazineId = detail.magazineId ?: ""
            val categoryId = detail.categoryId ?: ""
            if (channelId == null || channelId == "") {
                channelId = detail.channelId
            }
            val status = detail.status
            val libDate = detail.publishDate

            // Marks items of category 407 published today
            var isTodayMag = false
            // libDate is read as epoch milliseconds and compared by local year, month and day.
            // With no date, libcal stays at now, so a 407 item with a null publishDate is marked
            // as today.
            if (categoryId.contains("407")) {
                val date = Date()
                val libcal = Date()
                if (libDate != null) libcal.time = libDate.toLong()
                if (date.year == libcal.year &&
                    date.month == libcal.month &&
                    date.date == libcal.date
                ) {
                    isTodayMag = true
                }
            }

            val bookType = detail.bookType
            // Any non-null physical description, even an empty one, marks the item physical.
            val isPhysical = detail.physicalDescription != null

            return BookItem(
                bookType,
                type,
                title,
                coverImageUrl,
                author,
                price,
                paperPrice,
                fileType,
                isPhysical,
                isTodayMag,
                documentId,
                productId,
                mediaId,
                magazineSeries,
                magazineId,
                categoryId,
                channelId,
                status,
            )
        }
        @JvmStatic
        fun getCategoryName(context: Context, category: ContentStoreSectionType): String {
            var context_str: String
            when (category.ordinal) {
                0 -> context_str = context.getString(com.caldenor.library.R.string.CatBooks)
                1 -> context_str = context.getString(com.caldenor.library.R.string.CatMedia)
                2 -> context_str = context.getString(com.caldenor.library.R.string.CatMagazines)
                else -> throw NoWhenBranchMatchedException()
            }
            return context_str
        }
        @JvmStatic
        fun setVideoPrice(price: String, context: Context, videoCheckout: RelativeLayout) {
            if (price != "0") {
                val tvPrice = videoCheckout.findViewById<TextView>(R.id.tv_video_price)!!
                tvPrice.text = price
            } else {
                val tvPrice = videoCheckout.findViewById<TextView>(R.id.tv_video_price)!!
                tvPrice.text = context.getString(com.caldenor.library.R.string.actionFree)
            }
        }
        @JvmStatic
        fun getLayoutMode(context: Context): Int {
            if (DisplayUtils.isLargeScreen(context)) {
                return if (DisplayUtils.getOrientation(context) === 1) {
                    2
                } else {
                    3
                }
            }
            return if (DisplayUtils.isMediumScreen(context)) {
                if (DisplayUtils.getOrientation(context) === 1) {
                    1
                } else {
                    2
                }
            } else 1
        }
    }

    /**
     * Returns per-date hourly counters. With nothing stored, it builds a map for dateKey with
     * hours "0" to "23" all set to 0. Otherwise it parses every stored date and its hour-to-Int
     * object, and dateKey is not used.
     */
    fun loadNotificationMap(dateKey: String): LinkedHashMap<String, Any> {
        val date86400000 =
            (this.target as SharedPreferences).getString("key_local_notification_map", "")
                ?: ""
        if (date86400000.isEmpty()) {
            val hour0 = LinkedHashMap<String, Any>()
            val hour = LinkedHashMap<String, Any>()
            for (i in 0..23) {
                hour[i.toString()] = 0
            }
            hour0[dateKey] = hour
            return hour0
        }
        val result = LinkedHashMap<String, Any>()
        try {
            // "{}" yields an empty result. A parse error or a non-Int hour value is printed, and
            // only the dates fully parsed before it are kept.
            if (date86400000 != "{}" && date86400000.isNotEmpty()) {

                // 解析 current json
                val json = JSONObject(date86400000)
                val jsonItemIt = json.keys()
                while (jsonItemIt.hasNext()) {
                    val key = jsonItemIt.next()
                    val value = json.get(key)
                    val dateItem = value as JSONObject
                    val hour = LinkedHashMap<String, Any>()
                    val hourIt = dateItem.keys()
                    while (hourIt.hasNext()) {
                        val hourKey = hourIt.next()
                        val hourValue = dateItem.get(hourKey)
                        hour[hourKey] = hourValue as Int
                    }
                    result[key] = hour
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

        return result

    }

    /**
     * Finishes the fragment's activity with RESULT_OK (-1) on success or RESULT_CANCELED (0) on
     * error. The result intent is built from the activity's intent, the bundle and the error. A
     * detached fragment does nothing.
     */
    override fun onComplete(bundle: Bundle?, exception: FacebookException?) {
        val activity = (target as FacebookDialogFragment).activity

        if (activity != null) {
            val intent = activity.intent
            val result = if (exception == null) -1 else 0

            activity.setResult(result, NativeProtocol.createProtocolResultIntent(intent, bundle, exception))
            activity.finish()
        }
    }
}
