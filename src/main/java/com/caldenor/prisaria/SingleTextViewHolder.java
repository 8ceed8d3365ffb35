/*
 * Holds the single text view of a list row; the constructor does not set it, so it stays null
 * until the adapter assigns it.
 */
package com.caldenor.prisaria;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SingleTextViewHolder extends RecyclerView.ViewHolder {
    public TextView textView;

    public SingleTextViewHolder(View itemView) {
        super(itemView);
    }
}
