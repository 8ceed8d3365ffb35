/*
 * Shows one kind of home-screen list, and the constructor's itemType decides everything: which
 * data source gives the count, which layout is inflated, how each row is bound and what a tap
 * does. Rows come from items, digests, readingList or recommendSection.items, depending on that
 * type. Most types share one inflated layout with three sub-layouts (book, media, digest), and
 * binding shows one of them and hides the others. onBindViewHolder first sets the row width, then
 * hands off to bindBookItem or bindMediaItem, which size the cover in dp, load it with Glide and
 * fill the price and progress rows. openItem turns a position into navigation: analytics plus
 * MainActivity calls, an Intent, or a page switch through the shared MainApp.instance.state.
 */
package app.bookshop

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener

import com.caldenor.prisaria.BookDetailActivity
import com.caldenor.prisaria.DigestContentActivity
import com.caldenor.prisaria.LambdaDispatch
import com.caldenor.prisaria.MainActivity
import com.caldenor.prisaria.MainApp
import com.caldenor.prisaria.MediaDetailActivity
import com.caldenor.prisaria.R
import com.caldenor.network.beans.BookDetailBean
import com.caldenor.network.beans.sub.QueryResultDetail

import app.digest.ItemType
import digest.DigestEntry
import app.recommend.BookInfo
import app.recommend.ListState
import app.digest2.ClickHandler
import app.support.AnalyticsTracker
import app.support.CategoryLookup
import app.util2.AppUtils
import app.bookcase.model.DeviceUtils
import app.work.AppConfig
import app.network.api.ApiService
import account.ui.DigestLauncher
import account.ui.DigestManager
import account.ui.PriceTextHelper
import bookdetail.ui.ButtonAction as AutoButtonAction

import java.util.ArrayList
import java.util.HashMap

/**
 * Only the list that matches itemType is read; the others can be null. Most navigation branches in
 * openItem cast activity to MainActivity, so those branches need it to be one.
 */
