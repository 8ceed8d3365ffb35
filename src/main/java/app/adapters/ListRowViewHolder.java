/*
 * Generic row holder whose public view fields are never assigned by the constructor. Whoever
 * creates it must look up and set each field it uses, or that field stays null.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ListRowViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout containerLayout;
    public ImageView iconImage;
    public TextView titleText;
    public TextView subtitleText;
    public TextView bodyText;
    public TextView timeText;
    public TextView badgeText;
    public TextView priceText;
    public TextView labelText;
    public LinearLayout actionLayout;
    public RelativeLayout expandLayout;

    /**
     * Only hands the view to RecyclerView.ViewHolder, with no lookups, so every field starts null.
     */
    public ListRowViewHolder(View view) {
        super(view);
    }
}
