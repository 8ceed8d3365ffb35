/*
 * Holds the views of the bookcase's all-books row, which can show a temporary "+n" count after
 * books are moved. The constructor looks up the row, the count layout and the count text, and when
 * the row exists it sends its clicks through a DispatchClickListener built with this holder and
 * code 4.
 */
package app.bookcase3;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.R;

import app.bitmap.DispatchClickListener;

/**
 *  顯示書櫃總筆數
 *  加入 移動一筆書的效果
 */
public final class AddCountViewHolder extends RecyclerView.ViewHolder
{
    public final FolderAdapter adapter;
    public final ConstraintLayout allBooksLayout;
    public final RelativeLayout countLayout;
    /**
     * MoveDoneRunnable sets this to "+" plus the number of moved details.
     */
    public final TextView addCountText;

    public AddCountViewHolder(FolderAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.allBooksLayout = this.itemView.findViewById(R.id.cl_bookcase_all);

        this.countLayout = this.itemView.findViewById(R.id.rl_bookcount_view);

        this.addCountText = this.itemView.findViewById(R.id.txt_add_count);

        if (this.allBooksLayout != null)
        {
            this.allBooksLayout.setOnClickListener(new DispatchClickListener(this, 4));
        }
    }
}
