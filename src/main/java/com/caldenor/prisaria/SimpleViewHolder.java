/*
 * Plain RecyclerView view holder that only wraps the given item view.
 */
package com.caldenor.prisaria;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {
   public SimpleViewHolder(View view) {
      super(view);
   }
}
