/*
 * Holds the add-folder row of a FolderAdapter list and wires its clickable layout to a
 * DispatchClickListener built with this holder and code 3, so a tap is reported through that
 * listener.
 */
package app.bookcase3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.R;

import app.bitmap.DispatchClickListener;

/**新增資料夾列
 *
 */
public final class AddFolderViewHolder extends RecyclerView.ViewHolder
{
    public final FolderAdapter adapter;

    public AddFolderViewHolder(FolderAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        ConstraintLayout mainLayout = this.itemView.findViewById(R.id.rlMainView);
        ConstraintLayout layout = this.itemView.findViewById(R.id.cl_addfolder);
        ImageView addIcon = this.itemView.findViewById(R.id.img_folder_add);
        TextView nameText = this.itemView.findViewById(R.id.txt_folder_name);
        // findViewById returns null when the inflated layout lacks this id, so the listener is
        // attached only when the row has it.
        if (layout != null)
        {
            layout.setOnClickListener(new DispatchClickListener(this, 3));
        }
    }
}
