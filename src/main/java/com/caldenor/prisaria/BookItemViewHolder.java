/*
 * RecyclerView view holder whose four view fields start null, because the constructor doesn't look
 * them up; whoever creates it must assign them before binding.
 */
package com.caldenor.prisaria;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class BookItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public TextView detailText;
    public TextView subtitleText;
    public ImageView thumbnail;
    public TextView titleText;

    public BookItemViewHolder(View view) {
        super(view);
    }
}
