/*
 * ViewHolder that only carries references to a category row's views.
 */
package app.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class CategoryItemViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;
    public ImageView coverImage;
    public ImageView badgeImage;
    public TextView titleText;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public ImageView shareIcon;
    public ImageView moreIcon;
    public ImageView shadowLeft;
    public ImageView shadowMiddle;
    public ImageView shadowRight;

    /**
     * The constructor assigns no fields; whoever creates the holder must set them before they are
     * read, or they stay null.
     */
    public CategoryItemViewHolder(View view) {
    	super(view);
        
    }
}
