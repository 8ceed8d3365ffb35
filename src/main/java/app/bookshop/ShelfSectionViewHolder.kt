/*
 * Holds one home-screen shelf section: a title, an optional timestamp subtitle, navigation or
 * subscribe buttons, a bottom divider and an inner horizontal list. The bind method stores the
 * section type and items first, because every update step and the inner list read them. The fields
 * secondaryItems, category and extraItems are not set by bind, so callers assign them beforehand.
 * The setupRecyclerView step then hands them, with the items, to a new HomeItemAdapter. A recycled
 * holder keeps its old values, so they carry into the next bind unless reassigned.
 */
package app.bookshop

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.pubushow.R
import app.danmaku.ui.GridSpacingItemDecoration
import app.bookcase.model.DeviceUtils
import app.digest2.ClickHandler
import app.recommend.ListState
import display.DisplayUtils
import app.digest.ItemType
import app.support.PermissionChecker
import app.support.SpacingItemDecoration
import app.util2.AppUtils
import java.util.concurrent.Executors

class ShelfSectionViewHolder(v:View, val context: Context, val activity: FragmentActivity):
    RecyclerView.ViewHolder(v) {
    var items: ArrayList<Any>? = null
    var secondaryItems: ArrayList<Any>? = null
    var category: ListState? = null
    var extraItems: ArrayList<Any>? = null
    /**
     * Stays ITEM_BOOK until the first bind sets the real type.
     */
    var itemType: ItemType = ItemType.ITEM_BOOK
    val recyclerView:RecyclerView
    val titleView:TextView
    val bottomLine:View
    val subTitleView:TextView
    val subscribeButton:Button
    val navigationButton:Button
    val nextPageLayout:ConstraintLayout
    /**
     * One handler serves both buttons; whichever button it is attached to also gets the section's
     * itemType as its tag.
     */
    val buttonClickListener = ClickHandler(7, this, this.context)

    init{
        // The view IDs come from several R classes, and all must exist in the inflated layout or
        // the non-null fields fail on assignment.
        nextPageLayout = v.findViewById<ConstraintLayout>(com.caldenor.prisaria.R.id.cl_next_page)
        navigationButton = v.findViewById<Button>(com.caldenor.prisaria.R.id.btn_navigation)
        subscribeButton = v.findViewById<Button>(com.caldenor.prisaria.R.id.btn_subscription)
        recyclerView = v.findViewById<RecyclerView>(com.caldenor.prisaria.R.id.rv_main)
        subTitleView = v.findViewById<TextView>(R.id.tv_sub_title)
        titleView = v.findViewById<TextView>(com.caldenor.prisaria.R.id.tv_title)
        bottomLine = v.findViewById<View>(com.caldenor.library.R.id.v_bottom_line)
    }

    /**
     * The hideBottomLine flag only switches the divider between VISIBLE and INVISIBLE, so its
     * space stays reserved either way.
     */
    fun bind(itemType: ItemType, data: ArrayList<Any>, hideBottomLine: Boolean){
        this.itemType = itemType
        this.items = data
        updateTitle()
        updateSubTitle()
        updateButtons()
        updateBottomLineMargin(hideBottomLine)
        setupRecyclerView()
    }

    fun setupRecyclerView(){
        // The side padding is 45dp on large screens and 15dp otherwise, the same values the bottom
        // line uses as margins, so the list and the divider line up.
        val horizontalPadding = (if(AppUtils.isLargeScreen(DeviceUtils.context)) AppUtils.dpToPx(DeviceUtils.context, 45f) else AppUtils.dpToPx(DeviceUtils.context, 15f)).toInt()
        recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        // Types not matched here keep whatever layout manager this recycled holder had before.
        when(itemType){
            ItemType.ITEM_READING,ItemType.ITEM_BOOK,ItemType.ITEM_MAGAZINE,ItemType.ITEM_MEDIA,ItemType.ITEM_ESLITE,ItemType.ITEM_TOPIC,ItemType.ITEM_BUFFET -> {
                recyclerView.layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
                // Holders are reused, so a decoration is only added when none exists; otherwise
                // every rebind would stack more spacing.
                if(recyclerView.itemDecorationCount == 0) {
                    recyclerView.addItemDecoration(SpacingItemDecoration(16))
                }
            }
            ItemType.ITEM_ALL_YOU_CAN_SCROLL ->{
                // In a HORIZONTAL GridLayoutManager the span count is the number of rows, so this
                // grid scrolls sideways in 3 rows on large screens and 2 otherwise.
                val rowCount = if(AppUtils.isLargeScreen(this.context)) 3 else 2
                recyclerView.layoutManager = GridLayoutManager(this.context, rowCount, GridLayoutManager.HORIZONTAL, false)
                if(recyclerView.itemDecorationCount == 0){
                    // The spacing is scaled by screen density; at density 2.0 this gives 24px
                    // horizontally and 32px vertically.
                    val horizontalSpacing = DisplayUtils.getDensity(DeviceUtils.context) * 12
                    val verticalSpacing = DisplayUtils.getDensity(DeviceUtils.context) * 16
                    recyclerView.addItemDecoration(GridSpacingItemDecoration(rowCount,horizontalSpacing,verticalSpacing))
                }
            }
            ItemType.ITEM_SMART_RECOMMEND -> {
                // Same sideways grid with 4 or 3 rows. Large screens use 24x and 16x density
                // spacing, other screens 16x and 12x, so density 3.0 on a phone gives 48px and
                // 36px.
                val rowCount = if(AppUtils.isLargeScreen(this.context)) 4 else 3
                recyclerView.layoutManager = GridLayoutManager(this.context, rowCount, GridLayoutManager.HORIZONTAL, false)
                if(recyclerView.itemDecorationCount == 0){
                    val horizontalSpacing = if(AppUtils.isLargeScreen(this.context)) DisplayUtils.getDensity(DeviceUtils.context) * 24
                    else DisplayUtils.getDensity(DeviceUtils.context) * 16
                    val  verticalSpacing = if(AppUtils.isLargeScreen(this.context)) DisplayUtils.getDensity(DeviceUtils.context) * 16
                    else DisplayUtils.getDensity(DeviceUtils.context) * 12
                    recyclerView.addItemDecoration(GridSpacingItemDecoration(rowCount,horizontalSpacing,verticalSpacing))
                }
            }
            else -> {}
        }
        // A new adapter is built on every bind, so the inner list always reflects the current
        // items and extras.
        recyclerView.adapter = HomeItemAdapter(this.activity,this.context,itemType,items,this.secondaryItems,this.category,this.extraItems)
    }

    fun updateTitle(){
        // Types not listed leave the title empty. The topic title is the category's query, or
        // empty when category is null.
        var title = ""
        when(this.itemType){
            ItemType.ITEM_BOOK -> title = this.context.resources.getString(com.caldenor.library.R.string.CatBooks)
            ItemType.ITEM_MAGAZINE -> title = this.context.resources.getString(com.caldenor.library.R.string.CatMagazines)
            ItemType.ITEM_MEDIA -> title = this.context.resources.getString(com.caldenor.library.R.string.CatMedia)
            ItemType.ITEM_ALL_YOU_CAN_SCROLL -> title = this.context.resources.getString(com.caldenor.library.R.string.AllYouCanScroll)
            ItemType.ITEM_ESLITE -> title = this.context.resources.getString(com.caldenor.library.R.string.PubuFeatured)
            ItemType.ITEM_TOPIC -> title = this.category?.query ?: ""
            ItemType.ITEM_READING -> title = this.context.resources.getString(com.caldenor.library.R.string.DrawerCurrentlyReading)
            ItemType.ITEM_SMART_RECOMMEND -> title = this.context.resources.getString(com.caldenor.library.R.string.SmartRecommend_tabName)
            else -> {}
        }
        titleView.text = title
        // TextView.setTextSize(float) uses sp, so the reading section uses 13sp and the others use
        // 20sp.
        if(this.itemType == ItemType.ITEM_READING){
            titleView.setTextSize(13f)
        }else{
            titleView.setTextSize(20f)
        }
    }

    fun updateSubTitle(){
        // The subtitle is only shown for the two types below. It is never reset here, so GONE for
        // the other types also hides a date left over from an earlier bind.
        when(this.itemType){
            ItemType.ITEM_BOOK,ItemType.ITEM_MEDIA,ItemType.ITEM_TOPIC,ItemType.ITEM_MAGAZINE,ItemType.ITEM_READING,ItemType.ITEM_SMART_RECOMMEND -> {
                this.subTitleView.visibility = View.GONE
            }
            ItemType.ITEM_ESLITE,ItemType.ITEM_ALL_YOU_CAN_SCROLL ->{
                // The timestamp is read on a background thread and posted back through
                // runOnUiThread, which requires the context to be an Activity.
                val executor = Executors.newSingleThreadExecutor()
                val task = Runnable {
                    run {
                        val date = app.util3.DateUtils.getCurrentTimeStamp("yyyy-MM-dd HH:mm:ss.SSS")
                        (this.context as Activity).runOnUiThread{
                            // By the time this runs the holder may have been rebound to another
                            // section type, so the date is dropped unless the type still calls for
                            // it.
                            if(this.itemType != ItemType.ITEM_ESLITE && this.itemType != ItemType.ITEM_ALL_YOU_CAN_SCROLL) return@runOnUiThread
                            this.subTitleView.text = date
                            this.subTitleView.visibility = View.VISIBLE
                        }
                    }
                }
                executor.execute(task)
                // Calling shutdown after execute lets the single task finish and frees the thread
                // afterwards.
                executor.shutdown()
            }
            else -> {}

        }
    }

    fun updateButtons(){
        when(this.itemType){
            // These sections show the next-page layout with a navigation button tagged with the
            // section type.
            ItemType.ITEM_BOOK,ItemType.ITEM_MEDIA,ItemType.ITEM_TOPIC,ItemType.ITEM_MAGAZINE -> {
                this.nextPageLayout.visibility = View.VISIBLE
                this.navigationButton.setOnClickListener(this.buttonClickListener)
                this.navigationButton.tag = this.itemType
                this.subscribeButton.visibility = View.INVISIBLE
            }
            ItemType.ITEM_SMART_RECOMMEND,ItemType.ITEM_READING -> {
                // INVISIBLE rather than GONE keeps the button row's space, so section heights stay
                // consistent.
                this.nextPageLayout.visibility = View.INVISIBLE
                this.subscribeButton.visibility = View.INVISIBLE
            }
            ItemType.ITEM_ESLITE,ItemType.ITEM_ALL_YOU_CAN_SCROLL ->{
                // When the channel check passes, these sections behave like the book sections.
                // Otherwise the next-page layout is hidden and a subscribe button with the same
                // handler and tag is shown instead.
                if(PermissionChecker.isChannelValid("1")){
                    this.nextPageLayout.visibility = View.VISIBLE
                    this.navigationButton.setOnClickListener(this.buttonClickListener)
                    this.navigationButton.tag = this.itemType
                    this.subscribeButton.visibility = View.INVISIBLE
                }else{
                    this.nextPageLayout.visibility = View.INVISIBLE
                    this.subscribeButton.visibility = View.VISIBLE
                    this.subscribeButton.setText(R.string.subscribe)
                    this.subscribeButton.setOnClickListener(this.buttonClickListener)
                    this.subscribeButton.tag = this.itemType
                }
            }
            else -> {}
        }
    }

    fun updateBottomLineMargin(hide:Boolean){
        if(hide){
            this.bottomLine.visibility = View.INVISIBLE
        }else{
            this.bottomLine.visibility = View.VISIBLE
        }
        // Both branches produce the same margin: 45dp on large screens and 15dp otherwise,
        // matching the list padding.
        val sideMargin : Float = when(this.itemType){
            ItemType.ITEM_ESLITE -> {
                if (AppUtils.isLargeScreen(DeviceUtils.context)) AppUtils.dpToPx(
                    DeviceUtils.context,
                    45f
                )
                else AppUtils.dpToPx(DeviceUtils.context, 15f)
            }
            else -> {
                if (AppUtils.isLargeScreen(DeviceUtils.context)) AppUtils.dpToPx(
                    DeviceUtils.context,
                    45f
                )
                else AppUtils.dpToPx(DeviceUtils.context, 15f)
            }

        }
        // The cast needs the divider's parent to supply MarginLayoutParams. Assigning the params
        // back makes the view request a new layout with the margins.
        val marginParams = this.bottomLine.layoutParams as ViewGroup.MarginLayoutParams
        marginParams.setMargins(sideMargin.toInt(),0,sideMargin.toInt(),0)
        this.bottomLine.layoutParams = marginParams
    }
}
