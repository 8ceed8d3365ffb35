/*
 * RecyclerView adapter for the folder grid of a BookcaseFolderFragment, which owns the folder
 * list, the edit and select modes and the executor. Each tile's BookcaseFolder type becomes the
 * view type and picks one of three layouts and holders. Only folder tiles are bound: selection
 * marker from FolderManager, edit marker, display name, position tag and an optional highlight.
 * submitFolderTask shows a loading dialog, then hands a folder job to the host's executor.
 */
package app.bookcase3;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.consts.BookcaseFolderType;
import com.caldenor.library.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import app.bookcase.model.BookcaseFolder;
import app.bookdetail.ui.FolderManager;
import app.util.MultiRoleHolder;

public final class FolderAdapter extends RecyclerView.Adapter {
    public final BookcaseFolderFragment host;
    /**
     * Raw list of BookcaseFolder; refresh replaces it wholesale with the host's list.
     */
    public ArrayList folders = new ArrayList();
    /**
     * Final and set to the empty string, so the highlight in onBindViewHolder fires only for a
     * folder whose path is empty.
     */
    public final String highlightedName;
    public final android.os.Handler handler;
    public final androidx.media.j_2 refreshTask;

    public FolderAdapter(BookcaseFolderFragment host, ArrayList folders) {
        super();
        this.host = host;
        this.highlightedName = "";
        this.handler = new android.os.Handler();
        this.refreshTask = new androidx.media.j_2( this, 19 );
        this.folders = folders;
    }

    /**
     * Rebuilds the tiles from the host, whose edit and select modes decide which fixed tiles show.
     */
    public final void refresh() {
        this.folders = this.host.buildFolderList();
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.folders.size();
    }

    @Override
    public final int getItemViewType(int index) {
        // Each of the three known types maps to its own ordinal; any other type maps to 0, which
        // onCreateViewHolder then compares against the same three ordinals.
        return  ((BookcaseFolder) this.folders.get( index ) ).type == BookcaseFolderType.FOLDER
        ? BookcaseFolderType.FOLDER.ordinal() :
        ( ( BookcaseFolder) this.folders.get( index ) ).type == BookcaseFolderType.BOOKCASE
        ? BookcaseFolderType.BOOKCASE.ordinal() :
        ( (BookcaseFolder) this.folders.get( index ) ).type == BookcaseFolderType.ADD_NEW_FOLDER
        ? BookcaseFolderType.ADD_NEW_FOLDER.ordinal() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        // Guards against a position past the end, e.g. index 5 when the list now holds 5 tiles.
        if( index >= this.folders.size() ) {
            return;
        }
        // Only folder tiles are bound; bookcase and add-folder tiles keep whatever their holders
        // set up.
        if (( (BookcaseFolder) this.folders.get( index ) ).type == BookcaseFolderType.FOLDER) {
            FolderViewHolder2 viewHolder  = (FolderViewHolder2) holder;
            BookcaseFolderFragment host = this.host;
            boolean selected = false;
            if (host.selectMode) {
                viewHolder.selectImage.setVisibility(View.VISIBLE);
                FolderManager manager = FolderManager.getInstance();
                BookcaseFolder folder = (BookcaseFolder) this.folders.get(index);
                selected = false;
                // A folder counts as selected when any FolderManager item has the same path; e.g.
                // items /a and /b with folder /b stop at counter 1. A null path on a manager item
                // throws here.
                for (int counter = 0; counter < manager.items.size(); counter++) {
                    String path = ((BookcaseFolder) manager.items.get(counter)).path;
                    if (path.equals(folder.path)) {
                        selected = true;
                        break;
                    }
                }
                viewHolder.selectImage.setSelected(selected);
            } else {
                viewHolder.selectImage.setVisibility(View.GONE);
            }

            // The edit image may be missing from the layout, so it is only shown or hidden when
            // found; 0 is View.VISIBLE.
            if (viewHolder.editImage != null) {
                if ( this.host.editMode) {
                    viewHolder.editImage.setVisibility( 0);
                } else {
                    viewHolder.editImage.setVisibility(View.GONE);
                }
            }

            String name = database.LocalDatabase.getDisplayName(((BookcaseFolder) this.folders.get( index) ).path );
            viewHolder.folderNameText.setText( name );
            // The position is stored as a string tag, e.g. "3" for index 3.
            viewHolder.container.setTag( String.valueOf( index) );
            viewHolder. container.setVisibility( View.VISIBLE);
            String path = ((BookcaseFolder) this.folders.get(index)).path;
            if ( this.highlightedName.equals( path)) {
                // The highlight shows the count layout with "+0" at 24 sp and fades it in with the
                // alpha_in animation.
                viewHolder.countLayout.setVisibility( 0 );
                viewHolder.addCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                viewHolder.addCountText.setText( "+" + 0 );
                Animation a2 = AnimationUtils.loadAnimation( this.host.context, com.example.pubushow.R.anim.alpha_in);
                viewHolder.countLayout.setAnimation( a2 );
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == BookcaseFolderType.BOOKCASE.ordinal()) {
            // Inflated with a null parent, so the root's XML layout params are dropped and
            // RecyclerView supplies defaults.
            View view = android.view.LayoutInflater.from(parent.getContext()).inflate(com.caldenor.prisaria.R.layout.folder_content_view, null, false);
            return new AddCountViewHolder(this, view);
        } else if (viewType == BookcaseFolderType.ADD_NEW_FOLDER.ordinal()) {
            View view = android.view.LayoutInflater.from(parent.getContext()).inflate(com.caldenor.prisaria.R.layout.add_new_folder_view, null, false);
            return new AddFolderViewHolder(this, view);
        } else if (viewType == BookcaseFolderType.FOLDER.ordinal()) {
            View view = android.view.LayoutInflater.from(parent.getContext()).inflate(com.caldenor.prisaria.R.layout.bookcase_folderview, null, false);
            return new FolderViewHolder2(this, view);
        }
        // Any other view type gives no holder.
        return null;
    }


    /**
     * Shows a loading dialog and runs the folder task on the host's executor.
     *
     * @param folderAdapter a FolderAdapter
     * @param holder a FolderViewHolder2
     * @param folder a BookcaseFolder
     * @param folderName a String
     */
    public static void submitFolderTask( FolderAdapter folderAdapter, FolderViewHolder2 holder, BookcaseFolder folder, String folderName) {
        MultiRoleHolder progressDialog = new MultiRoleHolder( 26, false);
        BookcaseFolderFragment host = folderAdapter.host;
        progressDialog.initProgressDialog(host.getContext(),
                host.getResources().getString(R.string.loading_wait));
        // The dialog is shown first; the job below receives it along with the holder.
        progressDialog.showDialog();

        ExecutorService executor = host.executor;
        // Nothing is submitted when the host has no executor or it is shut down.
        if( executor != null && !executor.isShutdown() ) {
            host.executor.submit(
                    new androidx.media.g_2( folderAdapter, folder, folderName, progressDialog, holder, 10) );
        }
    }

}
