/*
 * Shows a best-seller list in a RecyclerView, with physical books filtered out once, at
 * construction, into items. getItemViewType maps each element to a numeric type (0 section header,
 * 1 media item, 3 book, 4 loading), onCreateViewHolder builds the holder for that type, and
 * onBindViewHolder fills it by casting the element back to its class. Book and media rows receive
 * the purchaseHandler, contentStoreInvoker and extraCallback held by the adapter when they are
 * bound, so rows bound before these are set receive null. Book rows also read a page number from
 * pageNumbers by productId.
 */
package app.ui.holder

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.caldenor.prisaria.R
import app.cache.AppHolder
import app.content.ContentStoreItemBestSellInfo
import app.content.ContentStoreSectionType
import java.util.ArrayList
import java.util.HashMap
import app.player.ContentListActionLambda
import app.contentstore.callbacks.ContentStoreInvoker
import app.contentstore.callbacks.PurchaseHandler
import app.contentstore.callbacks.PopularResultHandler
import bookdetail.ui.BookDetailHolder
import bookdetail.ui.ProductDetailHolder
import bookdetail.ui.SectionTitleHolder
import reader.shared.ReaderUtils

/**
 * recylerview adapter for bestsellers
 */
class BestSellAdapter(
    bestSellList:  ArrayList<Any>,
    val fragmentManager: FragmentManager,
    val showDetails: Boolean,
    val listener: PopularResultHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * One instance shared by every book and media row; each bound holder gets this same object.
     */
    val storeUtils = AppHolder(22, false)
    var purchaseHandler: PurchaseHandler? = null
    var contentStoreInvoker: ContentStoreInvoker? = null
    /**
     * Keyed by productId; a non-empty value must be a whole number, since onBindViewHolder parses
     * it with toInt.
     */
    val pageNumbers = HashMap<String, String>()
    var extraCallback : ContentListActionLambda? = null

    /**
     * Holds the filtered list; getItemCount, getItemViewType and onBindViewHolder read this, not
     * the constructor argument.
     */
    var items = ArrayList<Any>()
    /**
     * Drops ContentStoreItemBestSellInfo entries whose item is a physical book. Every other element
     * is kept in order.
     */
    init {
        val cleanedUpBestSellList = arrayListOf<Any>()
        bestSellList.let {
            for (i in bestSellList) {
                if (i is ContentStoreItemBestSellInfo){
                    if (i.itemInfo.isPhysicalBook.not()) {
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
     * Positions outside the list, and elements that are neither ContentStoreItemBestSellInfo nor
     * ContentStoreSectionType, stay type 4 and get the load-more holder. For example, a bestseller
     * whose itemInfo.type passes AppHolder.isMediaType gives 1, and any other bestseller gives 3.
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
                    val mediaType = item.itemInfo.type
                    viewType = if (AppHolder.isMediaType(mediaType)) {
                        // media
                        1
                    } else {
                        // book
                        3
                    }
                }
            }

            // Runs after the bestseller check, so a ContentStoreSectionType ends as 0 whatever was
            // set above.
            if (list.size > position && position >= 0) {
                if (list[position] is ContentStoreSectionType) {
                    // section header
                    viewType = 0
                }
            }

            return viewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val list = items
        if (list.size == 0) return

        val finalAllowDetails = showDetails
        val itemView = holder.itemView

        // Each cast below relies on the holder having been created from this element's own view
        // type, so the element class matches the holder class.
        when(holder) {
            is SectionTitleHolder -> {
                val item = list[position] as ContentStoreSectionType
                val context = itemView.context
                val message = AppHolder.getCategoryName(context, item)
                holder.sectionTitle.text = message
            }
            is BookDetailHolder -> {
                val item = list[position] as ContentStoreItemBestSellInfo
                // A non-empty page number for the productId is parsed with toInt. Otherwise -2 is
                // passed, the same as in StoreCardAdapter.
                if (pageNumbers.containsKey(item.itemInfo.productId) && pageNumbers[item.itemInfo.productId]!!.isNullOrEmpty().not()) {
                    // Example: pageNumbers[id] = "12" passes 12; a missing key or "" passes -2.
                    holder.updateView(
                        itemView.context,
                        finalAllowDetails,
                        item.itemInfo,
                        pageNumbers[item.itemInfo.productId]!!.toInt(),
                        storeUtils,
                        purchaseHandler,
                        contentStoreInvoker
                    )
                } else {
                    holder.updateView(
                        itemView.context,
                        finalAllowDetails,
                        item.itemInfo,
                        -2,
                        storeUtils,
                        purchaseHandler,
                        contentStoreInvoker
                    )
                }
            }
            is ProductDetailHolder -> {
                val item = list[position] as ContentStoreItemBestSellInfo
                // Media rows get no page number but do get extraCallback, which book rows do not.
                holder.bindProduct(
                    itemView.context,
                    finalAllowDetails,
                    item.itemInfo,
                    storeUtils,
                    purchaseHandler,
                    contentStoreInvoker,
                    extraCallback
                )
            }
            else -> {/*NOOP*/}
        }
    }

    /**
     * viewType is a value returned by getItemViewType; 4 and any unknown value fall to the
     * load-more holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(viewType) {
            0 -> {
                // Inflated without attaching to parent, since RecyclerView attaches holder views
                // itself.
                val v = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.section_card_item, parent, false)
                return SectionTitleHolder(v)
            }
            3 -> {
                return BookDetailHolder.create(parent, fragmentManager, listener)
            }
            1 -> {
                return ProductDetailHolder.create(parent, fragmentManager, listener)
            }
            else -> {
                // loading
                return ReaderUtils.createLoadMoreViewHolder(parent)
            }
        }
    }
}
