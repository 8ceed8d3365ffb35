/*
 * Plain RecyclerView holder for three text views and a cover image; the constructor only passes
 * the item view up, so all four fields start null until assigned.
 */
package com.caldenor.prisaria;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleViewHolder2 extends RecyclerView.ViewHolder {
    public TextView primaryText;
    public TextView secondaryText;
    public TextView tertiaryText;
    public ImageView coverImage;

    public SimpleViewHolder2(View itemView) {
        super(itemView);
    }
}
