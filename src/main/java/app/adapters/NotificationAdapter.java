/*
 * Binds push messages to notification rows and tracks a selection mode. Rows are created as
 * NotificationViewHolder, whose constructor attaches a debounced tap handler and a
 * NotificationLongClickListener; both share this adapter's selectedItems and selectionMode.
 * onBindViewHolder reads those two fields, so after either changes the rows must be rebound, as
 * the long-click listener does with notifyDataSetChanged.
 */
package app.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.DispatchingLambda;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import com.caldenor.prisaria.DispatchLambda;
import com.caldenor.library.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.billing.ItemDiffCallback;
import app.models.PushMessage;

public final class NotificationAdapter extends ListAdapter {
    /**
     * Holds ids from getMessageId() and is checked with contains(), so matching depends on the
     * ids' equals.
     */
    public final ArrayList selectedItems;
    public final DispatchingLambda clickListener;
    public final DispatchLambda longClickListener;
    public boolean selectionMode;
    /**
     * SimpleDateFormat keeps mutable state, and this one instance is used only on the binding
     * path.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

    public NotificationAdapter(DispatchingLambda itemClick, DispatchLambda itemLongClick) {
        super(new ItemDiffCallback(3));
        this.clickListener = itemClick;
        this.longClickListener = itemLongClick;
        this.selectedItems = new ArrayList();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {
        NotificationViewHolder holder = (NotificationViewHolder) holderBase;
        PushMessage message = (PushMessage) getItem(position);

        String title = message.origin;
        String body = message.payload;

        // Without a title the body is shown as the title instead
        if (title == null || title.length() == 0) {
            // For example, origin "" and payload "Sale" show "Sale" as the title and hide the
            // content line; when both are empty the title is "".
            title = (body != null && body.length() != 0) ? body : "";
            body = null;
        }

        holder.titleText.setText(title);
        // Flagged messages are drawn in grey (#999999) and all others in opaque black
        // (0xFF000000).
        holder.titleText.setTextColor(message.flagged ? Color.parseColor("#999999") : 0xFF000000);

        if (body != null && body.length() != 0) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(body);
        } else {
            holder.contentText.setVisibility(View.GONE);
        }

        // Date reads timestamp as milliseconds since the epoch, and the result is formatted in the
        // default time zone.
        String dateStr = this.dateFormat.format(new Date(message.timestamp));
        holder.dateText.setText(dateStr);

        try {
            String typeString = message.pushType;
            // A non-numeric pushType makes parseInt throw, and the catch then shows the notice
            // label; a null pushType keeps the notice label without throwing.
            Integer typeInt = typeString == null ? null : Integer.parseInt(typeString);

            int labelResId = R.string.pushLabel_notice;
            if (typeInt != null) {
                int val = typeInt;
                // Codes in none of these lists, for example 7 or 99, keep the notice label set
                // above.
                if (val == 0 || val == 2 || val == 3 || val == 4 || val == 6 || val == 9 || val == 10 || val == 12 || val == 20 || val == 21) {
                    labelResId = R.string.Product2;
                } else if (val == 1 || val == 14) {
                    labelResId = R.string.pushLabel_news;
                } else if (val == 5 || val == 11 || val == 13 || val == 17 || val == 18) {
                    labelResId = R.string.pushLabel_campaign;
                }
            }
            holder.stateText.setText(labelResId);
        } catch (Exception e) {
            holder.stateText.setText(R.string.pushLabel_notice);
        }

        holder.selectIcon.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        // The icon shows only in selection mode, and its selected state marks whether this
        // message's id is in selectedItems.
        holder.selectIcon.setSelected(selectedItems.contains(message.getMessageId()));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(com.caldenor.prisaria.R.layout.item_notifications_row, parent, false);
        return new NotificationViewHolder(this, view);
    }
}
