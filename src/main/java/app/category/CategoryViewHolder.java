/*
 * ViewHolder for a category row that holds only its item layout, which the constructor does not
 * set.
 */
package app.category;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout itemLayout;

    public CategoryViewHolder(View view) {
        super(view);
    }
}
