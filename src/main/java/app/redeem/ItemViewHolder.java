/*
 * Holds one redeem row's icon, title, content and button; the fields start null and RecyclerView
 * adapter's onCreateViewHolder fills them after construction.
 */
package app.redeem;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public Button redeemButton;
    public ImageView iconView;
    public TextView titleView;
    public TextView contentView;

    public ItemViewHolder(View view) {
        super(view);
    }
}
