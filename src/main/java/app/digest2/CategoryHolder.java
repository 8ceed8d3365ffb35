/*
 * Keeps the four views of one category cell; the fields stay null until
 * CategoryAdapter.onCreateViewHolder assigns them after construction.
 */
package app.digest2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.view.RoundAngleImageView;

public final class CategoryHolder extends RecyclerView.ViewHolder {

    public ImageView chooseIcon;
    public TextView categoryName;
    public RoundAngleImageView coverImage;
    public RoundAngleImageView maskImage;

    public CategoryHolder(View view) {
        super(view);
    }
}
