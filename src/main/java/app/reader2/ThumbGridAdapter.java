/*
 * Binds page thumbnails into grid cells: each ThumbItem's image file is loaded with Glide at the
 * size measured by ThumbnailLoadTask, labelled with its 1-based page number and highlighted when
 * its position equals currentPage. Taps go to ReaderTocClickListener, which updates currentPage
 * and closes the screen; in bookmark mode (tocType 1111) a long press asks to delete the bookmark.
 */
package app.reader2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.AppHolder;
import androidx.core.content.ContextCompat;
import app.util2.AppUtils;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.caldenor.library.R;

import java.io.File;
import java.util.ArrayList;

public final class ThumbGridAdapter extends RecyclerView.Adapter {

  public final ThumbGridFragment owner;
  public final ArrayList thumbs;
  /**
   * Width and height of the first decoded thumbnail, used as Glide's target size for every cell.
   */
  public final int thumbWidth;
  public final int thumbHeight;
  /**
   * Adapter position of the highlighted cell; ReaderTocClickListener rewrites it on tap.
   */
  public int currentPage;
  public final Context context;

  public ThumbGridAdapter(
      ThumbGridFragment fragment,
      Context context,
      ArrayList arrayList,
      int i,
      int i2,
      int i3) {
    this.owner = fragment;
    new ArrayList<>();
    this.thumbs = arrayList;
    this.thumbWidth = i;
    this.thumbHeight = i2;
    this.currentPage = i3;
    this.context = context;
  }

  @Override
  public final int getItemCount() {
    return this.thumbs.size();
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    ThumbViewHolder thumbViewHolder = (ThumbViewHolder) viewHolder;
    String str = ((ThumbItem) this.thumbs.get(i)).path;
    // Without a page preview controller, which is set only for two host activities, the cell is
    // left unbound.
    if (this.owner.pageCacheHelper != null) {
      // Thumbnail height follows the screen size and orientation
      int i3 =
          (int) ((int) ((AppUtils.getOrientation(this.context) == 1
              ? AppUtils.getScreenWidth(this.context)
              : AppUtils.getScreenHeight(this.context)) * 0.28) * 1.3333334F);
      // Extra-large screens take away an eighth (402 becomes 352); otherwise 60 dp or 150 dp is
      // added.
      if (AppUtils.isXLarge(this.context)) {
        thumbViewHolder.container
            .getLayoutParams()
            .height =
            i3 - i3 / 8;
      } else if (AppUtils.getOrientation(this.context) == 1) {
        thumbViewHolder.container
            .getLayoutParams()
            .height =
            i3 + ((int) AppUtils.dpToPx(this.context, 60.0f));
      } else {
        thumbViewHolder.container
            .getLayoutParams()
            .height =
            i3 + ((int) AppUtils.dpToPx(this.context, 150.0f));
      }
      File file = new File(str);
      ImageView thumbImage = thumbViewHolder.thumbImage;
      if (thumbImage != null) {
        // Center-cropped and resized to thumbWidth by thumbHeight, with a transition built from
        // AppHolder.
        RequestBuilder c2 =
            (RequestBuilder) Glide.with(this.context)
                .load(file)
                .centerCrop();
        GenericTransitionOptions requestOptions = new GenericTransitionOptions();
        requestOptions.transition(new AppHolder(7, false));
        ((RequestBuilder) c2.transition(requestOptions)
            .override(this.thumbWidth, this.thumbHeight))
            .into(thumbImage);
      }
      // pageIndex is 0-based, so the label shows it plus one.
      int i4 = ((ThumbItem) this.thumbs.get(i)).pageIndex + 1;
      int i5 = this.currentPage;
      TextView textView = thumbViewHolder.pageText;
      View view = thumbViewHolder.thumbImage;
      View a = thumbViewHolder.itemView;
      if (i == i5) {
        textView.setTextColor(ContextCompat.getColor(a.getContext(), R.color.txt_orange));
        view.setBackgroundColor(
            ContextCompat.getColor(a.getContext(), R.color.txt_orange));
      } else {
        textView.setTextColor(ContextCompat.getColor(a.getContext(),
            R.color.gray_666666));
        view.setBackgroundColor(
            ContextCompat.getColor(a.getContext(),
                R.color.gray_e6e6e6));
      }
      textView.setText("" + i4);
      // The click listener gets the position for highlighting and pageIndex for the "nowpage"
      // result.
      view.setOnClickListener(
          new ReaderTocClickListener(
              i, ((ThumbItem) this.thumbs.get(i)).pageIndex,
              0, this));
      // Long press is wired only in bookmark mode, passing the position and the 1-based page
      // number.
      if (this.owner.tocType == 1111) {
        view.setOnLongClickListener(
            new ThumbLongClickListener(
                this, i, i4));
      }
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // Child views are looked up once here and cached on the holder so binding avoids findViewById.
    ThumbViewHolder thumbViewHolder =
        new ThumbViewHolder(
            LayoutInflater.from(this.context).inflate(
                R.layout.pic_grid_thumb_item,
                null));
    ThumbViewHolder thumbViewHolder2 = thumbViewHolder;
    thumbViewHolder.thumbImage = (ImageView) thumbViewHolder2.itemView.findViewById(
        R.id.pic_grid_thumb);
    thumbViewHolder.pageText = (TextView) thumbViewHolder2.itemView.findViewById(
        R.id.pic_grid_page);
    thumbViewHolder.container = (RelativeLayout) thumbViewHolder2.itemView.findViewById(
        R.id.rl_book_zone);
    return thumbViewHolder;
  }
}
