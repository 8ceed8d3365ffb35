/*
 * Shows paged store items, held by an AsyncPagedListDiffer, as header, book or media cards in a
 * RecyclerView, plus one load-more row at the end while networkState is set and not SUCCESS.
 * getItemViewType returns layout resource ids, which onCreateViewHolder uses to choose the holder
 * and onBindViewHolder compares to decide how to fill it. Book and media cards receive the
 * purchaseHandler, contentStoreInvoker and storeUtils held here; book cards also get a page value
 * from loadState by productId. Paged elements are cast to ContentStoreItemInfo, so the list must
 * hold only that class.
 */
package app.ui.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DispatchingLambda
import androidx.recyclerview.widget.RecyclerView
import androidx.paging.AsyncPagedListDiffer
import com.caldenor.prisaria.R
import app.cache.AppHolder
import app.content.ContentStoreItemInfo
import java.util.HashMap
import app.player.ContentListActionLambda
import app.contentstore.callbacks.ContentStoreInvoker
import app.contentstore.callbacks.PurchaseHandler
import bookdetail.ui.BookDetailHolder
import bookdetail.ui.ProductDetailHolder
import reader.shared.ReaderUtils
import app.network.api.NetworkState

class StoreCardAdapter(
    context: Context,
    val allowDetails: Boolean,
    val fragmentManager: FragmentManager,
    val lifecycleOwner: DispatchingLambda
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The second argument is the item callback the differ uses to compare old and new items; the
     * differ notifies this adapter of list changes.
     */
    val pagedHelper = AsyncPagedListDiffer<Any>(this, Defaults.dispatcher)
    val storeUtils = AppHolder(22, false)
    /**
     * Keyed by productId. Values are read with toInt in onBindViewHolder, so a non-numeric value
     * throws there.
     */
    val loadState = HashMap<String, String>()

    var purchaseHandler: PurchaseHandler? = null
    var contentStoreInvoker: ContentStoreInvoker? = null
    var networkState: NetworkState? = null
    var extraCallback: ContentListActionLambda? = null

    val ctx: Context = context

    override fun getItemCount(): Int {
        // Example: 20 paged items with networkState set to anything but SUCCESS give 21 rows, the
        // last being load-more; with null or SUCCESS, 20.
        return pagedHelper.itemCount + if (hasExtraRow()) 1 else 0
    }

    fun hasExtraRow(): Boolean {
        // A null networkState counts as no extra row.
        return networkState?.let { it != NetworkState.SUCCESS } ?: false//网络请求
    }

    override fun getItemViewType(position: Int): Int {

        // The extra row is the last position, since itemCount already includes it.
        return if (hasExtraRow() && position == itemCount - 1) {
            R.layout.recycler_load_more_item//上拉加载
        } else {
            val item = getItem(position)
            // A null item, such as a paging placeholder not yet loaded, gives 0, which
            // onCreateViewHolder maps to the load-more holder.
            if (item == null) 0
            else {
                if ((item as ContentStoreItemInfo).type == "header") R.layout.header_store_card_item
                else if (AppHolder.isMediaType((item as ContentStoreItemInfo).type)) R.layout.media_store_card_item//audiobook还是ebook
                else R.layout.book_store_card_item
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentList = pagedHelper.currentList
        // The extra row sits at currentList.size, so it returns here unbound; null items also
        // return without binding.
        if (currentList != null && position >= currentList.size) return
        if (position < 0 || pagedHelper.itemCount == 0 || getItem(position) == null) return

        val item = getItem(position) as ContentStoreItemInfo
        if (getItemViewType(position) == R.layout.header_store_card_item) {
        if(holder is TextViewHolder) {
            // Status 0 and 1 choose different format strings, each with the item title as
            // argument; any other status shows an empty label.
            val message = when (item.status) {
                0 -> {
                    val searchKeyword = item.title
                    String.format(ctx.getString(com.caldenor.library.R.string.FoundLabel1), searchKeyword)
                }
                1 -> {
                    val searchKeyword = item.title
                    String.format(ctx.getString(com.caldenor.library.R.string.yt_FoundLabel), searchKeyword)
                }
                else -> ""
            }
            holder.label.text = message
            }
        } else {
            // bookListType 2 enables details for this item even when the adapter's allowDetails is
            // false.
            val finalAllowDetails = item.bookListType == 2 || allowDetails
            val itemViewType = getItemViewType(position)
            val itemView = holder.itemView

            // Both the view type and the holder class are checked, so a mismatched pair is left
            // unbound rather than cast.
            if (itemViewType == R.layout.book_store_card_item && holder is BookDetailHolder) {
                // Example: loadState[id] = "5" passes 5; a missing key or empty value passes -2.
                if (loadState.containsKey(item.productId) && loadState[item.productId]!!.isNullOrEmpty().not()) {
                    holder.updateView(
                        itemView.context,
                        finalAllowDetails,
                        item,
                        loadState[item.productId]!!.toInt(),
                        storeUtils,
                        purchaseHandler,
                        contentStoreInvoker
                    )
                } else {
                    holder.updateView(
                        itemView.context,
                        finalAllowDetails,
                        item,
                        -2,
                        storeUtils,
                        purchaseHandler,
                        contentStoreInvoker
                    )
                }
            }

            if (itemViewType == R.layout.media_store_card_item && holder is ProductDetailHolder) {
                holder.bindProduct(
                    itemView.context,
                    finalAllowDetails,
                    item,
                    storeUtils,
                    purchaseHandler,
                    contentStoreInvoker,
                    extraCallback
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            R.layout.book_store_card_item -> {
                holder = BookDetailHolder.create(parent, fragmentManager, lifecycleOwner)
            }
            R.layout.media_store_card_item -> {
                holder = ProductDetailHolder.create(parent, fragmentManager, lifecycleOwner)
            }
            R.layout.header_store_card_item -> {
                val v = LayoutInflater.from(ctx).inflate(R.layout.header_store_card_item, parent, false)
                val textHolder = TextViewHolder(v)
                // label is assigned right after construction, so it is set before onBindViewHolder
                // writes to it.
                textHolder.label = v.findViewById(R.id.tv_header_title)
                holder = textHolder
            }
            R.layout.recycler_load_more_item -> {
                val v = ReaderUtils.createLoadMoreViewHolder(parent)
                // When the load-more row is the only row, meaning there are no paged items yet,
                // its view is hidden.
                if (itemCount == 1 && hasExtraRow()) v.itemView.visibility = View.GONE
                holder = v
            }
            else -> holder = ReaderUtils.createLoadMoreViewHolder(parent)
        }
        return holder
    }

    /**
     * Without a paged list, the snapshot is read instead. With neither, this throws. Reading from
     * the paged list records the access, so the list loads around this position.
     */
    fun getItem(position: Int): Any? {
        return pagedHelper.getItem(position)
    }
}
