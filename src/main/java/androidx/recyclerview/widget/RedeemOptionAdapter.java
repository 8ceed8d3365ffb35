/*
 * Shows RedeemCodeItem entries as RecyclerView rows inflated from redeem_code_item. Each bind
 * fills the icon from the item's local cover drawable and the title from its category name. It
 * also sets the row's click listener, which passes that same name to the item's clickAction. The
 * adapter holds the caller's list itself rather than a copy, so later changes to that list show
 * only after the caller notifies the adapter.
 */
package androidx.recyclerview.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenor.prisaria.R;

import java.util.ArrayList;

import app.actions.RedeemCodeItem;

/**
 * The redeem options of RedeemCodeFragment: one row per item with its icon and title. A tap hands
 * the item's category name to its click action.
 */
public final class RedeemOptionAdapter extends RecyclerView.Adapter<RedeemOptionAdapter.ItemHolder> {
    public final ArrayList items;

    public RedeemOptionAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.redeem_code_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The list is raw, so every element must be a RedeemCodeItem, or this cast throws when the
        // row is bound.
        RedeemCodeItem item = (RedeemCodeItem) items.get(position);
        holder.icon.setImageResource(item.localCover);
        holder.title.setText(item.categoryName);
        // Rows are recycled, so the listener is replaced on each bind; the captured item ties a
        // tap to the item bound now, not the one the row first showed.
        holder.itemView.setOnClickListener(v -> item.clickAction.invoke(item.categoryName));
    }

    public static final class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        /**
         * Both views are looked up once per inflated row, so binding needs no lookups.
         */
        public ItemHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_redeem_icon);
            title = view.findViewById(R.id.tv_redeem_title);
        }
    }
}
