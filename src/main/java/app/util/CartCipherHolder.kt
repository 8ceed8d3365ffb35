/*
 * Keeps three untyped slots, first, second and third, whose contents depend on the constructor or
 * setup used. Each method casts them to the types its role needs: a shopping cart mirrored to
 * LocalDatabase, a ViewModel provider, a queued HTTP call dispatcher, a forwarder of media source
 * events, a grid module reader, AES file decryption, a raw SQL runner and Handler-posted player
 * callbacks. A method called on a holder set up for another role fails with a cast exception, so
 * each instance must stay in one role. The shared singleton starts with empty slots and serves as
 * the cart.
 */
package app.util

import app.account2.LoginManager
import app.analytics2.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.TextView
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import app.detail.launch.ActivityLockToggle
import app.detail.launch.PublisherAuthorBinder
import app.detail.launch.MediaDetailLauncher
import database.LocalDatabase
import com.google.android.exoplayer2.Format
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.caldenor.prisaria.fragment.bookcase.MediaRackAlbumActivity
import com.caldenor.db.PubuDatabase_Impl
import com.caldenor.network.beans.BookDetailBean
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.shopping.ShoppingBean
import crypto.CipherMode
import danmaku.DanmakuListener
import danmaku.PlayerEvent as DanmakuContext
import keyframes.Keyframe as DanmakuItem
import dispatch.EventDispatcher
import entity.Record
import androidx.room.EntityInsertionAdapter
import app.crashreport.CrashReporter
import app.modules.RequestHolder
import http.HttpRequest
import http.QueuedCall
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import app.fontcache.FontCacheHelper
import com.google.android.exoplayer2.source.LoadEventInfo
import app.log.DebugUtils
import com.google.zxing.common.BitMatrix
import media.BaseSource
import media.CompositeSource
import com.google.android.exoplayer2.source.MediaLoadData
import media.MediaEventListener
import com.google.android.exoplayer2.source.MediaSource.MediaPeriodId
import com.google.android.exoplayer2.util.Util
import org.apache.http.util.ByteArrayBuffer
import reader.ReaderSession
import recent.RecentProducts
import rows.RowCallback
import shop.ShopHelper
import sql.BindingCursorFactory
import androidx.room.RoomDatabase as Database
import app.cache.AppHolder
import threads.NamedThreadFactory
import timing.DanmakuTimer
import video.FrameCallback
import app.player.UserInfo

@Suppress("UNCHECKED_CAST")
class CartCipherHolder : FrameCallback, DanmakuListener, MediaEventListener {
    /**
     * Role-dependent slot: the cart list, a Context, the Cipher, a ViewModelStore, the child id
     * Int, the source BitMatrix, a Room or SQLite database, the start Runnable, the lazily built
     * thread pool, or the object registerListener adds.
     */
    @JvmField
    var first: Any? = null

    /**
     * Role-dependent slot: the Activity, the ViewModel factory, the ready-call deque, the 32-byte
     * key buffer, the current EventDispatcher, the insertion adapter, the BitMatrix of read marks,
     * the SQL text, the frame Runnable, the prepared callback, or the registry key.
     */
    @JvmField
    var second: Any? = null

    /**
     * Role-dependent slot: a ShopHelper, the default CreationExtras, the running-call deque, the
     * 16-byte IV buffer, the CompositeSource, the optional cursor factory, the Handler, the
     * danmaku context, or the RequestHolder.
     */
    @JvmField
    var third: Any? = null

    /**
     * Lets callers fill the slots for any role directly, for example a database, SQL text and
     * cursor factory for query, or two Runnables and a Handler for the player callbacks; nothing
     * is checked until a method casts them.
     */
    constructor(first: Any?, second: Any?, third: Any?) {
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Sets up the cart and reader role: the Context is kept for crash logging in showCartBadge,
     * and the Activity is what openBook launches screens from.
     */
    constructor(activity: Activity, context: Context) {
        first = context
        second = activity
        third = ShopHelper()
    }

    /**
     * Sets up the ViewModel role used by get, with store, factory and extras in first, second and
     * third.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, defaultCreationExtras: CreationExtras) {
        first = store
        second = factory
        third = defaultCreationExtras
    }

    /**
     * Without extras, the factory receives CreationExtras.Empty plus the key that get adds.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory) :
        this(store, factory, CreationExtras.Empty)

    /**
     * Mode 12 sets up the call dispatcher and leaves first null, so executorService builds the
     * pool on demand; every other mode sets up the cipher role.
     */
    constructor(mode: Int) {
        when (mode) {
            12 -> {
                // second holds calls waiting for a free slot and third holds calls currently
                // running; enqueue and finished, which both synchronize on the holder, are where
                // they change.
                second = ArrayDeque<QueuedCall>()
                third = ArrayDeque<QueuedCall>()
                ArrayDeque<QueuedCall>()
            }
            else -> {
                // With NoPadding, doFinal accepts only whole 16-byte blocks, and update returns
                // output only for the complete blocks received so far.
                first = Cipher.getInstance("AES/CBC/NoPadding")
                // 32 bytes hold a 256-bit AES key; encryptFile and decryptBytes overwrite it on
                // each call.
                second = ByteArray(32)
                // 16 bytes is the AES block size and the CBC IV length; callers copy up to 16
                // derived IV bytes into it, and any bytes not overwritten keep their previous
                // contents.
                third = ByteArray(16)
            }
        }
    }

    /**
     * Uses the owner's default factory and extras when it offers them; otherwise it uses
     * NewInstanceFactory, which builds models through their no-argument constructor, with empty
     * extras.
     */
    constructor(owner: ViewModelStoreOwner) : this(
        owner.viewModelStore,
        if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            ViewModelProvider.NewInstanceFactory.instance
        },
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    )

