/*
 * Holds the views of one preview page row as public fields: touch area, preview web view, loading
 * bar and bookmark icon. The adapter fills them in after inflating the row.
 */
package ui.epub;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.epubreader.epubReaderMVP.NAEpubPreviewWebview;

public final class EpubPageViewHolder extends RecyclerView.ViewHolder {

    public View touchArea;
    public NAEpubPreviewWebview webview;
    public ProgressBar loadingBar;
    public ImageView bookmarkIcon;

    public EpubPageViewHolder(View itemView) {
        super(itemView);
    }
}
