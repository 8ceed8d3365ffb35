/*
 * Binds a digest fragment's category list into a RecyclerView, reading rows straight from the
 * fragment's items list every time it counts or binds. onCreateViewHolder inflates either a header
 * layout into a TagZoneHolder or a category row into a TrendsHolder, and caches the child views on
 * the holder. onBindViewHolder then chooses its branch by the holder's class, not by position. Row
 * binding first sizes the cover zones from MainApp's cover dimensions, then fills the title, icon
 * and click handler from the CategoryListItem at that position. The fragment must be non-null,
 * with a context attached, whenever the RecyclerView calls in, since every path dereferences it
 * with !!.
 */
package app.digest2

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import account.ui.DigestCategoryCache

import app.util2.AppUtils

import com.example.pubushow.R
import com.caldenor.prisaria.ClickDispatcher
import com.caldenor.prisaria.MainApp
import com.caldenor.prisaria.fragment.allyoucanscroll.DigestCategoryListFragment

/**
 * Holds no list of its own: the item count and the item data come from fragment.items on each
 * call, so the RecyclerView only learns of changes to that list through the adapter's notify
 * methods.
 */
class CategoryListAdapter(private val fragment: DigestCategoryListFragment?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TYPE_HEADER = 1
    private val TYPE_ITEM = 2
    override fun getItemCount(): Int {
        return fragment!!.items.size
    }

    /**
     * A position counts as a header only from items.size + 1 upward; positions 0 through
     * items.size map to TYPE_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position >= fragment!!.items.size + 1) {
            TYPE_HEADER
        } else {
            TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Child views are looked up once here and stored on the holder, so binding never needs
        // findViewById.
        return if (viewType == TYPE_HEADER) {
            val view: View =
                android.view.LayoutInflater.from(parent.getContext()).inflate(com.caldenor.prisaria.R.layout.main_header, parent, false)
            val tagZoneHolder = TagZoneHolder(view)
            tagZoneHolder.tagScrollZone = view.findViewById(com.caldenor.prisaria.R.id.fakeViewPager)
            tagZoneHolder.tagLinearZone = view.findViewById(com.caldenor.prisaria.R.id.fakebar)
            tagZoneHolder
        } else {
            val view: View =
                android.view.LayoutInflater.from(parent.getContext()).inflate(com.caldenor.prisaria.R.layout.category_row, parent, false)
            val trendsHolder = TrendsHolder(view)
            trendsHolder.articleView = view
            trendsHolder.articleRelativeZone = view.findViewById(com.caldenor.prisaria.R.id.rl_shadow)
            trendsHolder.articleIconOne = view.findViewById(com.caldenor.prisaria.R.id.imgCateBook1)
            trendsHolder.articleIconTwo = view.findViewById(com.caldenor.prisaria.R.id.imgCateBook2)
            trendsHolder.articleTitleView = view.findViewById(com.caldenor.prisaria.R.id.txtCateTitle)
            trendsHolder.articleImageZone = view.findViewById(com.caldenor.prisaria.R.id.rlTouchZone)
            trendsHolder.articleIconThree = view.findViewById(com.caldenor.prisaria.R.id.imgAllClass)
            trendsHolder
        }
    }

    override fun onBindViewHolder(
        baseHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Header binding gives both header zones a height of 0 and stretches the scroll zone to
        // full width, so a header row takes up no vertical space.
        if (baseHolder is TagZoneHolder) {
            val maxScreenWidth: Int
            val margin = 20
            val realScreenWidth: Int
            val context = fragment!!.context!!
            if (context.resources
                    .configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
            ) {
                realScreenWidth = MainApp.instance.screenWidth
                maxScreenWidth = MainApp.dpToPx(margin)
            } else {
                realScreenWidth = MainApp.instance.screenHeight
                maxScreenWidth = MainApp.dpToPx(margin)
            }
            val columnView = MainApp.dpToPx(320)
            val colCount = (realScreenWidth - maxScreenWidth) / columnView
            val tagZoneHolder = baseHolder as TagZoneHolder
            val relativeLayout: View = tagZoneHolder.tagScrollZone
            relativeLayout.layoutParams.height = 0
            relativeLayout.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            val headLayout: View = tagZoneHolder.tagLinearZone
            headLayout.layoutParams.height = 0
        }

        // Every row gets the same geometry. The image and shadow zones take MainApp's cover size,
        // and the first icon becomes a square 72 dp wide, with a 4 dp right margin only when its
        // layout params are RelativeLayout ones.
        if (baseHolder is TrendsHolder) {
            val topMargin =
                AppUtils.dpToPx(fragment!!.context, 72f).toInt()
            val articleHeight = MainApp.instance.coverHeight
            val articleWidth = MainApp.instance.coverWidth
            val trendsHolder = baseHolder as TrendsHolder
            val articleImageZone: View = trendsHolder.articleImageZone
            articleImageZone.layoutParams.height = articleHeight
            articleImageZone.layoutParams.width = articleWidth
            val articleRelativeZone: View = trendsHolder.articleRelativeZone
            articleRelativeZone.layoutParams.width = articleWidth
            articleRelativeZone.layoutParams.height = articleHeight
            val articleIconOne: ImageView = trendsHolder.articleIconOne
            articleIconOne.layoutParams.width = topMargin
            articleIconOne.layoutParams.height = topMargin
            if (articleIconOne.layoutParams is RelativeLayout.LayoutParams) {
                val newLayoutParams = articleIconOne.layoutParams as RelativeLayout.LayoutParams
                newLayoutParams.rightMargin = AppUtils.dpToPx(fragment.context, 4f).toInt()
            }
            // Content and click handling are bound only for positions that fall inside
            // fragment.items.
            if (position >= 0 && position < fragment.items.size) {
                val item = fragment.items[position] as CategoryListItem
                val category = item.category
                val title = category.name
                trendsHolder.articleTitleView.text = title
                // Every visible field is reset before the icon lookup because holders are
                // recycled. Without this, a row whose category has no icon would keep the previous
                // row's image, or would show icons two and three.
                articleIconOne.visibility = View.VISIBLE
                articleIconOne.setImageResource(R.drawable.default_book)
                trendsHolder.articleIconTwo.visibility = View.GONE
                trendsHolder.articleIconThree.visibility = View.GONE
                DigestCategoryCache(fragment.context!!)
                // getInterestDrawable returning -1 means no drawable for this category id, and
                // then the default book image set above stays in place.
                val iconRes = DigestCategoryCache.getInterestDrawable(category.id)
                if (iconRes != -1) {
                    articleIconOne.setImageResource(iconRes)
                    articleIconOne.scaleType = ImageView.ScaleType.CENTER_CROP
                }
                // The white background is set again on every bind rather than only when the view
                // is created.
                articleImageZone.setBackgroundColor(
                    fragment.context!!.resources.getColor(
                        R.color.white
                    )
                )

                // A new ClickDispatcher is attached on every bind, carrying this row's holder and
                // item, so a recycled view never dispatches for the item it showed earlier.
                articleImageZone.setOnClickListener(
                    ClickDispatcher(
                        fragment,
                        baseHolder,
                        item,
                        8
                    )
                )
            }
        }
    }

}
