/*
 * Handles a long press on a folder row. It shows the host's edit bar, and unless selection mode is
 * already on, it toggles that folder in the folder manager, enters selection mode and redraws the
 * whole list. It returns false, so the press is not consumed.
 */
package app.bookcase3;

import android.view.View;

import app.bookcase.model.BookcaseFolder;
import app.bookdetail.ui.FolderManager;

public final class FolderLongClickListener implements View.OnLongClickListener
{
    public final FolderViewHolder2 holder;

    public FolderLongClickListener
            (FolderViewHolder2 holder)
    {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        // The row index is read from the container's tag, which must hold it as text; a missing
        // tag throws NullPointerException and non-numeric text throws NumberFormatException.
        int position = Integer.parseInt(this.holder.container.getTag().toString());
        FolderAdapter adapter = this.holder.adapter;
        adapter.host.editBar.setVisibility(View.VISIBLE);
        if(!adapter.host.selectMode) {
            FolderManager.getInstance().toggleItem((BookcaseFolder) adapter.folders.get(position));
            adapter.host.enterSelectMode();
            adapter.notifyDataSetChanged();
        }
        return false;
    }
}
