/*
 * RecyclerView holder with container and store-view fields. The constructor sets neither, so both
 * stay null until they are assigned from outside.
 */
package com.caldenor.prisaria;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.view.OwnPTStoreView;

public final class StoreViewHolder extends RecyclerView.ViewHolder {
  public FrameLayout container;
  public OwnPTStoreView storeView;

  public StoreViewHolder(View itemView) {
    super(itemView);
  }
}
