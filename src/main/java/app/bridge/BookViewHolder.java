/*
 * Holds the views of one book row for RecommendAdapter. The constructor looks up the title, the
 * price and two cover image and background pairs once. onBindViewHolder then fills them and shows
 * only one of the two cover pairs for each book.
 */
package app.bridge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.R;

import app.recommend.BookInfo;
import util.LifecycleHelper;

public final class BookViewHolder extends RecyclerView.ViewHolder {

  public final ImageView coverImage;
  public final View coverBackground;
  public final ImageView mediaCoverImage;
  public final View mediaCoverBackground;
  public final TextView titleText;
  public final TextView priceText;

  /**
   * Both stay null until onBindViewHolder assigns the bound book and the adapter's listener.
   */
  public BookInfo book = null;
  public LifecycleHelper listener = null;

  public BookViewHolder(View itemView) {
    super(itemView);

    titleText = itemView.findViewById(R.id.titleText);
    priceText = itemView.findViewById(R.id.priceText);
    coverImage = itemView.findViewById(R.id.coverImage);
    mediaCoverImage = itemView.findViewById(R.id.mediaCoverImage);
    coverBackground = itemView.findViewById(R.id.coverImageBG);
    mediaCoverBackground = itemView.findViewById(R.id.mediaCoverImageBG);
  }
}
