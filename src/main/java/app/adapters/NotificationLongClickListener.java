/*
 * Long-press handler for notification rows that switches the shared NotificationAdapter into
 * selection mode. When selection mode is already on it returns false and leaves the event
 * unconsumed; otherwise it starts the mode and returns true.
 */
package app.adapters;

import android.view.View;

import java.util.ArrayList;

import app.models.PushMessage;

public final class NotificationLongClickListener implements View.OnLongClickListener {
    public final NotificationAdapter adapter;
    public final NotificationViewHolder holder;

    public NotificationLongClickListener(NotificationAdapter notificationAdapter, NotificationViewHolder notificationViewHolder) {
        this.adapter = notificationAdapter;
        this.holder = notificationViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        NotificationAdapter notificationAdapter = this.adapter;
        NotificationViewHolder notificationViewHolder = this.holder;
        if (notificationAdapter.selectionMode) {
            return false;
        }
        // Enter selection mode with the long-pressed message as the only selection
        notificationAdapter.selectionMode = true;
        ArrayList arrayList = notificationAdapter.selectedItems;
        arrayList.clear();
        // The message comes from the adapter's current list at the holder's binding position, so
        // the selection follows the data rather than the view.
        PushMessage message = (PushMessage) notificationAdapter.getCurrentList().get(notificationViewHolder.getBindingAdapterPosition());
        arrayList.add(message.getMessageId());
        // A full rebind is needed because every row's select icon visibility depends on
        // selectionMode, not just this row's.
        notificationAdapter.notifyDataSetChanged();
        // The callback runs after the state change, so it sees selection mode on with exactly one
        // selected id.
        notificationAdapter.longClickListener.invoke();
        return true;
    }
}
