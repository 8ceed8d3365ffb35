/*
 * Runnable whose behaviour is fixed by the constructor used. The ProductViewModel form loads store
 * sections and hands them back, while the DigestFavoriteFragment and DigestArticleFragment forms
 * merge a list of digest entries into that fragment's adapter. The loading form makes network and
 * cache calls inline and reports only through handler.post on the view model's handler, so it is
 * meant to run off the main thread. The two fragment forms touch views and adapters directly, so
 * they must run on the main thread. In each form params carries the items, and argType carries an
 * integer whose meaning depends on the form.
 */
package app.digest.list

import account.ui.QueryResultCache
import android.app.Application
import android.view.Gravity
import android.view.View
import app.bookdetail.ui.HomeContentUtils
import app.content.ContentStoreSectionType
import app.digest2.CacheCleaner
import app.digest2.DigestArticleFragment
import app.digest2.TrendsAdapter
import app.library.PopularFetcher
import app.library2.LibraryWatcher
import app.network.api.ApiService
import app.support.TextHelper
import app.util2.AppUtils
import app.video.listener.DispatchTask
import com.example.pubushow.R
import com.facebook.login.ProxySettings
import com.caldenor.prisaria.DigestArticleListDetailActivity
import com.caldenor.prisaria.SearchActivity
import com.caldenor.prisaria.fragment.bookcase.DigestFavoriteFragment
import com.caldenor.network.beans.LibraryInfoListBean
import digest.DigestEntry
import digest.DigestHolder
import android.widget.RelativeLayout

/**
 * Runnable that loads store sections for ProductViewModel or updates the article lists
 * of DigestFavoriteFragment and DigestArticleFragment, depending on the constructor used.
 */
class SectionLoadTask : Runnable {
    /**
     * Branch selector set by the constructor: 0 for ProductViewModel, 1 for DigestArticleFragment,
     * 2 for DigestFavoriteFragment; run reaches 1 through its else branch.
     */
    private val type: Int
    /**
     * Target object, cast back in run to the class matching type; a mismatch would throw
     * ClassCastException.
     */
    private val obj: Any
    /**
     * Input list: section types for the loading form, digest entries for the fragment forms.
     */
    private val params: ArrayList<*>
    private val forceRefresh: Boolean
    /**
     * Second integer argument: the load mode (1, 2 or 12) for ProductViewModel, the argType passed
     * to updateAdapter for the favorite fragment, and lastUpdateTime for the article fragment,
     * where run uses it for the search result text and the search count layout.
     */
    private val argType: Int

    /**
     * Create runnable to update data to DigestFavoriteFragment
     */
    constructor(target: DigestFavoriteFragment, argType: Int, items: ArrayList<*>, forceRefresh: Boolean) {
        // Selects the favorite branch; the items list is kept as the same reference and applied as
        // it is.
        type = 2
        obj = target
        this.argType = argType
        this.params = items
        this.forceRefresh = forceRefresh
    }

    /**
     * Create runnable to load store sections for ProductViewModel
     */
    constructor(type: Int, target: ProductViewModel, forceRefresh: Boolean, items: ArrayList<*>) {
        // The parameter named type goes into argType, not into the type field, which is 0 here;
        // argType picks the load mode in run, and a mode other than 1, 2 or 12 does nothing.
        this.type = 0
        obj = target
        this.forceRefresh = forceRefresh
        this.params = items
        argType = type
    }

    /**
     * Create runnable to update data to DigestArticleFragment
     */
    constructor(target: DigestArticleFragment, items: ArrayList<*>, forceRefresh: Boolean, lastUpdateTime: Int) {
        // lastUpdateTime is stored in argType; type 1 is handled by the else branch of run.
        type = 1
        obj = target
        params = items
        this.forceRefresh = forceRefresh
        argType = lastUpdateTime
    }

