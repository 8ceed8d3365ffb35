/*
 * Shows a paged list of digest entries in a RecyclerView with pull-to-refresh, an empty view and a
 * no-connection view. It is configured from its arguments and, when hosted by
 * DigestArticleListDetailActivity, from the host's intent. onCreate stores the activity and the
 * list type and reports the screen to analytics; onCreateView wires the views, creates a
 * single-thread load executor and queues the first page through loadArticles. Page loads run as
 * SearchRunnable tasks on that executor and are skipped while articleCache reports a load in
 * progress; refreshArticles rebuilds the layout and requests page 0 again. onDestroyView stops the
 * executor and unregisters from MultiTaskHelper, so loading needs another onCreateView.
 */
package app.digest2

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import digest.DigestEntry

import account.ui.BackgroundJob
import account.ui.DigestCategoryCache
import account.ui.DigestManager

import com.caldenor.base.BaseFragment
import com.caldenor.prisaria.DigestArticleListDetailActivity
import com.caldenor.prisaria.R
import com.caldenor.prisaria.SearchActivity
import com.caldenor.prisaria.view.DigestUnconnectView
import com.caldenor.prisaria.view.OnScrollArticleListener
import com.caldenor.view.RecyclerViewEmptySupport

import app.crashreport.CrashReporter

import app.download.BookDownloader

import app.analytics2.VisibilityListener

import app.support.AnalyticsTracker
import app.support.BookSyncUtils
import app.support.SpacingItemDecoration

import fcmtoken.MultiTaskHelper
import fcmtoken.RefreshListener

import app.text.StringFormatter

