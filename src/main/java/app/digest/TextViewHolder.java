/*
 * Holds one label TextView for a text row, which the constructor leaves null.
 */
package app.digest;

import android.view.View;
import android.widget.TextView;

public final class TextViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public TextView label;

    public TextViewHolder(View itemView) {
        super(itemView);
    }
}