    override fun run() {
        when (type) {

            0 -> {
                val exploreActivity = obj as ProductViewModel
                val bookType = ContentStoreSectionType.BOOK
                val magType = ContentStoreSectionType.MAGAZINE
                val handler = exploreActivity.handler
                val cache = exploreActivity.cache
                when (argType) {
                    // Mode 1 loads through HomeContentUtils for book and magazine only; other
                    // section types contribute just their header.
                    1 -> {
                        val context = exploreActivity.getApplication<Application>()
                        val sections = ArrayList<Any>()
                        val sectionBookPops :kotlin.collections.ArrayList<Any>  = arrayListOf()
                        var finishSuccess : Boolean = false;
                        var magSuccess = false
                        var sectionType : ContentStoreSectionType? = null
                        // params is cast unchecked to section types, so an element of another type
                        // throws ClassCastException when the loop reads it.
                        for (type in params as ArrayList<ContentStoreSectionType>) {
                            // A section type is added as a header marker whenever it differs from
                            // the previous one, so consecutive repeats share one header. Example:
                            // [BOOK, BOOK, MAGAZINE] gives BOOK, book items, book items again,
                            // MAGAZINE, magazine items, since each repeat still loads and appends.
                            if (sectionType == null || sectionType.name != type.name) {
                                sectionBookPops.add(type)
                            }
                            when (type) {
                                ContentStoreSectionType.BOOK -> {
                                    val result = HomeContentUtils.loadPopularPrisaRia(context, forceRefresh)
                                    // A null load result throws NullPointerException here through
                                    // the non-null assertion.
                                    finishSuccess = result!!.isSuccess
                                    // The second argument matches the load mode: 1 here, 2 in mode
                                    // 2.
                                    val list = cache.filterBestSellList(context, 1, bookType, result!!)
                                    sections.addAll(list)
                                    sectionBookPops.addAll(list)
                                }
                                ContentStoreSectionType.MAGAZINE -> {
                                    val result = HomeContentUtils.loadPopularMagBuffet(context, forceRefresh)
                                    magSuccess = result!!.isSuccess
                                    val proguards = cache.filterBestSellList(context, 1, magType, result!!)
                                    sections.addAll(proguards)
                                    sectionBookPops.addAll(proguards)
                                }
                                else -> {
                                }
                            }
                            sectionType = type
                        }

                        // The posted pair reports success when the book or the magazine load
                        // succeeded, together with the header-and-item list.
                        finishSuccess = (finishSuccess || magSuccess)
                        val array = Pair(finishSuccess, sectionBookPops)
                        // Delivered as a ResultRunnable with code 1 on the view model's handler;
                        // mode 2 posts the same shape of pair with code 0.
                        handler.post(ResultRunnable(exploreActivity, array, 1))
                    }
                    // Mode 2 handles book, media and magazine, each through a QueryResultCache
                    // built for the current domain, with its own cache key and best-seller
                    // category argument.
                    2 -> {
                        val context = exploreActivity.getApplication<Application>()
                        var sections = ArrayList<Any>()
                        val sectionBookPops = ArrayList<Any>()
                        var sectionType : ContentStoreSectionType? = null
                        var bookSuccess = false
                        var magSuccess = false
                        var mediaSuccess = false
                        for (type in params as ArrayList<ContentStoreSectionType>) {
                            if (sectionType == null || (sectionType !!.name != type.name)) {
                                sectionBookPops.add(type)
                            }
                            when (type) {
                                ContentStoreSectionType.BOOK -> {
                                    var result: com.caldenor.network.Result<*>? = null
                                    val domain = ProxySettings.getDomain(context)
                                    val qCache = QueryResultCache(context, domain)
                                    if (forceRefresh) {
                                        result = qCache.getCachedResult(6, "popular_book_retail")
                                    } else {
                                        result = null
                                    }
                                    // Falls back to ApiService whenever no cached result was
                                    // obtained and stores the response under the same key; the
                                    // value returned by cacheResult, not the raw response, is used
                                    // from here on.
                                    if (result == null) {
                                        val r = ApiService.getBestSellers(24, "1")
                                        result = qCache.cacheResult("popular_book_retail", r)
                                    }
                                    // A null result from cacheResult throws here through the
                                    // non-null assertion.
                                    val list = cache.filterBestSellList(context, 2, bookType, result!!)
                                    bookSuccess = result !!.isSuccess
                                    sections.addAll(list)
                                    sectionBookPops.addAll(list)
                                }
                                ContentStoreSectionType.MEDIA -> {
                                    var result: com.caldenor.network.Result<*>? = null
                                    val domain = ProxySettings.getDomain(context)
                                    val qCache = QueryResultCache(context, domain)
                                    if (forceRefresh) {
                                        result = qCache.getCachedResult(6, "popular_media_retail")
                                    } else {
                                        result = null
                                    }
                                    if (result == null) {
                                        val r = ApiService.getBestSellers(24, "1001")
                                        result = qCache.cacheResult("popular_media_retail", r)
                                    }
                                    val list = cache.filterBestSellList(context, 2, ContentStoreSectionType.MEDIA, result!!)
                                    mediaSuccess = result !!.isSuccess
                                    sections.addAll(list)
                                    sectionBookPops.addAll(list)
                                }
                                ContentStoreSectionType.MAGAZINE -> {
                                    var result: com.caldenor.network.Result<*>? = null
                                    val domain = ProxySettings.getDomain(context)
                                    val qCache = QueryResultCache(context, domain)
                                    if (forceRefresh) {
                                        result = qCache.getCachedResult(6, "popular_mag_retail")
                                    } else {
                                        result = null
                                    }
                                    if (result == null) {
                                        val r = ApiService.getBestSellers(24, "3")
                                        result = qCache.cacheResult("popular_mag_retail", r)
                                    }
                                    val list = cache.filterBestSellList(context, 2, magType, result!!)
                                    magSuccess = result !!.isSuccess
                                    sections.addAll(list)
                                    sectionBookPops.addAll(list)
                                }
                                else -> {
                                }
                            }
                            // Remembered so the next iteration can decide whether a new header
                            // marker is needed.
                            sectionType = type
                        }
                        // Success is reported when any of the book, magazine or media loads
                        // succeeded.
                        val distanceFrom = bookSuccess || magSuccess || mediaSuccess
                        val test = Pair(distanceFrom, sectionBookPops)
                        // Posted with code 0 to the same ResultRunnable that mode 1 uses with code
                        // 1.
                        handler.post(ResultRunnable(exploreActivity, test, 0))
                    }
                    // Mode 12 builds popular book and magazine lists from two PopularFetchers
                    // each, then resolves library copy information for the collected ids in a
                    // second request; media and other types add only their header.
                    12 -> {
                        //load popular books and magazine
                        val context = exploreActivity.getApplication<Application>()
                        val sections = ArrayList<Any>()
                        val articleIds = ArrayList<Any>()
                        var prevSection : ContentStoreSectionType? = null
                        var itemsProductIdToBookInfo: Map<String, Any?> = HashMap()
                        var success = false
                        for (type in params as ArrayList<ContentStoreSectionType>) {
                            if (prevSection == null || prevSection.name != type.name) {
                                sections.add(type)
                            }
                            when (type) {
                                ContentStoreSectionType.BOOK -> {
                                    // buildPopularList returns a triple of success flag, display
                                    // items and library ids; a null triple or a null list throws
                                    // through the non-null assertions. The two fetchers differ
                                    // only in their last argument, 0 and 1 for books and 2 and 3
                                    // for magazines.
                                    val bookResult = cache.buildPopularList(context, type, PopularFetcher(cache, context, forceRefresh, 0), PopularFetcher(cache, context, forceRefresh, 1))
                                    val searchQuery = bookResult!!.first
                                    success = searchQuery
                                    val newsList = bookResult!!.second
                                    val libList = bookResult!!.third
                                    sections.addAll(newsList!!)
                                    articleIds.addAll(libList!!)
                                }
                                ContentStoreSectionType.MEDIA -> {}
                                ContentStoreSectionType.MAGAZINE -> {
                                    val magResult = cache.buildPopularList(context, type, PopularFetcher(cache, context, forceRefresh, 2), PopularFetcher(cache, context, forceRefresh, 3))
                                    val result = magResult!!.first
                                    success = result
                                    val itemList = magResult!!.second
                                    val libIds = magResult!!.third
                                    sections.addAll(itemList!!)
                                    articleIds.addAll(libIds!!)
                                }
                                else -> {}
                            }
                            prevSection = type
                        }
                        // Unlike modes 1 and 2, headers and items go into sections, while library
                        // ids are collected separately in articleIds.
                        val cacheMetadata = Triple(success, sections, articleIds)
                        // The lists are posted as DispatchTask 10 before the library lookup, so
                        // they are delivered without waiting for that second request.
                        handler.post(DispatchTask(10, exploreActivity, cacheMetadata))
                        val libraryIds1 = LibraryWatcher.joinWithComma(articleIds)
                        // All collected ids go into one getLibraryInfo request, made even when
                        // articleIds is empty.
                        val bookSectionLibIdRsp = ApiService.getInstanceOfType8().getLibraryInfo(libraryIds1, "LIBRARY_KEY_PLACEHOLDER")
                        if (bookSectionLibIdRsp.isSuccess) {
                            val bookSectionLibIdReplyBean = bookSectionLibIdRsp.resultBean as LibraryInfoListBean
                            val libraryPids = bookSectionLibIdReplyBean.item
                            val newItemsProductIdToBookInfo: MutableMap<String, Any?> = HashMap()
                            // Maps each returned productId to its copy value; a repeated productId
                            // keeps the last one.
                            for (bookinfdo in libraryPids) {
                                newItemsProductIdToBookInfo[bookinfdo.productId] = bookinfdo.copy
                            }
                            itemsProductIdToBookInfo = newItemsProductIdToBookInfo
                        }
                        // Posted as DispatchTask 11 in every case; when the library request fails,
                        // the map is the empty HashMap it started as.
                        handler.post(DispatchTask(11, exploreActivity, itemsProductIdToBookInfo))
                    }
                }
            }


            // Favorite branch: refreshes the offline message and hides the loading footer, then
            // either appends to the existing adapter list or replaces its data.
            2 -> {
                val fragment = obj as DigestFavoriteFragment

                // update the offline view's message
                val unConnectView = fragment.unconnectView
                unConnectView?.updateUnConnectMessage()

                val recyclerView = fragment.favoriteRecyclerview
                //Hide the progress bar
                if (fragment!!.scrollListener != null) {
                    fragment!!.scrollListener!!.hideLoadingView(recyclerView)
                }
                // In edit mode the data is applied at once and edit mode is left before the append
                // check runs.
                if (fragment.isEditable) {
                    fragment.updateAdapter(argType, params as ArrayList<Any?>)
                    fragment.isEditable = false
                    fragment.exitEditMode()
                }
                if (!fragment.isEditing) {
                    // for loading more
                    val myAdapter = fragment!!.adapter4
                    // The append path needs an adapter and either forceRefresh or an already
                    // non-empty list; otherwise control falls through to the full update below.
                    if (myAdapter != null && (forceRefresh || myAdapter!!.trendsList!!.size > 0)) {
                        val temp = myAdapter!!.trendsList
                        var count = 0
                        // An empty list takes params whole, with no de-duplication, and redraws
                        // everything.
                        if (temp!!.size == 0) {
                            temp.addAll(params)
                            myAdapter!!.notifyDataSetChanged()
                        } else {
                            count = temp.size
                            if (params!!.size != 0) {
                                val trendsTemp = ArrayList<Any>()
                                for (each in params as ArrayList<DigestEntry>) {
                                    // Entries with a null key or a key already in trendsById are
                                    // dropped, and each accepted key is recorded at once, so
                                    // duplicates inside params are dropped too.
                                    if (myAdapter!!.trendKey(each) != null && !myAdapter!!.trendsById!!.containsKey(myAdapter!!.trendKey(each))) {
                                        trendsTemp.add(each)
                                        myAdapter!!.trendsById!!.put(myAdapter!!.trendKey(each)!!, each)
                                    }
                                }

                                // Each appended entry gets an unselected DigestHolder, so
                                // checkableItems grows in step with trendsList.
                                for (i in 0 until trendsTemp.size) {
                                    temp.add(trendsTemp[i])
                                    val digestHolder = DigestHolder()
                                    digestHolder.entry = trendsTemp[i] as DigestEntry
                                    digestHolder.selected = false
                                    myAdapter!!.checkableItems!!.add(digestHolder)
                                }
                                // Notifies from the old size. Example: 10 existing items and 5
                                // incoming, 2 of them already known, inserts 3 at positions 10 to
                                // 12.
                                myAdapter!!.notifyItemRangeInserted(count, trendsTemp.size)
                            }
                        }
                        // Clears the loading flag and returns, skipping the full update.
                        fragment.isLoadingData = false
                        return
                    }
                }
                // Full update: replaces the adapter data, stops the swipe refresh indicator,
                // dismisses the dialog and leaves editing; an exception is printed and otherwise
                // ignored, so the steps after the failing one are skipped.
                try {
                    fragment.updateAdapter(argType, params as ArrayList<Any?>)

                    val layoutSupport = fragment.laySwipe
                    layoutSupport.isRefreshing = false

                    fragment.throttle.dismissDialog()
                    fragment.isEditing = false
                } catch (e: Exception) {
                    e!!.printStackTrace()
                }
            }

            else -> {
                // Article branch; inside it the local name type refers to the fragment, not to the
                // field.
                val type = obj as DigestArticleFragment
                // A fragment not attached to an activity is left untouched, since getString and
                // the activity lookups below need an attached fragment.
                if (!type.isAdded) {
                    return
                }
                type.getSwipeRefreshLayout().isRefreshing = false
                val recyclerView = type.getRecyclerView()

                // update the offline view's message
                val unConnectView = type.unconnectView
                unConnectView?.updateUnConnectMessage()

                //Hide the progress bar
                type!!.loadingProgressBar?.setVisibility(if (false) android.view.View.VISIBLE else android.view.View.GONE)
                if (type.scrollListener != null) {
                    type.scrollListener!!.hideLoadingView(recyclerView)
                }
                // articleCache holds the isLoading flag that both the append path and the full
                // rebuild clear.
                val cache = type!!.articleCache
                if (!type!!.isLoading) {
                    // Appending needs the fragment not to be loading, at least two items already
                    // shown or forceRefresh, and a TrendsAdapter on the RecyclerView; otherwise
                    // the list is rebuilt below.
                    if (((type!!.adapter != null && type!!.adapter!!.trendsList!!.size >= 2) || forceRefresh) && recyclerView!!.adapter is TrendsAdapter) {
                        // skip appending while the RecyclerView is computing its layout
                        if (!recyclerView!!.isComputingLayout()) {
                            // RecyclerView throws when its adapter is notified during layout,
                            // hence the guard above; when that guard fails, this call's entries
                            // are not added at all.
                            val adapter = type.adapter as TrendsAdapter?
                            if (adapter != null) {
                                val temp = adapter!!.trendsList
                                var count = 0
                                if (temp!!.size == 0) {
                                    temp.addAll(params)
                                    adapter!!.notifyDataSetChanged()

                                } else {
                                    count = temp.size
                                    if (params!!.size != 0) {
                                        val trendsTemp = ArrayList<Any>()
                                        for (each in params) {
                                            // De-duplicates by getTrendKey against trendsMap as
                                            // the favorite branch does, but without checkable
                                            // holders.
                                            if (adapter!!.getTrendKey(each as DigestEntry?) != null && !adapter!!.trendsMap!!.containsKey(adapter!!.getTrendKey(each))) {
                                                trendsTemp.add(each as Any)
                                                adapter!!.trendsMap!!.put(adapter!!.getTrendKey(each)!!, each)
                                            }
                                        }
                                        for (i in 0 until trendsTemp.size) {
                                            temp.add(trendsTemp[i])
                                        }
                                        adapter!!.notifyItemRangeInserted(count, trendsTemp.size)
                                    }
                                }
                            }
                        }

                        // itemCount counts append calls: the first only moves it from 0 to 1, and
                        // each later call finds it at 1, clears cache.isLoading, resets it and
                        // moves it back to 1.
                        if (type!!.itemCount >= 1) {
                            cache!!.isLoading = false
                            type!!.itemCount = 0
                        }
                        type!!.itemCount = type!!.itemCount + 1
                        // Returns so the adapter is not rebuilt.
                        return
                    }
                }
                // Full rebuild: loading stops first, then the search texts, the adapter and the
                // layout are reset.
                cache!!.isLoading = false
                // Checks the fragment's own argType, which is separate from the task's argType
                // that is passed to getSearchResultText.
                if (type!!.argType == 8 && type!!.getActivity() is DigestArticleListDetailActivity) {
                    val digestArticleListDetailActivity = type!!.getActivity() as DigestArticleListDetailActivity?
                    if (digestArticleListDetailActivity!!.searchCountView != null) {
                        digestArticleListDetailActivity!!.searchCountView!!.visibility = View.VISIBLE
                    }
                    if (digestArticleListDetailActivity!!.searchCountView != null) {
                        digestArticleListDetailActivity!!.searchCountView!!.text = TextHelper.getSearchResultText(digestArticleListDetailActivity, argType, digestArticleListDetailActivity!!.keywords!!)
                    }
                }
                // For fragment argType 3 or 9, the empty-state text is the not-found message
                // formatted with the keywords.
                if (type!!.argType == 3 || type!!.argType == 9) {
                    type.txtNoData!!.text = String.format(
                            type.getString(R.string.SorryCantFindAnyResult).toString(),
                            type.getKeywords())
                }
                // Clears the previous adapter's list and notifies the removal using its former
                // size before the adapter is replaced.
                if (type!!.adapter != null) {
                    val trendList = type!!.adapter!!.trendsList
                    if (!trendList!!.isEmpty()) {
                        val totalTrendCount = trendList.size
                        trendList.clear()
                        type!!.adapter!!.notifyItemRangeRemoved(0, totalTrendCount)
                    }
                }
                type.setupLayoutManager(type.getContextOrThrow())

                // A new TrendsAdapter is created over params directly and attached to the
                // RecyclerView.
                type!!.adapter = TrendsAdapter(type, params)
                recyclerView!!.adapter = type.adapter

                type.isLoading = false

                // The RecyclerView passes each recycled view holder to a CacheCleaner bound to
                // this fragment.
                recyclerView!!.setRecyclerListener(CacheCleaner(type))

                val interruptedWhileWaiting = type.getKeywords()

                if (type.getActivity() != null && type.getActivity() is SearchActivity) {
                    val searchActivity = type.getActivity() as SearchActivity?
                    if (searchActivity!!.searchCountText != null && searchActivity!!.viewPager != null && searchActivity!!.viewPager.layoutParams is RelativeLayout.LayoutParams) {
                        val searchResult: Int
                        // Task argType 0 collapses the count text to zero height and centers it;
                        // any other value gives it a height of 48dp and vertical centering.
                        if (argType == 0) {
                            searchResult = 0
                            searchActivity!!.searchCountText.layoutParams.height = searchResult
                            searchActivity!!.searchCountText.gravity = Gravity.CENTER
                        } else {
                            searchResult = AppUtils.dpToPx(searchActivity!!.activity, 48.0f).toInt()
                            searchActivity!!.searchCountText.layoutParams.height = searchResult
                            searchActivity!!.searchCountText.gravity = Gravity.CENTER_VERTICAL
                        }
                        searchActivity!!.searchCountText.text = TextHelper.getSearchResultText(searchActivity, argType, interruptedWhileWaiting!!)
                        // The count is shown and the pager placed below tv_search_count only when
                        // the ViewPager has exactly one child; the layout rule is added again on
                        // each such call.
                        if (searchActivity!!.viewPager.childCount == 1) {
                            searchActivity!!.searchCountText.visibility = View.VISIBLE
                            (searchActivity!!.viewPager.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW, com.caldenor.prisaria.R.id.tv_search_count)
                        }
                    }
                }
            }
        }
    }
}