import app.util2.AppUtils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class DigestArticleFragment : BaseFragment(), VisibilityListener {
    /**
     * List type read from the "arg_type" argument in onCreate. It picks the analytics label, is
     * passed to every load, and with value 2 shifts the row notified in onToggle.
     */
    @JvmField
    var argType = 0

    @JvmField
    var unconnectView: DigestUnconnectView? = null

    /**
     * Category filter taken from the host's "categoryid_key" extra in onCreateView; it stays 0
     * when the host is not DigestArticleListDetailActivity.
     */
    @JvmField
    var categoryId = 0

    /** From the "isTimeSortMode" argument: keyword results come sorted by time. */
    @JvmField
    var timeSortMode = false

    lateinit var ryclerviewArticle: RecyclerViewEmptySupport

    lateinit var laySwipe: SwipeRefreshLayout

    lateinit var txtNoData: TextView

    lateinit var tvNewArticleHint: TextView

    lateinit var loadingProgressBar: ProgressBar

    @JvmField
    var adapter: TrendsAdapter? = null

    lateinit var mContext: FragmentActivity

    /**
     * Set true by refreshArticles; loads themselves are gated by articleCache.isLoading, not by
     * this flag.
     */
    var isLoading = false

    var isRefreshing = false

    /**
     * Single-threaded, so queued SearchRunnable tasks run one at a time in submission order. It is
     * null until onCreateView and is shut down in onDestroyView.
     */
    var loadExecutor: ExecutorService? = null

    @JvmField
    internal var scrollListener: OnScrollArticleListener? = null

    @JvmField
    var itemCount = 0

    /**
     * Kept so setupLayoutManager can remove the previous decoration before adding a new one;
     * otherwise each rebuild would stack another spacing on the list.
     */
    @JvmField
    var itemDecoration: SpacingItemDecoration? = null

    /**
     * Its isLoading flag is the shared gate checked by loadArticles and refreshArticles and
     * cleared in onPause; the scroll listeners are built on this same instance.
     */
    @JvmField
    val articleCache = DigestManager()

    /**
     * Filled once in onCreateView and reused by refreshArticles, so a refresh searches with the
     * keywords the fragment started with.
     */
    private var searchKeywords: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    fun getRecyclerView(): RecyclerViewEmptySupport {
        return ryclerviewArticle
    }

    /**
     * Large screens get spacing 16 and a column count of two when AppUtils.getOrientation returns
     * 1, or three for any other value; other screens get one column and spacing 0. A fresh
     * StaggeredGridLayoutManager replaces the old one on each call, so every row is laid out
     * again.
     */
    fun setupLayoutManager(context: Context?) {
        var columnSize = 1
        val minMargin: Int
        if (AppUtils.isLargeScreen(context)) {
            val orientation = AppUtils.getOrientation(context)
            minMargin = 16
            columnSize = if (orientation == 1) {
                2
            } else {
                3
            }
        } else {
            minMargin = 0
        }
        val layoutManager =
            StaggeredGridLayoutManager(columnSize, StaggeredGridLayoutManager.VERTICAL)
        ryclerviewArticle.layoutManager = layoutManager
        if (itemDecoration != null) {
            ryclerviewArticle.removeItemDecoration(itemDecoration!!)
        }
        itemDecoration = SpacingItemDecoration(0.toByte(), 1)
        itemDecoration!!.spacing = minMargin
        itemDecoration!!.orientation = StaggeredGridLayoutManager.VERTICAL
        ryclerviewArticle.addItemDecoration(itemDecoration!!)
    }

    /**
     * Reads is_from_main_page, which is false when absent or when there are no arguments. It
     * passes 0 for main-page launches and 13 otherwise to StringFormatter.concat together with the
     * label and content, and the joined string becomes the tracked screen name.
     */
    fun reportScreen(arg: String?, keyContent: String) {
        var fromMainPage = false
        if (arguments != null) {
            fromMainPage = arguments!!.getBoolean("is_from_main_page", false)
        }
        val screenEvent: String = StringFormatter.concat(if (!fromMainPage) 13 else 0, arg, keyContent)
        AnalyticsTracker.getInstance().trackScreen(screenEvent)
    }

    /**
     * Slides the hint along its Y property over 500 ms with acceleration: from -100 down to 20 to
     * show it, and back up to -100 to hide it. The view is set visible in both cases, so hiding
     * relies on moving it off the top. The click listener is attached only when showing.
     */
    fun showNewArticleHint(show: Boolean) {
        tvNewArticleHint?.setVisibility(if (true) android.view.View.VISIBLE else android.view.View.GONE)
        val fadeAnim: ObjectAnimator
        if (show) {
            fadeAnim = ObjectAnimator.ofFloat(tvNewArticleHint, "Y", -100f, 20f)
        } else {
            fadeAnim = ObjectAnimator.ofFloat(tvNewArticleHint, "Y", 20f, -100f)
        }
        fadeAnim.interpolator = AccelerateInterpolator()
        fadeAnim.duration = 500
        fadeAnim.start()
        if (!show) return

        tvNewArticleHint.setOnClickListener(
            ScrollTopClickListener(
                this,
                1
            )
        )
    }

    // Queues a page load on the load executor unless one is already running.
    fun loadArticles(
        categoryId: Int,
        keyword: String,
        editorId: Int,
        listType: Int,
        pageIndex: Int,
        filter: Int,
        productId: Int
    ) {
        val pageItems: ArrayList<Any> = ArrayList()
        // While a load is marked as running, this request is dropped rather than queued. Before
        // onCreateView, loadExecutor is null and the safe call skips the load too.
        if (!articleCache.isLoading) {
            loadExecutor?.execute(
                SearchRunnable(
                    this,
                    listType,
                    editorId,
                    keyword,
                    categoryId,
                    pageIndex,
                    filter,
                    productId
                )
            )
        }
    }

    fun refreshArticles() {
        // With a load running or no network, the spinner is switched off and nothing is requested,
        // so a pull gesture never leaves it spinning.
        if (articleCache.isLoading || !BookDownloader.getInstance().isNetworkConnected(
                getContextOrThrow()
            )
        ) {
            getSwipeRefreshLayout().isRefreshing = false
            return
        }

        isLoading = true
        getSwipeRefreshLayout().isRefreshing = true
        // The layout manager is rebuilt before reloading. Page 0 with filter 0 is then requested
        // using the stored keywords rather than freshly read ones.
        setupLayoutManager(getContextOrThrow())
        loadArticles(
            categoryId, searchKeywords, editorId,
            argType, 0, 0, productOrOwnerId
        )
    }

    /**
     * Copies the visibility flag onto the read field of the entry at the position saved under
     * "currentPosition" in "digest_sp" (0 when unset). Nothing changes when the list is empty, the
     * saved position is past its end, or the flag already matches, which avoids a needless rebind.
     * For argType 2, a saved position of 3 marks trendsList[3] but sets readPosition to 4 and
     * calls notifyItemChanged(4). Exceptions are printed, logged and saved through CrashReporter
     * instead of being propagated.
     */
    override fun onToggle(isVisibleToUser: Boolean) {
        try {
            if (adapter == null) return

            val sharedPreferences =
                getContextOrThrow().getSharedPreferences("digest_sp", Context.MODE_PRIVATE)
            val currentPosition = sharedPreferences.getInt("currentPosition", 0)
            var pastPosition = currentPosition
            if (adapter!!.trendsList.size != 0 && currentPosition < adapter!!.trendsList.size) {
                if ((adapter!!.trendsList[currentPosition] as DigestEntry)
                        .read == isVisibleToUser
                ) {
                    return
                }
                (adapter!!.trendsList[currentPosition] as DigestEntry).read = isVisibleToUser
                if (argType == 2) {
                    pastPosition++
                }
                adapter!!.readPosition = pastPosition
                adapter!!.notifyItemChanged(pastPosition)
            } else return
        } catch (ex: Exception) {
            ex.printStackTrace()
            CrashReporter.logMessage("catch exception!! 791 DigestArticleFragment")
            CrashReporter.saveCrashLog(getContextOrThrow(), ex)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (AppUtils.isLargeScreen(getContext())) {
            if (adapter != null) {
                val pendingPic = adapter!!.pendingPicSize
                // Only on large screens, and only when the adapter's pendingPicSize exists with a
                // true second value, is the grid rebuilt so the column count follows the new
                // orientation. A second value that is not a Boolean makes this cast throw.
                if (pendingPic != null && pendingPic.second as Boolean) {
                    setupLayoutManager(getContextOrThrow())
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stores the host activity for getContextOrThrow; the !! throws if there is no activity at
        // this point.
        mContext = getActivity()!!
        if (arguments != null) {
            argType = arguments!!.getInt("arg_type")
        }

        // Screen reports go out only when hosted by the detail or the search activity. Types 1 and
        // 2 use fixed list labels, 3 and 8 report the search keywords, and 4, 6 and 7 append the
        // detail activity's keywords to a label prefix; any other type reports nothing.
        if (getActivity() != null && (getActivity() is DigestArticleListDetailActivity ||
                    getActivity() is SearchActivity)
        ) {
            if (argType == 1) reportScreen(
                "列表頁 - ",
                "我的興趣"
            ) else if (argType == 2) reportScreen(
                "列表頁 - ",
                "熱門趨勢"
            ) else if (argType == 8) reportScreen(
                "搜尋 - ",
                getKeywords()
            ) else if (argType == 3) reportScreen(
                "搜尋 - ",
                getKeywords()
            ) else if (argType == 4) {
                if (getActivity() != null && getActivity() is DigestArticleListDetailActivity) {
                    reportScreen(
                        "列表頁 - ", "所有主題/" + (getActivity() as DigestArticleListDetailActivity).keywords
                    )
                }
            } else if (argType == 7) {
                if (getActivity() != null && getActivity() is DigestArticleListDetailActivity) {
                    reportScreen(
                        "列表頁 - ", "出版社/" + (getActivity() as DigestArticleListDetailActivity).keywords
                    )
                }
            } else if (argType == 6) {
                if (getActivity() != null && getActivity() is DigestArticleListDetailActivity) {
                    reportScreen(
                        "列表頁 - ", "書籍/" + (getActivity() as DigestArticleListDetailActivity).keywords
                    )
                }
            }
        }

        setFlag(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_digest_article_list, container, false)
        ryclerviewArticle = rootView.findViewById<RecyclerViewEmptySupport>(R.id.ryclerview_article)!!
        tvNewArticleHint = rootView.findViewById<TextView>(R.id.tv_new_article_hint)!!
        loadingProgressBar = rootView.findViewById<ProgressBar>(R.id.loadingProgressBar)!!
        laySwipe = rootView.findViewById<SwipeRefreshLayout>(R.id.laySwipe)!!
        unconnectView = rootView.findViewById(R.id.unconnect_view)
        txtNoData = rootView.findViewById<TextView>(com.example.pubushow.R.id.txtNoData)!!
        // The executor has to exist before loadArticles below, or its safe call would drop the
        // first page load.
        loadExecutor = Executors.newSingleThreadExecutor()

        // This registration is undone in onDestroyView by removing the fragment from the helper's
        // state list.
        MultiTaskHelper.getSharedInstance().addListener(this)
        unconnectView!!.setReloadListener(
            ScrollTopClickListener(
                this,
                0
            )
        )
        ryclerviewArticle.setEmptyView(txtNoData)
        ryclerviewArticle.setUnConnectView(unconnectView)
        (ryclerviewArticle.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        scrollListener = OnScrollArticleListener(articleCache)
        ryclerviewArticle.addOnScrollListener(OnScrollArticleListener(articleCache))
        getSwipeRefreshLayout().setColorSchemeResources(
            android.R.color.holo_red_light, android.R.color.holo_blue_light,
            android.R.color.holo_green_light, android.R.color.holo_orange_light
        )
        getSwipeRefreshLayout().setOnRefreshListener(RefreshListener(this, 11))
        setupLayoutManager(getContextOrThrow())
        searchKeywords = getKeywords()
        // The category id must be stored before the first load, because loadArticles is handed the
        // field rather than the intent value.
        var categoryId = 0
        if (getActivity() != null) {
            if (getActivity() is DigestArticleListDetailActivity) {
                if (getActivity()!!.intent != null) categoryId =
                    getActivity()!!.intent.getIntExtra("categoryid_key", 0)
            }
        }
        this.categoryId = categoryId
        ryclerviewArticle.setLoadingView(loadingProgressBar)
        // Requests the first page: index 0 and filter 0, with the keywords, editor id and product
        // or owner id resolved above.
        loadArticles(
            this.categoryId, searchKeywords, editorId, argType, 0, 0,
            productOrOwnerId
        )
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (getActivity() != null) {
            val cacheDir = getActivity()!!.cacheDir.path
            // BackgroundJob runs on a throwaway executor; shutdown lets the job finish but accepts
            // no further tasks.
            val executor = Executors.newSingleThreadExecutor()
            executor.submit(BackgroundJob(cacheDir, 0))
            executor.shutdown()
        }
        if (loadExecutor != null) {
            // shutdownNow interrupts a running load and discards any queued ones; the executor is
            // only recreated by the next onCreateView.
            loadExecutor!!.shutdownNow()
        }

        (MultiTaskHelper.getSharedInstance().state as ArrayList<Any?>).remove(this)
        BookSyncUtils(getContextOrThrow(), 8)
        BookSyncUtils.saveDigestClicked(false)
    }

    override fun onPause() {
        super.onPause()
        // Clears the shared loading flag so that a flag still set when the fragment pauses cannot
        // block later loadArticles or refreshArticles calls.
        articleCache.isLoading = false
    }

    override fun onResume() {
        super.onResume()
        // Only the interest list (argType 1) resizes pages, and only when at least one category is
        // selected. Each check reloads the selection through a new DigestCategoryCache.
        if (context != null && (argType == 1)) {
            if (DigestCategoryCache(context!!).loadUserSelectedCategories() != null) {
                val categories = DigestCategoryCache(context!!).loadUserSelectedCategories()!!
                if (categories.size != 0) {
                    val cacheSize = DigestCategoryCache(context!!).loadUserSelectedCategories()!!.size
                    // Ten items shared out among the selected categories.
                    val defaultPageSize = 10 / cacheSize
                    // Integer division means 3 categories give 3 and 10 give 1, while 11 or more
                    // give 0. A result of 0 is skipped, so the previous default page size stays.
                    if (defaultPageSize != 0) {
                        DigestManager.defaultPageSize = defaultPageSize
                    }
                }
            }
        }
    }

    fun getSwipeRefreshLayout(): SwipeRefreshLayout {
        return laySwipe
    }

    /**
     * Stays 0 unless the host is DigestArticleListDetailActivity and its intent carries
     * "productId_or_ownerId_bundle_key"; the value is read again on every access.
     */
    val productOrOwnerId: Int
        get() {
            var productOrOwnerId = 0
            if (getActivity() != null && (getActivity() is DigestArticleListDetailActivity)) {
                if (getActivity()!!.intent != null) {
                    productOrOwnerId = getActivity()!!.intent
                        .getIntExtra("productId_or_ownerId_bundle_key", 0)
                }
            }
            return productOrOwnerId
        }

    /**
     * Read from the "editor_bundle_key" argument; Bundle.getInt yields 0 for a missing key, and a
     * null arguments bundle also leaves it at 0.
     */
    val editorId: Int
        get() {
            var editorId = 0
            if (arguments != null) {
                editorId = arguments!!.getInt("editor_bundle_key")
            }
            return editorId
        }

    // Keywords come from the detail activity's intent, else from the fragment arguments.
    fun getKeywords(): String {
        // Returns an empty string when neither source has a value; an empty intent value also
        // falls through to the arguments.
        var keywords = ""
        if (getActivity() != null && (getActivity() is DigestArticleListDetailActivity)) {
            if (getActivity()!!.intent != null) {
                val keywordsStr = getActivity()!!.intent.getStringExtra("keywords_intent_key")
                if (keywordsStr != null) keywords = keywordsStr
            }
        }
        if (TextUtils.isEmpty(keywords) && arguments != null) {
            if (arguments!!.getString("keywords_bundle_key") != null) {
                keywords = arguments!!.getString("keywords_bundle_key", keywords)!!
            }
        }
        return keywords
    }

    /**
     * Returns the activity stored in onCreate; before that, the lateinit field throws
     * UninitializedPropertyAccessException.
     */
    fun getContextOrThrow(): Context {
        return mContext
    }
}
