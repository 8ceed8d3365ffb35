/*
 * Supplies placeholder rows for a recommendation list: onCreateViewHolder inflates a loading
 * layout for type 0, and attaching or detaching such a row starts or stops the frame animations on
 * its container's children. getItemViewType returns 0 for every position, while getItemCount
 * reports 0 items.
 */
package app.ui.holder

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.caldenor.prisaria.R

class LoadingRecommendAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Returned for every position by getItemViewType and matched in onCreateViewHolder to pick the
     * loading layout.
     */
    val viewType = 0

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun getItemCount(): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0, this adapter's own viewType, inflates the loading layout. Every other type
        // inflates item_recommend.
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recommend_loading, parent, false)
            LayoutViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recommend, parent, false)
            BookItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BookItemViewHolder) {
            val obj: Any? = null
            Glide.with(holder.coverImage)
            // there is never an item to bind here
            obj!!
        }
    }

    /**
     * Only direct children of container are checked; a child animates only when its background is
     * an AnimationDrawable, with enter and exit fades set from the
     * recommend_lording_animation_duration integer resource.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is LayoutViewHolder) {
            val container = holder.container
            for (i in 0 until container.childCount) {
                val view = container.getChildAt(i)
                // start the loading animation on animated views
                if (view.background is AnimationDrawable) {
                    val duration = view.resources.getInteger(R.integer.recommend_lording_animation_duration)

                    val animationDrawable = view.background as AnimationDrawable
                    animationDrawable.setEnterFadeDuration(duration)
                    animationDrawable.setExitFadeDuration(duration)
                    animationDrawable.start()
                }
            }
        }
    }

    /**
     * Balances the start in onViewAttachedToWindow, so a scrolled-away or recycled placeholder
     * stops animating until it is attached again.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is LayoutViewHolder) {
            val container = holder.container
            for (i in 0 until container.childCount) {
                val view = container.getChildAt(i)
                // stop the loading animation
                if (view.background is AnimationDrawable) {
                    (view.background as AnimationDrawable).stop()
                }
            }
        }
    }
}
