package app.ui.holder

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.caldenor.prisaria.R
import app.cache.StoreCardHelper
import app.content.ContentStoreItemBestSellInfo
import app.content.SectionType
import java.util.ArrayList
import java.util.HashMap
import app.player.MediaCallback
import app.contentstore.callbacks.ContentStoreInvoker
import app.contentstore.callbacks.PurchaseHandler
import app.contentstore.callbacks.StoreItemListener
import bookdetail.ui.BookCardViewHolder
import bookdetail.ui.MediaCardViewHolder
import bookdetail.ui.SectionViewHolder
import app.work.BookCardHolderFactory
import reader.shared.LoadMoreHolderFactory
import app.reader.util.MediaCardHolderFactory

/**
 * recylerview adapter for bestsellers
 */
class BestSellAdapter(
    bestSellList:  ArrayList<Any>,
    val fragmentManager: FragmentManager,
    val showDetails: Boolean,
    val listener: StoreItemListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val storeUtils = StoreCardHelper(22, false)
    var purchaseHandler: PurchaseHandler? = null
    var contentStoreInvoker: ContentStoreInvoker? = null
    val pageNumbers = HashMap<String, String>()
    var extraCallback : MediaCallback? = null

    var items = ArrayList<Any>()
    /**
     * Drops ContentStoreItemBestSellInfo entries whose item is hidden. Every other element is kept
     * in order.
     */
    init {
        val cleanedUpBestSellList = arrayListOf<Any>()
        bestSellList.let {
            for (i in bestSellList) {
                if (i is ContentStoreItemBestSellInfo){
                    if (i.item.hidden.not()) {
                        cleanedUpBestSellList.add(i)
                    }
                } else {
                    cleanedUpBestSellList.add(i)
                }
            }
        }
        items = cleanedUpBestSellList
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 0 is a SectionType, 1 is media, and 3 is a book. 4 covers an empty list, a position out of
     * range, and any other element. onCreateViewHolder gives type 4, and any unknown type, a
     * load-more holder.
     */
    override fun getItemViewType(position: Int): Int {
        val list = items
        if (list.isEmpty()) {
            // loading
            return 4
        } else {
            // loading unless the item says otherwise
            var viewType = 4

            if (list.size > position && position >= 0) {
                if (list[position] is ContentStoreItemBestSellInfo) {
                    val item = list[position] as ContentStoreItemBestSellInfo
                    val mediaType = item.item.type
                    viewType = if (StoreCardHelper.isMedia(mediaType)) {
                        // media
                        1
                    } else {
                        // book
                        3
                    }
                }
            }

            if (list.size > position && position >= 0) {
                if (list[position] is SectionType) {
                    // section header
                    viewType = 0
                }
            }

            return viewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val list = items
        // An empty list binds nothing.
        if (list.size == 0) return

        val finalAllowDetails = showDetails
        val itemView = holder.itemView

        // The holder class follows the view type, so each cast below matches the element at this
        // position.
        when(holder) {
            is SectionViewHolder -> {
                val item = list[position] as SectionType
                val context = itemView.context
                val message = StoreCardHelper.getSectionTitle(context, item)
                holder.title.text = message
            }
            is BookCardViewHolder -> {
                val item = list[position] as ContentStoreItemBestSellInfo
                // A non-empty page number for the contentId is parsed with toInt. Otherwise -2 is
                // passed, the same as in StoreCardAdapter.
                if (pageNumbers.containsKey(item.item.contentId) && pageNumbers[item.item.contentId]!!.isNullOrEmpty().not()) {
                    holder.bind(
                        itemView.context,
                        finalAllowDetails,
                        item.item,
                        pageNumbers[item.item.contentId]!!.toInt(),
                        storeUtils,
                        purchaseHandler,
                        contentStoreInvoker
                    )
                } else {
                    holder.bind(
                        itemView.context,
                        finalAllowDetails,
                        item.item,
                        -2,
                        storeUtils,
                        purchaseHandler,
                        contentStoreInvoker
                    )
                }
            }
            is MediaCardViewHolder -> {
                val item = list[position] as ContentStoreItemBestSellInfo
                holder.bind(
                    itemView.context,
                    finalAllowDetails,
                    item.item,
                    storeUtils,
                    purchaseHandler,
                    contentStoreInvoker,
                    extraCallback
                )
            }
            else -> {/*NOOP*/}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(viewType) {
            0 -> {
                val v = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.section_card_item, parent, false)
                return SectionViewHolder(v)
            }
            3 -> {
                // Book and media holders get the listener here, where StoreCardAdapter passes a
                // lifecycle owner.
                return BookCardHolderFactory.create(parent, fragmentManager, listener)
            }
            1 -> {
                return MediaCardHolderFactory.create(parent, fragmentManager, listener)
            }
            else -> {
                // loading
                return LoadMoreHolderFactory.create(parent)
            }
        }
    }
}
