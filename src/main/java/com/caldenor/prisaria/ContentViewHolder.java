/*
 * A RecyclerView row holder that keeps only the row view. The constructor assigns none of the ten
 * view fields, so they stay null until the binding code sets them.
 */
package com.caldenor.prisaria;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ContentViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;

    public TextView authorView;

    public ImageView coverView;

    public TextView subtitleView;

    public ImageView iconView;

    public TextView priceView;

    public TextView badgeView;

    public ConstraintLayout rootLayout;

    public ConstraintLayout infoLayout;

    public ConstraintLayout actionLayout;


    public ContentViewHolder(View view) {
        super(view);
    }
}
