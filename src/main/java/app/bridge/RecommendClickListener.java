/*
 * Handles taps on a recommendation section through its RecommendViewHolder and picks the action by
 * mode. Mode 0 opens the full list, and mode 1 drops the current page of items and refreshes. Any
 * other mode does the same as mode 1 and also removes the section once its list is empty. Every
 * action does nothing while the holder has no fragment.
 */
package app.bridge;

import android.view.View;

public final class RecommendClickListener implements View.OnClickListener {
    public final RecommendViewHolder holder;
    public final int mode;

    public RecommendClickListener(RecommendViewHolder holder, int type) {
        this.mode = type;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch(mode) {
            default: {
                if (holder.fragment != null) {
                    holder.removeExtraItems();
                    holder.controller.notifyDataSetChanged();
                    // The whole section is removed only when no items remain, so a list that still
                    // has items stays in place.
                    if (holder.productList.items.size() <= 0){
                        holder.fragment.removeItem(holder.position, holder.productList);
                    }
                }
                break;
            }
            case 0: {
                if (holder.fragment != null) {
                    holder.fragment.openRecommendList(holder.productList);
                }
                break;
            }
            case 1: {
                if (holder.fragment != null) {
                    holder.removeExtraItems();
                    holder.controller.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
