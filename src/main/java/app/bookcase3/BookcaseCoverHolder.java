/*
 * Caches the views of one folder tile in the bookcase grid: name, status, item count, two cover
 * images, two media cover images and a folder icon. The constructor resolves each id once and
 * checks it for null before the cast, so a layout missing an id fails during construction with
 * that id in the message, not later during binding. The holder also carries a sort name and a
 * thread slot that other code can set; the constructor touches neither.
 */
package app.bookcase3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 大書櫃裡面的檔案夾排板
 */
public final class BookcaseCoverHolder extends RecyclerView.ViewHolder {
    public final ConstraintLayout mainLayout;
    public final ConstraintLayout folderLayout;
    public final TextView folderName;
    public final TextView statusText;
    public final TextView countText;
    /**
     * Two pairs of image slots, from vFolderCover1/2 and vFolderMediaCover1/2; all four ids must
     * name ImageViews in the layout.
     */
    public final ImageView cover1;
    public final ImageView cover2;
    public final ImageView mediaCover1;
    public final ImageView mediaCover2;
    public final ImageView folderIcon;

    /**
     * Starts as the empty string, not null, so callers can compare or concatenate it before any
     * value is assigned.
     */
    public String sortName = "";

    /**
     * Null until a caller stores a thread here; nothing in this class starts, joins or clears it.
     */
    public Thread worker = null;

    public BookcaseCoverHolder(View view) {
        super(view);
        View firstLayout = view.findViewById(R.id.rlMainView);
        Intrinsics.checkNotNullExpressionValue(firstLayout, "mView.findViewById(R.id.rlMainView)");
        this.mainLayout = (ConstraintLayout) firstLayout;
        View folderView = view.findViewById(R.id.cl_bookcase_folder);
        Intrinsics.checkNotNullExpressionValue(folderView, "mView.findViewById(R.id.cl_bookcase_folder)");
        this.folderLayout = (ConstraintLayout) folderView;
        View folderNameView = view.findViewById(R.id.txt_folder_name);
        Intrinsics.checkNotNullExpressionValue(folderNameView, "mView.findViewById<TextView>(R.id.txt_folder_name)");
        this.folderName = (TextView) folderNameView;
        View statusView = view.findViewById(R.id.tvStatus);
        Intrinsics.checkNotNullExpressionValue(statusView, "mView.findViewById<TextView>(R.id.tvStatus)");
        this.statusText = (TextView) statusView;
        View countView = view.findViewById(R.id.vCount);
        Intrinsics.checkNotNullExpressionValue(countView, "mView.findViewById<TextView>(R.id.vCount)");
        this.countText = (TextView) countView;
        View coverView = view.findViewById(R.id.vFolderCover1);
        Intrinsics.checkNotNullExpressionValue(coverView, "mView.findViewById<ImageView>(R.id.vFolderCover1)");
        this.cover1 = (ImageView) coverView;
        View cover2View = view.findViewById(R.id.vFolderCover2);
        Intrinsics.checkNotNullExpressionValue(cover2View, "mView.findViewById<ImageView>(R.id.vFolderCover2)");
        this.cover2 = (ImageView) cover2View;
        View mediaCover1View = view.findViewById(R.id.vFolderMediaCover1);
        Intrinsics.checkNotNullExpressionValue(mediaCover1View, "mView.findViewById(R.id.vFolderMediaCover1)");
        this.mediaCover1 = (ImageView) mediaCover1View;
        View mediaCover2View = view.findViewById(R.id.vFolderMediaCover2);
        Intrinsics.checkNotNullExpressionValue(mediaCover2View, "mView.findViewById(R.id.vFolderMediaCover2)");
        this.mediaCover2 = (ImageView) mediaCover2View;
        View folderIconView = view.findViewById(R.id.vFolderIcon);
        Intrinsics.checkNotNullExpressionValue(folderIconView, "mView.findViewById<ImageView>(R.id.vFolderIcon)");
        this.folderIcon = (ImageView) folderIconView;

    }

}
