/*
 * Holds one preview image view for a RecyclerView row; the constructor leaves imageView null, so
 * the code creating the holder assigns it.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.quadero.view.QuadeRoPreviewImageView;

public final class PreviewViewHolder extends RecyclerView.ViewHolder {
    public QuadeRoPreviewImageView imageView;

    public PreviewViewHolder(View itemView) {
        super(itemView);
    }
}
