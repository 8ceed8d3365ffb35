/*
 * RecyclerView row holder; the constructor leaves titleView null for callers to assign.
 */
package app.digest;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleViewHolder5 extends RecyclerView.ViewHolder
{

    public TextView titleView;

    public TitleViewHolder5(View itemView)
    {
        super(itemView);
    }
}
