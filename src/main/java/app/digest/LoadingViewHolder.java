/*
 * Holds a loading row; the constructor looks up the loadingProgressBar view but keeps no reference
 * to it.
 */
package app.digest;

import android.view.View;
import android.widget.ProgressBar;

import com.caldenor.prisaria.R;

public final class LoadingViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public LoadingViewHolder(View itemView) {
        super(itemView);

        ProgressBar progressBar = (ProgressBar)itemView.findViewById(R.id.loadingProgressBar);

    }
}
