/*
 * Holder exposing a mutable label field, which the constructor does not assign.
 */
package app.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder {

    public TextView label;

    public TextViewHolder(View itemView) {
        super(itemView);
    }

}