    /**
     * Uses the caller's factory but still passes the owner's default extras when the owner has
     * them.
     */
    constructor(owner: ViewModelStoreOwner, factory: ViewModelProvider.Factory) : this(
        owner.viewModelStore,
        factory,
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    )

    /**
     * Leaves every slot null; the cart methods then create or load the list lazily.
     */
    constructor()

    companion object {
        // Backing field for instance2; it is public and mutable, so whatever is assigned here is
        // what instance2 returns next.
        @JvmField
        var instance: CartCipherHolder? = null

        // Creates an empty holder on the first read and returns that same object afterwards.
        @JvmStatic
        val instance2: CartCipherHolder
            get() {
                if (instance == null) {
                    instance = CartCipherHolder()
                }
                return instance!!
            }

        // Static accessor for Java callers; it returns the same object as instance2.
        @JvmStatic
        fun getInstance(): CartCipherHolder = instance2

        /**
         * Builds a 32-char salt by repeatedly XOR-ing (and on even rounds reversing) the input.
         */
        @JvmStatic
        fun deriveSalt(input: String): String {
            // Round one replaces the text. Every later round XORs each char of the whole current
            // string with 1 and appends the result, so the length doubles: an n-char input grows
            // to n, 2n, 4n and up to 32n by round six. Any non-empty input therefore reaches 32
            // chars and is cut there.
            var s = input
            for (round in 1..6) {
                val chars = s.toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor 1).toChar()
                }
                // Even rounds also reverse the flipped copy before it is appended, swapping chars
                // from both ends toward the middle.
                if (round % 2 == 0) {
                    var end = chars.size - 1
                    var start = 0
                    while (start < end) {
                        val tmp = chars[start]
                        chars[start] = chars[end]
                        chars[end] = tmp
                        start++
                        end--
                    }
                }
                val part = String(chars)
                // Example with "ab": round 1 gives "`c". Round 2 flips it back to "ab", reverses
                // it to "ba" and appends, giving "`cba". Round 3 appends "abc`" for eight chars,
                // round 4 makes 16, and round 5 makes 32 and stops.
                s = if (round == 1) part else s + part
                // Inputs of 32 or more chars stop in round one, so the result is just the flipped
                // first 32 chars.
                if (s.length >= 32) {
                    s = s.substring(0, 32)
                    break
                }
            }
            return s
        }
    }

    /**
     * Loads from LocalDatabase only when the list is null, so an empty but non-null list is
     * returned as is. If loading yields null, the result is null and the next call tries again.
     */
    fun getCartItems(): ArrayList<*>? {
        if (first as ArrayList<*>? == null) {
            loadCart()
        }
        return first as ArrayList<*>?
    }

    /**
     * A creation is reported only for accepted events and only when the CompositeSource agrees for
     * that period id; the !! needs the period id now held by the dispatcher to be non-null.
     */
    override fun onPeriodCreated(windowIndex: Int, periodId: MediaPeriodId?) {
        if (updateDispatcher(windowIndex, periodId)) {
            val id = (second as EventDispatcher).periodId as MediaPeriodId?
            if ((third as CompositeSource).shouldDispatch(id!!)) {
                (second as EventDispatcher).periodCreated()
            }
        }
    }

    /**
     * Any exception, including an unset cart list or an element that is not a BookDetailBean,
     * makes the whole total 0 rather than skipping that entry; an empty cart also gives 0.
     */
    fun getTotalPrice(): Int {
        return try {
            if ((first as ArrayList<*>).size == 0) {
                0
            } else {
                var totalPrice = 0
                for (shoppingBean in (first as ArrayList<*>)) {
                    totalPrice += (shoppingBean as BookDetailBean).price.toInt()
                }
                totalPrice
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            0
        }
    }

    fun openBook(
        context: Context,
        bookListType: Int,
        channelId: String,
        index: Int,
        productId: String,
        isPreview: Boolean,
        bean: BookDetailBean?,
        onPreviewReady: Function0<*>?
    ) {
        // The current user's nickname, icon and id are captured before branching, but only the
        // player path below uses them.
        val nickname = LoginManager.getInstance().userState.nickname
        val icon = LoginManager.getInstance().userState.icon
        val userId = LoginManager.getInstance().userState.userId
        // Analytics are logged for every opened bean, as a preview event or a library view, before
        // the code decides which screen opens.
        if (bean != null) {
            if (isPreview) {
                AnalyticsTracker.INSTANCE.logBookEvent(context, bean, "preview_viewer")
            } else {
                AnalyticsTracker.logLibraryViewer(context, bean)
            }
        }
        // Requires the holder built with an Activity in second; any other role fails here with a
        // cast exception.
        val activity = second as Activity
        // Non-preview beans of type "7" open MediaRackAlbumActivity with the product id, title,
        // list type, channel and an ElementDetail built from the bean, and skip all player setup.
        if (bean != null && !isPreview && bean.type.equals("7")) {
            val detail = ElementDetail(bean)
            val intent = Intent(activity, MediaRackAlbumActivity::class.java)
            intent.putExtra("mid", productId)
            intent.putExtra("title", bean.title)
            intent.putExtra("bookListType", bookListType)
            intent.putExtra("channelId", channelId)
            intent.putExtra("detail", detail)
            activity.startActivity(intent)
            return
        }
        val user = UserInfo(nickname, icon, userId)
        // The reader session is flagged as opening, and FontCacheHelper's static reporter, handler
        // and listeners are replaced before openPlayer, so the player finds them when it starts;
        // nothing here resets them afterwards.
        ReaderSession.getInstance().setOpening(true)
        FontCacheHelper.playbackReporter = MediaDetailLauncher(context, bookListType, 0, channelId)
        FontCacheHelper.playbackHandler = PublisherAuthorBinder(this, 0)
        // helper is only used for previews, while initVideoPlayer runs for every open that is not
        // an album.
        val helper = AppHolder(9)
        AppHolder.initVideoPlayer(activity)
        // Only a preview with both a bean and a callback is added to the cart through the helper,
        // which receives the callback as a plain function.
        if (bean != null && isPreview && onPreviewReady != null) {
            helper.addToCart(second as Activity, index, bookListType, channelId, bean, onPreviewReady as () -> Unit)
        }
        FontCacheHelper.playbackListener = ActivityLockToggle(this, 0)
        FontCacheHelper.playbackEndListener = ActivityLockToggle(this, 1)
        // the media player (as MediaDetailActivity.startPlayback opens it)
        FontCacheHelper.openPlayer(second as Activity, bookListType, channelId, isPreview, productId, user)
    }

    /**
     * Scans the list in order, comparing productId strings; an unloaded (null) cart reports false
     * instead of loading.
     */
    fun isInCart(book: BookDetailBean): Boolean {
        val items = first as ArrayList<ShoppingBean>? ?: return false
        for (item in items) {
            if (item.productId.equals(book.productId)) {
                return true
            }
        }
        return false
    }

    /**
     * Same scan as isInCart, but by a raw product id.
     */
    fun isProductInCart(productId: String): Boolean {
        val items = first as ArrayList<ShoppingBean>? ?: return false
        for (item in items) {
            if (item.productId.equals(productId)) {
                return true
            }
        }
        return false
    }

    /**
     * Replaces the in-memory list with the stored cart for the current login label, dropping the
     * previous list object.
     */
    fun loadCart() {
        first = LocalDatabase.loadCart(LoginManager.getInstance().getLoginLabel())
    }

    /**
     * first must be the Room database and second its insertion adapter; assertNotMainThread throws
     * on the main thread unless the database allows main-thread queries.
     */
    fun insertInTransaction(record: Record) {
        val database: Database = first as PubuDatabase_Impl
        database.assertNotMainThread()
        // If insert throws, setTransactionSuccessful is skipped, and endTransaction in finally
        // rolls the insert back.
        database.beginTransaction()
        try {
            (second as EntityInsertionAdapter<Record>).insert(record)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * first is this child's id and third the CompositeSource. The method returns false to drop an
     * event, and true after making sure second is a dispatcher for the given window and period.
     */
    fun updateDispatcher(windowIndex: Int, periodId: MediaPeriodId?): Boolean {
        val source: BaseSource = third as CompositeSource
        var mapped = periodId
        if (mapped != null) {
            // only the child with id 0 keeps its period id
            if ((first as Int) != 0) {
                mapped = null
            }
            if (mapped == null) {
                return false
            }
        } else {
            mapped = null
        }
        val dispatcher = second as EventDispatcher
        // A new dispatcher is built only when the window or period changed, and it takes the
        // source's listener list. Example: first is 0, the dispatcher holds window 2 and an event
        // for window 3 arrives, so second is replaced with a dispatcher for window 3.
        if (dispatcher.windowIndex != windowIndex || !Util.areEqual(dispatcher.periodId as MediaPeriodId?, mapped)) {
            second = EventDispatcher(source.eventDispatcher.listeners as CopyOnWriteArrayList<*>, windowIndex, mapped)
        }
        return true
    }

    fun adjustMediaLoadData(data: MediaLoadData): MediaLoadData {
        val start = data.mediaStartTimeMs
        val end = data.mediaEndTimeMs
        if (start == start && end == end) {
            return data
        }
        val trackType = data.trackType
        val format: Format? = data.trackFormat
        val dataType = data.dataType
        val selectionReason = data.trackSelectionReason
        val selectionData = data.trackSelectionData
        return MediaLoadData(dataType, trackType, format, selectionReason, selectionData, start, end)
    }

    /**
     * Limits are at most 64 running calls in total and fewer than 5 per host when a call starts;
     * this runs from finished while the holder's lock is held.
     */
    fun promoteCalls() {
        val running = third as ArrayDeque<QueuedCall>
        if (running.size >= 64) {
            return
        }
        val ready = second as ArrayDeque<QueuedCall>
        if (ready.isEmpty()) {
            return
        }
        // Ready calls are scanned in queue order, but a call whose host already has 5 running
        // stays queued, and later calls for other hosts may start ahead of it.
        val iterator = ready.iterator()
        while (iterator.hasNext()) {
            val call = iterator.next()
            if (runningCallsForHost(call) < 5) {
                iterator.remove()
                running.add(call)
                (executorService() as ThreadPoolExecutor).execute(call)
            }
            // Stops as soon as the running total reaches 64, leaving the rest queued for the next
            // finished call.
            if (running.size >= 64) {
                break
            }
        }
    }

    /**
     * Marks the module as read and returns its value, wrapping negative coordinates around the grid.
     */
    fun readModule(row: Int, column: Int, rowCount: Int, columnCount: Int): Boolean {
        // second records which modules were read and first holds the modules; BitMatrix takes x
        // then y, so the column is passed first.
        var r = row
        var c = column
        // A negative row wraps to the bottom and shifts the column by 4 - ((rowCount + 4) and 7).
        // Example: row -1, column 3, rowCount 10 gives r = 9 and c = 3 + 4 - 6 = 1.
        if (r < 0) {
            r += rowCount
            c += 4 - ((rowCount + 4) and 7)
        }
        // A column that is still negative after the row step wraps the same way with the roles
        // swapped; coordinates past the far edge are not wrapped and reach BitMatrix unchanged.
        if (c < 0) {
            c += columnCount
            r += 4 - ((columnCount + 4) and 7)
        }
        (second as BitMatrix).set(c, r)
        return (first as BitMatrix).get(c, r)
    }

    /**
     * Packs the eight modules around the given position into one byte.
     */
    fun readCorner(row: Int, column: Int, rowCount: Int, columnCount: Int): Int {
        // Reads two modules from row - 2, three from row - 1 and three from row, each left to
        // right, and the first read becomes the highest of eight bits. Example: only (row, column)
        // set gives 1, and only (row - 2, column - 2) set gives 128.
        val rowMinus2 = row - 2
        val columnMinus2 = column - 2
        var bits = (if (readModule(rowMinus2, columnMinus2, rowCount, columnCount)) 1 else 0) shl 1
        val columnMinus1 = column - 1
        bits = (if (readModule(rowMinus2, columnMinus1, rowCount, columnCount)) bits or 1 else bits) shl 1
        val rowMinus1 = row - 1
        bits = (if (readModule(rowMinus1, columnMinus2, rowCount, columnCount)) bits or 1 else bits) shl 1
        bits = (if (readModule(rowMinus1, columnMinus1, rowCount, columnCount)) bits or 1 else bits) shl 1
        bits = (if (readModule(rowMinus1, column, rowCount, columnCount)) bits or 1 else bits) shl 1
        bits = (if (readModule(row, columnMinus2, rowCount, columnCount)) bits or 1 else bits) shl 1
        bits = (if (readModule(row, columnMinus1, rowCount, columnCount)) bits or 1 else bits) shl 1
        return if (readModule(row, column, rowCount, columnCount)) bits or 1 else bits
    }

    /**
     * Removes only the first entry with the same productId and deletes it from storage using a
     * ShoppingBean copy of the argument. With no match, or an unloaded cart, nothing changes in
     * memory or storage.
     */
    fun removeFromCart(bean: ShoppingBean) {
        val items = first as ArrayList<ShoppingBean>? ?: return
        for (i in items.indices) {
            if (items[i].productId.equals(bean.productId)) {
                // Returning right after removeAt stops the index loop from running past the end of
                // the shorter list.
                items.removeAt(i)
                LocalDatabase.deleteCart(LoginManager.getInstance().getLoginLabel(), ShoppingBean(bean))
                return
            }
        }
    }

    /**
     * Counts running calls whose request URL host matches that of call; enqueue and promoteCalls
     * compare this count against 5.
     */
    fun runningCallsForHost(call: QueuedCall): Int {
        var count = 0
        for (running in third as ArrayDeque<QueuedCall>) {
            if ((running.owner.originalRequest as HttpRequest).url.host.equals(
                    (call.owner.originalRequest as HttpRequest).url.host
                )
            ) {
                count++
            }
        }
        return count
    }

    /**
     * The count comes from the shared singleton's cart, not from this holder's slots, while errors
     * are logged with this holder's first as the Context.
     */
    fun showCartBadge(fab: FloatingActionButton, fabBadge: TextView) {
        // 0 is View.VISIBLE, so both views are shown before the count is known, even if reading it
        // then fails.
        fab.visibility = 0
        fabBadge.visibility = 0
        try {
            // A cart that is still null after loading makes the !! throw, which lands in the catch
            // and leaves the badge text as it was.
            fabBadge.text = "" + instance2.getCartItems()!!.size
        } catch (e: Exception) {
            CrashReporter.logMessage("catch exception!! 3981")
            CrashReporter.saveCrashLog(first as Context, e)
            e.printStackTrace()
        }
    }

    /**
     * first is the SQLiteDatabase, second the SQL text and third the optional factory from
     * bindArgs; without a factory, the query runs with no bound arguments.
     */
    fun query(): Cursor {
        val factory = third as BindingCursorFactory?
        val sql = second as String
        val database = first as SQLiteDatabase
        if (factory != null) {
            // The factory path passes no selection args and no edit table, so arguments reach the
            // statement only through the factory.
            return database.rawQueryWithFactory(factory, sql, null, null)
        }
        return database.rawQuery(sql, null)
    }

    override fun onTimerUpdate(timer: DanmakuTimer) {}

    /**
     * Removes pending posts of both callbacks from the Handler so neither runs after release; a
     * callback that is already running is not stopped.
     */
    override fun release() {
        val handler = third as Handler
        val startCallback = first as Runnable?
        if (startCallback != null) {
            handler.removeCallbacks(startCallback)
        }
        val frameCallback = second as Runnable?
        if (frameCallback != null) {
            handler.removeCallbacks(frameCallback)
        }
    }

    /**
     * Posts rather than runs, so the start callback executes later on the Handler's thread.
     */
    override fun onStart() {
        val startCallback = first as Runnable?
        if (startCallback != null) {
            (third as Handler).post(startCallback)
        }
    }

    /**
     * second is a function taking the danmaku context held in third; its result is ignored.
     */
    override fun onPrepared() {
        val danmakuContext = third as DanmakuContext
        (second as (DanmakuContext) -> Any?).invoke(danmakuContext)
    }

    override fun onDanmakuShown(item: DanmakuItem) {}

    /**
     * Like the other media events, the change is forwarded only when updateDispatcher accepts the
     * window and period.
     */
    override fun onFormatChanged(windowIndex: Int, periodId: MediaPeriodId?, data: MediaLoadData) {
        if (updateDispatcher(windowIndex, periodId)) {
            (second as EventDispatcher).formatChanged(adjustMediaLoadData(data))
        }
    }

    override fun onLoadStarted(windowIndex: Int, periodId: MediaPeriodId?, info: LoadEventInfo, data: MediaLoadData) {
        if (updateDispatcher(windowIndex, periodId)) {
            (second as EventDispatcher).loadStarted(info, adjustMediaLoadData(data))
        }
    }

    override fun onLoadCompleted(windowIndex: Int, periodId: MediaPeriodId?, info: LoadEventInfo, data: MediaLoadData) {
        if (updateDispatcher(windowIndex, periodId)) {
            (second as EventDispatcher).loadCompleted(info, adjustMediaLoadData(data))
        }
    }

    /**
     * A null list is replaced by an empty one without reading the database, so stored items appear
     * in memory only if the cart was loaded first. Duplicates are not checked, so adding a product
     * twice keeps two entries.
     */
    fun addToCart(context: Context?, bean: ShoppingBean): Long {
        if (first as ArrayList<*>? == null) {
            first = ArrayList<ShoppingBean>()
        }
        val productId = bean.productId
        // Recent-product bookkeeping runs only for a non-empty product id: the time added is
        // stored and persisted, and the id goes to the front of both the recent and the cart id
        // lists.
        if (productId.length != 0) {
            RecentProducts.addedAt.put(productId, Date())
            RecentProducts.persist()
            RecentProducts.prepend(RecentProducts.recentIds, productId)
            RecentProducts.prepend(RecentProducts.cartIds, productId)
        }
        // The add_to_cart event is skipped without a context; it reports one item with quantity 1,
        // whose price is also the event value.
        if (context != null) {
            val bundle = Bundle()
            val price = bean.price
            bundle.putDouble("price", price.toDouble())
            bundle.putString("item_id", bean.productId)
            bundle.putString("item_name", bean.title)
            bundle.putString("item_brand", bean.publisher)
            bundle.putString("item_variant", AnalyticsTracker.getContentType(bean.fileType, bean.mediaType))
            bundle.putInt("quantity", 1)
            AnalyticsTracker.putCategories(bundle, bean.categoryId)
            val eventBundle = Bundle()
            eventBundle.putBundle("items", bundle)
            eventBundle.putString("currency", "")
            val value = bean.price
            eventBundle.putDouble("value", value.toDouble())
            val analytics = FirebaseAnalytics.getInstance(context)
            analytics.logEvent("add_to_cart", eventBundle)
        }
        (first as ArrayList<ShoppingBean>).add(bean)
        // The item is added in memory before the insert, and the Long from
        // LocalDatabase.insertCart is returned unchanged.
        return LocalDatabase.insertCart(LoginManager.getInstance().getLoginLabel(), bean)
    }

    /**
     * Uses the same list and storage steps as addToCart, with no recent-product updates and no
     * analytics.
     */
    fun addToCartSilently(bean: ShoppingBean): Long {
        if (first as ArrayList<*>? == null) {
            first = ArrayList<ShoppingBean>()
        }
        (first as ArrayList<ShoppingBean>).add(bean)
        return LocalDatabase.insertCart(LoginManager.getInstance().getLoginLabel(), bean)
    }

    /**
     * Must run before query, so that the cursor factory in third binds these values.
     */
    fun bindArgs(vararg args: Any?) {
        third = BindingCursorFactory(args, 2)
    }

    /**
     * Adds first to the set kept in RequestHolder.cache under the key in second, creating the set
     * when the key is new. It does nothing if first is null or the key is null or empty.
     */
    fun registerListener() {
        if (first != null && !TextUtils.isEmpty(second as String?)) {
            val holder = third as RequestHolder
            // Locking on the map stops two concurrent registrations from each creating a set for
            // the same key.
            synchronized(holder.cache) {
                val set: MutableSet<Any>
                if (holder.cache.containsKey(second as String)) {
                    set = holder.cache.get(second as String) as MutableSet<Any>
                } else {
                    set = HashSet()
                    holder.cache.put(second as String, set)
                }
                if (!set.contains(first!!)) {
                    set.add(first!!)
                }
            }
            return
        }
    }

    /**
     * Forwards the error and the cancellation flag along with the load info when updateDispatcher
     * accepts the event.
     */
    override fun onLoadError(
        windowIndex: Int,
        periodId: MediaPeriodId?,
        info: LoadEventInfo,
        data: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        if (updateDispatcher(windowIndex, periodId)) {
            (second as EventDispatcher).loadError(info, adjustMediaLoadData(data), error, wasCanceled)
        }
    }

    /**
     * Clears the lists in place, so anyone holding the list from getCartItems sees it emptied, and
     * then deletes the stored cart rows for the account.
     */
    fun clearCart() {
        val items = first as ArrayList<*>?
        items?.clear()
        val others = second as ArrayList<*>?
        others?.clear()
        var account = LoginManager.getInstance().getLoginLabel()
        if (account.equals("")) {
            account = "nologin"
        }
        DebugUtils.ensureReady()
        "===deleteShoppingCartData elementData account = " + account
        DebugUtils.ensureReady()
        val args = arrayOf(account)
        // Deletes every row of that table whose userAccount column equals the account.
        LocalDatabase.database.delete(LocalDatabase.tableNames[9], "userAccount=?", args)
        DebugUtils.ensureReady()
    }

    /**
     * Posts the frame callback so it runs on the Handler's thread, not the caller's; nothing
     * happens when none is set.
     */
    override fun onFrameAvailable() {
        val frameCallback = second as Runnable?
        if (frameCallback != null) {
            (third as Handler).post(frameCallback)
        }
    }

    /**
     * Forwarded like the other load events, only when updateDispatcher accepts it.
     */
    override fun onLoadCanceled(windowIndex: Int, periodId: MediaPeriodId?, info: LoadEventInfo, data: MediaLoadData) {
        if (updateDispatcher(windowIndex, periodId)) {
            (second as EventDispatcher).loadCanceled(info, adjustMediaLoadData(data))
        }
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
    )
    /**
     * Uses the holder's Cipher, key buffer and IV buffer from the cipher-role constructor. It
     * writes into a temporary file next to the target and renames that file at the end.
     */
    fun encryptFile(oriFilePath: String, tmpEnFilePath: String, pw: String) {
        val charset = pw.toByteArray(StandardCharsets.UTF_8)

        //Compute an iv off of the password and UUID-name
        val iv = (pw + "").toByteArray(StandardCharsets.UTF_8)
        // Each IV byte is XORed with its mirror byte and then with a password byte taken backwards
        // from the end. offset resets before reaching 0, so a 3-byte password gives indices 2, 1,
        // 2, 1. Bytes past the midpoint see mirror bytes already changed earlier in the loop.
        var offset = charset.size - 1
        for (i in iv.indices) {
            //XOR the head to the tail
            iv[i] = (iv[i].toInt() xor iv[iv.size - 1 - i].toInt()).toByte()
            if (charset.isNotEmpty()) {
                if (offset <= 0) {
                    offset = charset.size - 1
                }
                iv[i] = (iv[i].toInt() xor charset[offset--].toInt()).toByte()
            }
        }
        // The decoded IV text must have at least 16 chars, or substring throws.
        val ivstr = String(iv).substring(0, 16)

        val key = deriveSalt(pw)
        val orifile = File(oriFilePath)
        val inputStream: InputStream = FileInputStream(orifile)

        //create tmpEncryptedFile dynamically
        val tmpEnFile = File((tmpEnFilePath + "_"))
        if (tmpEnFile.exists()) tmpEnFile.delete()
        tmpEnFile.createNewFile()
        inputStream.available()

        DebugUtils.ensureReady()
        val outputStream: OutputStream = FileOutputStream(tmpEnFile)
        DebugUtils.ensureReady()
        val ivBytes = third as ByteArray
        val keyBytes = second as ByteArray
        try {
            var len = "".toByteArray(StandardCharsets.UTF_8).size
            if ("".toByteArray(StandardCharsets.UTF_8).size > keyBytes.size) {
                len = keyBytes.size
            }
            var ivLen = ivstr.toByteArray(StandardCharsets.UTF_8).size
            if (ivstr.toByteArray(StandardCharsets.UTF_8).size > ivBytes.size) {
                ivLen = ivBytes.size
            }
            System.arraycopy(
                "".toByteArray(StandardCharsets.UTF_8),
                0,
                keyBytes,
                0,
                len
            )
            System.arraycopy(ivstr.toByteArray(StandardCharsets.UTF_8), 0, ivBytes, 0, ivLen)
            val factory = SecretKeyFactory.getInstance("")
            val spec =
                PBEKeySpec(
                    "".toCharArray(),
                    key.toByteArray(StandardCharsets.UTF_8),
                    1000,
                    256
                )
            // The derived secret is copied over the start of the 32-byte key buffer, so a 256-bit
            // result fills it completely.
            val tmp = factory.generateSecret(spec)
            System.arraycopy(tmp.encoded, 0, keyBytes, 0, tmp.encoded.size)
            val mycustomkey = SecretKeySpec(keyBytes, "AES")
            val mycustomIv = IvParameterSpec(ivBytes)
            System.gc()
            // The input is processed only when CipherMode.matches(2, 2) is true; otherwise the
            // temporary file stays empty and is still renamed below.
            if (CipherMode.matches(2, 2)) {
                (first as Cipher).init(Cipher.DECRYPT_MODE, mycustomkey, mycustomIv)
                // Streams the input through Cipher.update in chunks of up to 2 MB.
                val BUFFERSIZE = 2097152 // 2MB
                val buffer = ByteArray(BUFFERSIZE)
                var readBytes: Int
                while ((inputStream.read(buffer)
                        .also { readBytes = it }) > 0
                ) {
                    outputStream.write((first as Cipher).update(buffer), 0, readBytes)
                }
                // The Cipher slot is cleared after one pass, so a later call on the same holder
                // fails when it casts first to Cipher.
                first = null
                inputStream.close()
                outputStream.flush()
                outputStream.close()
                System.gc()
            }
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            System.gc()
            DebugUtils.writeBugReport(null, "app", "[OutOfMemoryError] encryptDecrypt  ")
            // The partial output is dropped, so the rename below leaves the original file in place.
            tmpEnFile.delete()
        }
        DebugUtils.ensureReady()
        tmpEnFile.renameTo(File(tmpEnFilePath))
        // The streams are closed again here so they are also released on the out-of-memory path;
        // closing an already closed file stream has no effect.
        outputStream.close()
        inputStream.close()
        System.gc()
    }

    /**
     * 解密檔案
     *
     * @param inputPath  [加[解]密的檔案路徑]
     * @param key        [用戶的密碼]
     * @param cipher     [偏移量密碼]
     */
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
    )
    /**
     * Reads the whole file into memory, then calls decryptBytes with the cipher string as
     * password, the derived IV text as IV and deriveSalt(key) as salt.
     */
    fun decryptFile(inputPath: String, key: String, cipher: String): ByteArray? {
        val charset = key.toByteArray(StandardCharsets.UTF_8)

        //Compute an iv off of the password and UUID-name
        val puuidStr = key + cipher
        val iv = puuidStr.toByteArray(StandardCharsets.UTF_8)
        // The IV mixing matches encryptFile, but it runs over the bytes of key followed by cipher,
        // and the key bytes drive the second XOR.
        var offset = charset.size - 1
        for (i in iv.indices) {
            //XOR the head to the tail
            iv[i] = (iv[i].toInt() xor iv[iv.size - 1 - i].toInt()).toByte()
            if (charset.isNotEmpty()) {
                if (offset <= 0) {
                    offset = charset.size - 1
                }
                iv[i] = (iv[i].toInt() xor charset[offset--].toInt()).toByte()
            }
        }
        // As in encryptFile, the decoded text needs at least 16 chars.
        val ivstr = String(iv).substring(0, 16)
        val salt = deriveSalt(key)

        val enZipfile = File(inputPath)
        val inputStream: InputStream = FileInputStream(enZipfile)
        val byte_buffer: ByteArray?
        try {
            //Step1:讀出檔案的二進制資料
            val outputStream = ByteArrayOutputStream()
            var len = 0
            val buffer = ByteArray(1024)

            // read returns -1 at the end of the file; each read of up to 1 KB is appended to the
            // in-memory buffer.
            while (-1 != inputStream.read(buffer)
                    .also { len = it }
            ) outputStream.write(buffer, 0, len)

            //Step2:解密資料
            byte_buffer = decryptBytes(cipher, ivstr, salt, outputStream.toByteArray())
        } catch (e: IOException) {
            e.printStackTrace()
            // An IOException while reading or decrypting returns null; other exceptions from
            // decryptBytes propagate to the caller.
            return null
        }

        inputStream.close()
        System.gc()
        return byte_buffer
    }

    /**
     * Starts the call at once when fewer than 64 are running and its host has fewer than 5;
     * otherwise it waits in second until finished promotes it.
     */
    @Synchronized
    fun enqueue(call: QueuedCall) {
        if ((third as ArrayDeque<QueuedCall>).size < 64 && runningCallsForHost(call) < 5) {
            (third as ArrayDeque<QueuedCall>).add(call)
            (executorService() as ThreadPoolExecutor).execute(call)
        } else {
            (second as ArrayDeque<QueuedCall>).add(call)
        }
    }

    /**
     * Every call started by enqueue or promoteCalls must end here exactly once; a call that is not
     * in the running deque raises AssertionError before anything is promoted.
     */
    @Synchronized
    fun finished(call: QueuedCall) {
        if (!(third as ArrayDeque<QueuedCall>).remove(call)) {
            throw AssertionError("AsyncCall wasn't running!")
        }
        promoteCalls()
    }

    /**
     * Same forwarding as onPeriodCreated, reporting the release only when the source agrees for
     * the period id.
     */
    override fun onPeriodReleased(windowIndex: Int, periodId: MediaPeriodId?) {
        if (updateDispatcher(windowIndex, periodId)) {
            val id = (second as EventDispatcher).periodId as MediaPeriodId?
            if ((third as CompositeSource).shouldDispatch(id!!)) {
                (second as EventDispatcher).periodReleased()
            }
        }
    }

    /**
     * Forwarded whenever updateDispatcher accepts the event, with no shouldDispatch check.
     */
    override fun onReadingStarted(windowIndex: Int, periodId: MediaPeriodId?) {
        if (updateDispatcher(windowIndex, periodId)) {
            (second as EventDispatcher).readingStarted()
        }
    }

    /**
     * Runs query, passes every row to callback and returns how many rows were visited. The cursor
     * is closed on success and on any throwable, and a failure from close is attached as
     * suppressed before the original is rethrown.
     */
    fun forEachRow(callback: RowCallback): Int {
        val cursor = query()
        var count = 0
        try {
            while (cursor.moveToNext()) {
                count++
                callback.onRow(cursor)
            }
        } catch (e: Throwable) {
            try {
                cursor.close()
            } catch (suppressed: Throwable) {
                e.addSuppressed(suppressed)
            }
            throw e
        }
        cursor.close()
        return count
    }

    /**
     * ViewModels are keyed by the default-key prefix plus the class's canonical name, so this
     * scheme stores at most one model per class.
     */
    fun <T : ViewModel> get(modelClass: Class<T>): T {
        val canonicalName = modelClass.canonicalName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName
        val store = first as ViewModelStore
        val existing = store[key]
        val factory = second as ViewModelProvider.Factory
        // An existing model of the requested class is reused, and a SavedStateViewModelFactory is
        // told about the reuse through onRequery.
        if (modelClass.isInstance(existing)) {
            (factory as? SavedStateViewModelFactory)?.onRequery(existing!!)
            return existing as T
        }
        // The stored extras are copied and VIEW_MODEL_KEY is set to the key, so the factory knows
        // which key it is creating for.
        val extras = MutableCreationExtras(third as CreationExtras)
        extras[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY] = key
        val viewModel = try {
            factory.create(modelClass, extras)
        } catch (e: AbstractMethodError) {
            // Factories that do not implement the extras overload raise AbstractMethodError, so
            // the older create(modelClass) is used instead.
            factory.create(modelClass)
        }
        // put replaces whatever was stored under the key, including a model of another class.
        store.put(key, viewModel)
        return viewModel
    }

    /**
     * Alias for get.
     */
    fun <T : ViewModel> getViewModel(modelClass: Class<T>): T = get(modelClass)

    /**
     * decryptBytes
     *
     * @param password      文件加密的key
     * @param charset       偏移量字串
     * @param cipher        鹽值
     * @param encryptedData 文件的byte數據
     * @return decrypted data
     */
    @Throws(
        UnsupportedEncodingException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class
    )
    /**
     * Writes password bytes and then the derived secret into the 32-byte key buffer, and charset
     * bytes into the 16-byte IV buffer. Both buffers belong to this holder, so two calls on one
     * holder must not overlap. The PBE salt is the cipher string, with 1000 iterations and a
     * 256-bit result.
     */
    fun decryptBytes(password: String, charset: String, cipher: String, encryptedData: ByteArray): ByteArray {
        var encryptedData = encryptedData
        val original = encryptedData
        val keyBytes = second as ByteArray
        var len = password.toByteArray(StandardCharsets.UTF_8).size
        if (password.toByteArray(StandardCharsets.UTF_8).size > keyBytes.size) {
            len = keyBytes.size
        }
        val iv = third as ByteArray
        var ivLen = charset.toByteArray(StandardCharsets.UTF_8).size
        if (charset.toByteArray(StandardCharsets.UTF_8).size > iv.size) {
            ivLen = iv.size
        }
        System.arraycopy(password.toByteArray(StandardCharsets.UTF_8), 0, keyBytes, 0, len)
        System.arraycopy(charset.toByteArray(StandardCharsets.UTF_8), 0, iv, 0, ivLen)
        val factory = SecretKeyFactory.getInstance("")
        val spec =
            PBEKeySpec(password.toCharArray(), cipher.toByteArray(StandardCharsets.UTF_8), 1000, 256)
        val tmp = factory.generateSecret(spec)
        System.arraycopy(tmp.encoded, 0, keyBytes, 0, tmp.encoded.size)
        val key = SecretKeySpec(keyBytes, "AES")
        val iv_ = IvParameterSpec(iv)
        // CipherMode decides the direction: one mode encrypts the whole array with doFinal, and
        // the other decrypts it in 1 MB update steps. When neither matches, the input is returned
        // unchanged.
        if (CipherMode.matches(2, 1)) {
            //encrypt
            (first as Cipher).init(Cipher.ENCRYPT_MODE, key, iv_)
            encryptedData = (first as Cipher).doFinal(original)
        } else if (CipherMode.matches(2, 2)) {
            //decrypt in 1 MB steps
            (first as Cipher).init(Cipher.DECRYPT_MODE, key, iv_)
            val step = 1024 * 1024
            // Example for 2,621,440 bytes: turn = ceil(2.5) = 3 and lastSize = 2,621,440 - 2 ×
            // 1,048,576 = 524,288, so the slices are 1 MB, 1 MB and 0.5 MB. An exact multiple
            // keeps lastSize at one full step, and empty input runs no step and yields an empty
            // array.
            val turn = Math.ceil((original.size.toFloat() / step).toDouble())
            val byteArrayBuffer = ByteArrayBuffer(0)
            var lastSize = step.toDouble()
            if (turn * lastSize > original.size) {
                lastSize = original.size - (turn - 1.0) * lastSize
            }
            var i = 0
            while (i.toDouble() < turn) {
                val start = i * step
                // Only the last step uses lastSize, so no slice reaches past the end of the array.
                val stepData = if (i.toDouble() == turn - 1.0) {
                    (first as Cipher).update(Arrays.copyOfRange(original, start, lastSize.toInt() + start))
                } else {
                    (first as Cipher).update(Arrays.copyOfRange(original, start, start + step))
                }

                //add each stepData to byteArrayBuffer
                byteArrayBuffer.append(stepData, 0, stepData.size)
                i++
            }

            //set to encryptedData
            encryptedData = byteArrayBuffer.toByteArray()
            byteArrayBuffer.clear()
            System.gc()
            return encryptedData
        }
        return encryptedData
    }

    /**
     * Built on first use and kept in first: no core threads, no practical thread cap, a 60-second
     * idle timeout and a SynchronousQueue, so each execute hands the call to an idle thread or
     * starts a new one. The 64-call limit comes from enqueue and promoteCalls, not from the pool.
     */
    @Synchronized
    fun executorService(): ExecutorService {
        if (first as ThreadPoolExecutor? == null) {
            val unit = TimeUnit.SECONDS
            val queue = SynchronousQueue<Runnable>()
            val threadFactory = NamedThreadFactory("OkHttp Dispatcher", false)
            first = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, unit, queue, threadFactory)
        }
        return first as ThreadPoolExecutor
    }
}