class HomeItemAdapter(
    val activity: FragmentActivity?,
    val context: Context,
    val itemType: ItemType,
    val items: ArrayList<*>?,
    val digests: ArrayList<*>?,
    val recommendSection: ListState?,
    val readingList: ArrayList<*>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used only when binding digest rows, to cache each digest's cover image under
     * context.cacheDir, keyed by the digest id as a string.
     */
    val cacheLoader = DigestManager()

    /**
     * A null source list counts as zero rows rather than failing, and any itemType not listed also
     * gives zero.
     */
    override fun getItemCount(): Int {
        return when (itemType) {
            ItemType.ITEM_BOOK,
            ItemType.ITEM_MAGAZINE,
            ItemType.ITEM_MEDIA -> items?.size ?: 0
            ItemType.ITEM_DIGEST -> digests?.size ?: 0
            ItemType.ITEM_READING -> readingList?.size ?: 0
            ItemType.ITEM_BUFFET -> items?.size ?: 0
            // Both a null section and a null item list inside it give zero rows.
            ItemType.ITEM_SECTION_RECOMMEND -> recommendSection?.items?.size ?: 0
            ItemType.ITEM_ESLITE -> items?.size ?: 0
            else -> 0
        }
    }

    /**
     * viewType is ignored: the layout depends only on itemType, so every row of one adapter uses
     * the same holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val ctx = context
        return when (itemType) {
            // The eslite holder gets the adapter itself, and no click listener is attached on this
            // path.
            ItemType.ITEM_ESLITE -> BookViewHolder(
                LayoutInflater.from(ctx).inflate(R.layout.main_eslite_item, parent, false),
                this
            )
            else -> {
                val view = LayoutInflater.from(ctx).inflate(R.layout.main_item_detail, parent, false)
                val holder = ItemViewHolder(view)
                holder.rootLayout = view.findViewById(R.id.cl_main_item)
                // These two ids come from the library module's R class, while the rest of the
                // lookups use the app's R.
                holder.contentLayout = view.findViewById(com.caldenor.library.R.id.cl_book)
                holder.titleText = view.findViewById(R.id.tv_book_title)
                holder.imageView = view.findViewById(R.id.iv_book_cover)
                holder.shadowImage = view.findViewById(R.id.iv_book_cover_shadow)
                holder.footerRow = view.findViewById(R.id.ll_book_price)
                holder.nameText = view.findViewById(R.id.tv_book_price)
                holder.authorText = view.findViewById(R.id.tv_book_paper_price)
                holder.progressBar = view.findViewById(R.id.pb_book_reading_progress)
                holder.infoLayout = view.findViewById(com.caldenor.library.R.id.cl_media)
                holder.priceRow = view.findViewById(R.id.ll_album_shadow)
                holder.priceText = view.findViewById(R.id.tv_media_title)
                holder.coverImage = view.findViewById(R.id.iv_media_cover)
                holder.coverShadow = view.findViewById(R.id.iv_media_cover_shadow)
                holder.buyRow = view.findViewById(R.id.ll_media_price)
                holder.saleText = view.findViewById(R.id.tv_media_price)
                holder.oldPriceText = view.findViewById(R.id.tv_media_paper_price)
                holder.loadingProgress = view.findViewById(R.id.pb_media_reading_progress)
                holder.statusLayout = view.findViewById(R.id.cl_digest)
                holder.statusText = view.findViewById(R.id.tv_digest_title)
                holder.countText = view.findViewById(R.id.tv_digest_subtitle)
                holder.badgeImage = view.findViewById(R.id.iv_digest_cover)
                // The listener is attached once for each created holder, not on each bind, and it
                // gets both this adapter and the holder.
                view.setOnClickListener(ClickHandler(9, this, holder))
                holder
            }
        }
    }

    /**
     * Runs two passes over itemType: first the row width, then the content. A bind that returns
     * early has therefore already applied the width.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (itemType) {
            ItemType.ITEM_BUFFET -> {
                (holder as ItemViewHolder).rootLayout.layoutParams!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            ItemType.ITEM_READING -> {
                (holder as ItemViewHolder).rootLayout.layoutParams!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            ItemType.ITEM_BOOK,
            ItemType.ITEM_MAGAZINE,
            ItemType.ITEM_MEDIA,
            ItemType.ITEM_SECTION_RECOMMEND -> {
                (holder as ItemViewHolder).rootLayout.layoutParams!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Digest rows stretch to the parent's width, while every other ItemViewHolder type
            // wraps its content. The layoutParams exist because the view was inflated against its
            // parent.
            ItemType.ITEM_DIGEST -> {
                (holder as ItemViewHolder).rootLayout.layoutParams!!.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            else -> {}
        }
        when (itemType) {
            ItemType.ITEM_BOOK,
            ItemType.ITEM_MAGAZINE -> {
                val vh = holder as ItemViewHolder
                if (items != null) {
                    // Entries are cast as QueryResultDetail, and a null entry is skipped without
                    // touching the holder.
                    val detail = items[position] as QueryResultDetail?
                    if (detail != null) {
                        // Progress is passed as null, so bindBookItem hides the progress bar for
                        // these types.
                        bindBookItem(vh, detail.title, detail.largeCoverImageUrl, detail.price, detail.paperPrice, null)
                    }
                }
            }
            ItemType.ITEM_READING -> {
                val vh = holder as ItemViewHolder
                if (readingList != null) {
                    @Suppress("UNCHECKED_CAST")
                    val entry = readingList[position] as HashMap<String, Any?>?
                    if (entry != null) {
                        // Reading entries are string-keyed maps. Types "6" and "7" go to the media
                        // layout, and any other value, including a missing type, goes to the book
                        // layout.
                        val type = entry["type"] as String?
                        if ("6" == type || "7" == type) {
                            bindMediaItem(
                                vh, type, entry["title"] as String?, entry["coverImageUrl"] as String?,
                                null, null, entry["readingProgress"] as Double?
                            )
                        } else {
                            bindBookItem(
                                vh, entry["title"] as String?, entry["coverImageUrl"] as String?,
                                null, null, entry["readingProgress"] as Double?
                            )
                        }
                    }
                }
            }
            ItemType.ITEM_MEDIA -> {
                val vh = holder as ItemViewHolder
                if (items != null) {
                    val detail = items[position] as QueryResultDetail?
                    if (detail != null) {
                        bindMediaItem(vh, detail.type, detail.title, detail.largeCoverImageUrl, detail.price, detail.paperPrice, null)
                    }
                }
            }
            ItemType.ITEM_DIGEST -> {
                val vh = holder as ItemViewHolder
                vh.contentLayout.visibility = View.GONE
                vh.infoLayout.visibility = View.GONE
                vh.statusLayout.visibility = View.VISIBLE
                // A null digests list gives a null entry here. The sub-layouts were already
                // switched to the digest one, so such a row shows the digest layout with nothing
                // filled in.
                val digest = digests?.get(position) as DigestEntry?
                if (digest != null) {
                    vh.statusText.text = digest.data.title
                    vh.countText.text = digest.data.productName
                    // The image-cache call gets the activity, the source image URL, the digest id
                    // as a string key, the cache directory path and a callback built from this
                    // adapter and the holder.
                    cacheLoader.cacheImage(
                        activity, digest.source.imageUrl, "${digest.data.id}", context.cacheDir.path,
                        LambdaDispatch(19, this, vh)
                    )
                }
            }
            ItemType.ITEM_BUFFET -> {
                val vh = holder as ItemViewHolder
                if (items != null) {
                    val detail = items[position] as QueryResultDetail?
                    if (detail != null) {
                        // Buffet lists mix item kinds, so the book or media layout is chosen per
                        // item by its string type.
                        val type = detail.type
                        if ("6" == type || "7" == type) {
                            bindMediaItem(vh, type, detail.title, detail.largeCoverImageUrl, detail.price, detail.paperPrice, null)
                        } else {
                            bindBookItem(vh, detail.title, detail.largeCoverImageUrl, detail.price, detail.paperPrice, null)
                        }
                    }
                }
            }
            ItemType.ITEM_SECTION_RECOMMEND -> {
                val vh = holder as ItemViewHolder
                // A null section, list or entry ends the bind here, after the width was already
                // set in the first pass.
                val book = recommendSection?.items?.get(position) as BookInfo? ?: return
                val type = book.type
                // Here type is an Int compared by number, then passed on as a string so
                // bindMediaItem's "6" check still applies. For example, type 6 becomes "6" and the
                // album row turns INVISIBLE.
                if (6 == type || 7 == type) {
                    bindMediaItem(vh, type.toString(), book.title, book.coverUrl, book.price.toString(), book.paperPrice.toString(), null)
                } else {
                    bindBookItem(vh, book.title, book.coverUrl, book.price.toString(), book.paperPrice.toString(), null)
                }
            }
            ItemType.ITEM_ESLITE -> {
                val vh = holder as BookViewHolder
                if (items != null) {
                    val detail = items[position] as QueryResultDetail?
                    if (detail != null) {
                        // Every field is reset before loading, so a reused holder never keeps the
                        // last item's cover or text. The price row stays GONE, because the price
                        // texts are cleared and never filled on this path.
                        vh.coverImage.setImageBitmap(null)
                        vh.titleText.text = ""
                        vh.priceLayout.visibility = View.GONE
                        vh.priceText.text = ""
                        vh.paperPriceText.text = ""
                        // The default cover is set directly and also given to Glide as the
                        // placeholder, so it shows until the request finishes.
                        vh.coverImage.setImageResource(com.example.pubushow.R.drawable.default_book)
                        val url = detail.largeCoverImageUrl
                        Glide.with(context)
                            .load(url)
                            .fitCenter()
                            .placeholder(com.example.pubushow.R.drawable.default_book)
                            .listener(BookCoverLoadListener(vh, 1) as RequestListener<Drawable>)
                            .into(vh.coverImage)
                        vh.titleText.text = detail.title
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Shows the media sub-layout and hides the book and digest ones. The ll_album_shadow row goes
     * INVISIBLE only for type "6", so it keeps its space, and is VISIBLE for every other type.
     */
    fun bindMediaItem(
        holder: ItemViewHolder, type: String?, title: String?, coverUrl: String?,
        price: String?, paperPrice: String?, progress: Double?
    ) {
        holder.contentLayout.visibility = View.GONE
        holder.infoLayout.visibility = View.VISIBLE
        holder.statusLayout.visibility = View.GONE
        holder.priceRow.visibility = if ("6" == type) View.INVISIBLE else View.VISIBLE
        holder.priceText.text = title

        val ctx = context
        val isLarge = AppUtils.isLargeScreen(ctx)
        val isReading = itemType == ItemType.ITEM_READING
        // Media covers are square, and their size depends on screen size and reading mode. A large
        // screen in the reading list gives 112dp, a large screen elsewhere 142dp, a phone in the
        // reading list 80dp, and otherwise 96dp.
        val dim = when {
            isLarge && isReading -> 112f
            isLarge -> 142f
            isReading -> 80f
            else -> 96f
        }

        val cover = holder.coverImage
        // Pixel conversion uses DeviceUtils.context, not the adapter's context. The shadow is 4dp
        // bigger on each side, so a 96dp cover gets a 100dp shadow.
        cover.layoutParams.width = AppUtils.dpToPx(DeviceUtils.context, dim).toInt()
        cover.layoutParams.height = AppUtils.dpToPx(DeviceUtils.context, dim).toInt()
        val shadow = holder.coverShadow
        shadow.layoutParams.width = AppUtils.dpToPx(DeviceUtils.context, dim + 4).toInt()
        shadow.layoutParams.height = AppUtils.dpToPx(DeviceUtils.context, dim + 4).toInt()
        Glide.with(ctx).load(coverUrl).fitCenter().placeholder(R.drawable.default_pubushow_cover).into(cover)

        val priceRow = holder.buyRow
        // With no price, the whole buy row is hidden and paperPrice is ignored.
        if (price == null || price.isEmpty()) {
            priceRow.visibility = View.GONE
        } else {
            priceRow.visibility = View.VISIBLE
            holder.saleText.text = price
            val oldPrice = holder.oldPriceText
            // When there is no paper price, the old-price text is hidden. Otherwise both prices go
            // to PriceTextHelper.bindDiscount.
            if (paperPrice == null || paperPrice.isEmpty()) {
                oldPrice.visibility = View.GONE
            } else {
                PriceTextHelper.bindDiscount(oldPrice, price, paperPrice)
            }
        }

        val progressBar = holder.loadingProgress
        // The progress bar appears only for reading-list rows that have a value. toInt truncates,
        // so 42.9 shows as 42.
        if (!isReading || progress == null) {
            progressBar.visibility = View.GONE
        } else {
            progressBar.visibility = View.VISIBLE
            progressBar.progress = progress.toInt()
        }
    }

    /**
     * Shows the book sub-layout and hides the media and digest ones. Book covers are rectangles,
     * not squares.
     */
    fun bindBookItem(
        holder: ItemViewHolder, title: String?, coverUrl: String?,
        price: String?, paperPrice: String?, progress: Double?
    ) {
        holder.contentLayout.visibility = View.VISIBLE
        holder.infoLayout.visibility = View.GONE
        holder.statusLayout.visibility = View.GONE
        holder.titleText.text = title

        val ctx = context
        val isLarge = AppUtils.isLargeScreen(ctx)
        val isReading = itemType == ItemType.ITEM_READING
        // Cover size depends on the screen size and on whether this is the reading list
        val (w, h) = if (isLarge) {
            if (isReading) 112f to 160f else 142f to 250f
        } else {
            if (isReading) 80f to 114f else 96f to 137f
        }

        val image = holder.imageView
        // Worked example: a phone outside the reading list gives a 96x137dp cover and a 100x142dp
        // shadow, because the shadow adds 4dp to the width and 5dp to the height.
        image.layoutParams.width = AppUtils.dpToPx(DeviceUtils.context, w).toInt()
        image.layoutParams.height = AppUtils.dpToPx(DeviceUtils.context, h).toInt()
        val shadow = holder.shadowImage
        shadow.layoutParams.width = AppUtils.dpToPx(DeviceUtils.context, w + 4).toInt()
        shadow.layoutParams.height = AppUtils.dpToPx(DeviceUtils.context, h + 5).toInt()
        // Unlike the media cover, the book cover load has an ImageLoadListener built from this
        // adapter and the holder.
        Glide.with(ctx).load(coverUrl).fitCenter().placeholder(com.example.pubushow.R.drawable.default_book).listener(ImageLoadListener(this, holder) as RequestListener<Drawable>).into(image)

        val priceRow = holder.footerRow
        // Buffet rows never show prices, even when a price is present.
        if (itemType == ItemType.ITEM_BUFFET || price.isNullOrEmpty()) {
            priceRow.visibility = View.GONE
        } else {
            priceRow.visibility = View.VISIBLE
            holder.nameText.text = price
            val oldPrice = holder.authorText
            if (paperPrice.isNullOrEmpty()) {
                oldPrice.visibility = View.GONE
            } else {
                PriceTextHelper.bindDiscount(oldPrice, price, paperPrice)
            }
        }

        val progressBar = holder.progressBar
        if (!isReading || progress == null) {
            progressBar.visibility = View.GONE
        } else {
            progressBar.visibility = View.VISIBLE
            progressBar.progress = progress.toInt()
        }
    }

    /**
     * Every branch checks the position against its list's size and simply returns when it is out
     * of range.
     */
    fun openItem(position: Int) {
        when (itemType) {
            ItemType.ITEM_BOOK,
            ItemType.ITEM_MAGAZINE,
            ItemType.ITEM_ESLITE,
            ItemType.ITEM_MEDIA,
            ItemType.ITEM_BUFFET -> {
                if (items == null || position >= items.size) return
                // This cast is not null-safe, so these item types need non-null QueryResultDetail
                // entries at any tapped position.
                val item = items[position] as QueryResultDetail
                val recommend = item.isRecommend
                val pName = item.title
                val catId = item.categoryId
                // The analytics category is the category path looked up from categoryId, and the
                // product title is the event label. Only the action string changes with
                // isRecommend.
                val cateName = CategoryLookup.getInstance().getChinesePathById(catId)
                val ctx = context
                if (recommend) {
                    AnalyticsTracker.getInstance().sendEvent(ctx, cateName, "零售推薦 - 個人化", pName)
                } else {
                    AnalyticsTracker.getInstance().sendEvent(ctx, cateName, "零售推薦 - 公用", pName)
                }
                // Book, magazine and eslite items call openBookDetail with 2 as the first
                // argument, buffet items call it with 1, and media items call openMediaDetail.
                if (itemType == ItemType.ITEM_BOOK || itemType == ItemType.ITEM_MAGAZINE || itemType == ItemType.ITEM_ESLITE) {
                    val mainActivity = activity as MainActivity
                    mainActivity.openBookDetail(
                        2, item.categoryId, item.productId, item.magazineSeries, item.magazineId
                    )
                } else if (itemType == ItemType.ITEM_MEDIA) {
                    val mainActivity = activity as MainActivity
                    mainActivity.openMediaDetail(item.productId, item.type, item.publisher)
                } else if (itemType == ItemType.ITEM_BUFFET) {
                    val mainActivity = activity as MainActivity
                    mainActivity.openBookDetail(1, item.categoryId, item.productId, item.magazineSeries, item.magazineId)
                }
            }
            ItemType.ITEM_DIGEST -> {
                if (digests == null || position >= digests.size) return
                val digest = digests[position]
                // A digest entry with null data is ignored.
                val data = (digest as DigestEntry).data ?: return
                val intent = Intent()
                intent.setClass(context, DigestContentActivity::class.java)
                intent.putExtra("digest_id_key", "${data.id}")
                intent.putExtra("digest_product_id", "${data.productId}")
                intent.putExtra("isEditorMode", false)
                // The whole digests ArrayList is put in as a Serializable extra, together with the
                // ids as strings and editor mode turned off.
                intent.putExtra("trends_list", digests)
                // The intent is not started here; it is handed to DigestLauncher.saveDigestId
                // along with the product id, digest id and data.
                DigestLauncher(context).saveDigestId(intent, "${data.productId}", "${data.id}", data)
            }
            ItemType.ITEM_READING -> {
                if (readingList == null || position >= readingList.size) return
                @Suppress("UNCHECKED_CAST")
                val entry = readingList[position] as HashMap<String, Any?>
                // productId, documentId and elementId are cast to non-null String, so a reading
                // entry must hold all three as strings.
                val type = entry["type"] as String?
                val productId = entry["productId"] as String
                var docId = entry["documentId"] as String
                val elementId = entry["elementId"] as String
                var isMedia = false
                // When AppConfig.useElementId() is true, elementId replaces documentId before the
                // check below.
                if (AppConfig.useElementId()) { docId = elementId }
                // Types "0", "4", "5", "6" and "7" with a non-empty document id switch page
                // directly. For example, type "6" with docId "abc" leads to switchPage(state,
                // false, true, "abc").
                if (("0" == type || "4" == type || "5" == type || "6" == type || "7" == type) && docId.isNotEmpty()) {
                    if ("6" == type || "7" == type) { isMedia = true }
                    val mainActivity = activity as MainActivity
                    // The shared app state is changed here, with fragmentCode set before
                    // switchPage receives it, so the change outlasts this call.
                    val state = MainApp.instance.state
                    state.fragmentCode = 23
                    mainActivity.switchPage(state, false, isMedia, docId)
                    return
                }
                // Remaining types: book with productId, special case for "2"
                if ("2" == type && productId.isNotEmpty()) {
                    // getBookDetail is called inline and its result is used at once. On success,
                    // BookDetailActivity opens with the READ auto action and bookListType 3.
                    val result = ApiService.getInstanceOfType8().getBookDetail(productId)
                    if (result.isSuccess()) {
                        val detailBean = result.getResultBean() as BookDetailBean
                        val intent = Intent()
                        // The intent is built on DeviceUtils.context but started through
                        // activity?.startActivity, so a null activity means nothing starts.
                        intent.setClass(DeviceUtils.context!!, BookDetailActivity::class.java)
                        intent.putExtra("autoButtonAction", AutoButtonAction.READ)
                        intent.putExtra("magazineSeries", detailBean.getMagazineSeries())
                        intent.putExtra("magazineId", detailBean.getMagazineId())
                        intent.putExtra("cateId", detailBean.getCategoryId())
                        intent.putExtra("productId", productId)
                        intent.putExtra("bookListType", 3)
                        intent.putExtra("channelId", detailBean.getChannelId())
                        activity?.startActivity(intent)
                        return
                    }
                    // If the detail request fails, the code falls back to a page switch with
                    // docId. isMedia is still false, because only type "2" reaches this point.
                    val mainActivity = activity as MainActivity
                    val state = MainApp.instance.state
                    state.fragmentCode = 23
                    mainActivity.switchPage(state, false, isMedia, docId)
                } else {
                    // Any other type, or type "2" with an empty productId, switches page with a
                    // null document id.
                    val mainActivity = activity as MainActivity
                    val state = MainApp.instance.state
                    state.fragmentCode = 23
                    mainActivity.switchPage(state, false, isMedia, null)
                }
            }
            ItemType.ITEM_SECTION_RECOMMEND -> {
                if (recommendSection == null || position >= recommendSection.items.size) return
                val book = recommendSection.items[position] as BookInfo? ?: return
                val intent = Intent()
                // productId and type are put in as strings, with channelId "0", fromLocalRecommend
                // "1" and bookListType 2.
                intent.putExtra("productId", "${book.productId}")
                intent.putExtra("type", "${book.type}")
                intent.putExtra("bookListType", 2)
                intent.putExtra("channelId", "0")
                intent.putExtra("fromLocalRecommend", "1")
                val type = book.type
                // As in binding, type 6 or 7 opens MediaDetailActivity and every other type opens
                // BookDetailActivity, started from the adapter's context.
                if (type == 6 || type == 7) {
                    intent.setClass(context, MediaDetailActivity::class.java)
                } else {
                    intent.setClass(context, BookDetailActivity::class.java)
                }
                context.startActivity(intent)
            }
            else -> {}
        }
    }
}
