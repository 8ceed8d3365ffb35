/*
 * Holds the views of one list row so RecyclerView can reuse them; the constructor only passes the
 * row view up, so all five view fields stay null until the adapter assigns them.
 */
package com.caldenor.prisaria;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class BookItemViewHolder2 extends RecyclerView.ViewHolder {
    public ImageView badgeImage;
    public ImageView coverImage;
    public TextView titleText;
    public TextView subtitleText;
    public RelativeLayout itemLayout;

    public BookItemViewHolder2(View itemView) {
        super(itemView);
    }
}
