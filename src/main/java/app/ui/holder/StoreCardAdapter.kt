package app.ui.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.v0_2
import androidx.recyclerview.widget.RecyclerView
import c1.PagedDiffer
import com.caldenor.prisaria.R
import app.cache.StoreCardHelper
import app.content.ContentStoreItemInfo
import java.util.HashMap
import app.player.MediaCallback
import app.contentstore.callbacks.ContentStoreInvoker
import app.contentstore.callbacks.PurchaseHandler
import bookdetail.ui.BookCardViewHolder
import bookdetail.ui.MediaCardViewHolder
import app.licenses.AdapterUpdateCallback
import app.work.BookCardHolderFactory
import reader.shared.LoadMoreHolderFactory
import app.reader.util.MediaCardHolderFactory
import app.network.api.NetworkState

/**
 * The paged store list, plus one trailing load-more row while networkState is set and is not
 * LOADED.
 */
class StoreCardAdapter(
    context: Context,
    val allowDetails: Boolean,
    val fragmentManager: FragmentManager,
    val lifecycleOwner: v0_2
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val pagedHelper = PagedDiffer(this)
    val storeUtils = StoreCardHelper(22, false)
    /**
     * Keyed by contentId. Values are read with toInt in onBindViewHolder, so a non-numeric value
     * throws there.
     */
    val loadState = HashMap<String, String>()

    var purchaseHandler: PurchaseHandler? = null
    var contentStoreInvoker: ContentStoreInvoker? = null
    var networkState: NetworkState? = null
    var extraCallback: MediaCallback? = null

    val ctx: Context = context
    init {
        pagedHelper.updateCallback = AdapterUpdateCallback(this)
    }

    override fun getItemCount(): Int {
        // For example, 20 paged items while networkState is still loading gives a count of 21.
        return pagedHelper.itemCount() + if (hasExtraRow()) 1 else 0
    }

    fun hasExtraRow(): Boolean {
        // A null networkState means there is no extra row.
        return networkState?.let { it != NetworkState.LOADED } ?: false//网络请求
    }

    override fun getItemViewType(position: Int): Int {

        // View types are layout resource IDs, and onCreateViewHolder switches on the same IDs. A
        // null item gives 0, which gets a load-more holder.
        return if (hasExtraRow() && position == itemCount - 1) {
            R.layout.recycler_load_more_item//上拉加载
        } else {
            val item = getItem(position)
            if (item == null) 0
            else {
                if ((item as ContentStoreItemInfo).type == "header") R.layout.header_store_card_item
                else if (StoreCardHelper.isMedia((item as ContentStoreItemInfo).type)) R.layout.media_store_card_item//audiobook还是ebook
                else R.layout.book_store_card_item
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentList = pagedHelper.snapshot ?: pagedHelper.pagedList
        // Positions past the stored items, such as the load-more row, are left unbound.
        if (currentList != null && position >= currentList.storage.size) return
        // These checks run in this order so that getItem is only reached when itemCount is not
        // zero. getItem throws when there is neither a paged list nor a snapshot.
        if (position < 0 || pagedHelper.itemCount() == 0 || getItem(position) == null) return

        val item = getItem(position) as ContentStoreItemInfo
        if (getItemViewType(position) == R.layout.header_store_card_item) {
        if(holder is TextViewHolder) {
            // dataType 0 and 1 pick different found-label strings. Any other value leaves the
            // header empty.
            val message = when (item.dataType) {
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
            // kind 2 enables details even when the adapter was built with allowDetails false.
            val finalAllowDetails = item.kind == 2 || allowDetails
            val itemViewType = getItemViewType(position)
            val itemView = holder.itemView

            if (itemViewType == R.layout.book_store_card_item && holder is BookCardViewHolder) {
                // A non-empty loadState entry is passed as an Int. A missing or empty entry passes
                // -2.
                if (loadState.containsKey(item.contentId) && loadState[item.contentId]!!.isNullOrEmpty().not()) {
                    holder.bind(
                        itemView.context,
                        finalAllowDetails,
                        item,
                        loadState[item.contentId]!!.toInt(),
                        storeUtils,
                        purchaseHandler,
                        contentStoreInvoker
                    )
                } else {
                    holder.bind(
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

            if (itemViewType == R.layout.media_store_card_item && holder is MediaCardViewHolder) {
                holder.bind(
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
                holder = BookCardHolderFactory.create(parent, fragmentManager, lifecycleOwner)
            }
            R.layout.media_store_card_item -> {
                holder = MediaCardHolderFactory.create(parent, fragmentManager, lifecycleOwner)
            }
            R.layout.header_store_card_item -> {
                val v = LayoutInflater.from(ctx).inflate(R.layout.header_store_card_item, parent, false)
                val textHolder = TextViewHolder(v)
                textHolder.label = v.findViewById(R.id.tv_header_title)
                holder = textHolder
            }
            R.layout.recycler_load_more_item -> {
                val v = LoadMoreHolderFactory.create(parent)
                // When the load-more row is the only row, it is hidden.
                if (itemCount == 1 && hasExtraRow()) v.itemView.visibility = View.GONE
                holder = v
            }
            else -> holder = LoadMoreHolderFactory.create(parent)
        }
        return holder
    }

    fun getItem(position: Int): Any? {
        val pagedList = pagedHelper.pagedList
        // Without a paged list, the snapshot is read instead. With neither, this throws.
        return if (pagedList == null) {
            val snapshot = pagedHelper.snapshot
                ?: throw IndexOutOfBoundsException("Item count is zero, getItem() call is invalid")
            snapshot.get(position)
        } else {
            // record the access so the paged list loads around this position
            pagedList.lastLoad = pagedList.storage.leadingNullCount + position
            pagedList.loadAroundInternal(position)
            // Widens the accessed range so that it includes this position.
            pagedList.lowestIndexAccessed = Math.min(pagedList.lowestIndexAccessed, position)
            pagedList.highestIndexAccessed = Math.max(pagedList.highestIndexAccessed, position)
            pagedHelper.pagedList!!.get(position)
        }
    }
}
