/*
 * Looks up the views of one folder tile for FolderAdapter, hides the status label, and wires click
 * and, in some modes, long-click handling on the tile container.
 */
package app.bookcase3;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.R;

import app.bitmap.DispatchClickListener;

public final class FolderViewHolder2 extends RecyclerView.ViewHolder {
    public final FolderAdapter adapter;
    public final ConstraintLayout container;
    public final ImageView selectImage;
    public final RelativeLayout countLayout;
    public final TextView addCountText;
    public final TextView folderNameText;
    public final ImageView editImage;

    public FolderViewHolder2(FolderAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.container = view.findViewById( R.id.cl_bookcase_folder);
        this.selectImage = view.findViewById(R.id.img_select_folder);
        this.countLayout = view.findViewById(R.id.rl_bookcount_view);
        this.addCountText = view.findViewById(R.id.txt_add_count);
        this.folderNameText = view.findViewById(R.id.txt_folder_name);
        // Unlike the container, tvStatus is not null-checked, so the layout must contain it.
        view.findViewById( R.id.tvStatus).setVisibility(View.GONE);
        this.editImage = view.findViewById( R.id.img_edit_folder);
        // Clicks go through dispatcher code 5, only when the container exists.
        if (this.container != null) {
            this.container.setOnClickListener( new DispatchClickListener(this, 5) );
        }

        // The mode is read once, when the holder is created; a holder built outside edit and
        // select mode gets no long-click listener later.
        if (adapter.host.editMode || adapter.host.selectMode) {
            if (this.container != null) {
                this.container.setOnLongClickListener( new FolderLongClickListener(this) );
            }
        }

    }

}
