/*
 * Adapts a ListState of books to a RecyclerView with two row kinds: placeholder rows of type 0
 * while data.loaded is true, and book rows of type 1 otherwise. onCreateViewHolder builds the
 * holder for each type. onBindViewHolder fills book rows with the title, the price and a cover
 * loaded by Glide. The attach and detach callbacks start and stop the placeholder animations.
 */
package app.bridge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.pubushow.R;

import app.media.ViewActionListener;
import app.recommend.BookInfo;
import app.recommend.ListState;
import util.LifecycleHelper;

public final class RecommendAdapter extends RecyclerView.Adapter {

  /**
   * Upper bound on book rows: a list of 45 books shows 30, and a list of 12 shows 12.
   */
  public final int maxItems = 30;
  public final int viewType = 1;
  public final ListState data;
  public final LifecycleHelper listener;

  public RecommendAdapter(
      ListState data,
      LifecycleHelper listener) {
    this.data = data;
    this.listener = listener;
  }

  @Override
  public final int getItemCount() {
    // While data.loaded is true, the count is a fixed ten placeholder rows, whatever the list
    // size.
    if (data.loaded) {
      return 10;
    }
    return Math.min(data.items.size(), maxItems);
  }

  @Override
  public final int getItemViewType(int position) {
    // Every position gets the same type, so the list is either all placeholders or all books.
    return data.loaded ? 0 : viewType;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    if (viewHolder instanceof LoadingViewHolder) {
      return;
    }
    if (!(viewHolder instanceof BookViewHolder)) {
      return;
    }
    // Book rows only occur when data.loaded is false, where getItemCount keeps position below the
    // list size.
    BookInfo book = (BookInfo) data.items.get(position);
    BookViewHolder holder = (BookViewHolder) viewHolder;
    holder.book = book;
    holder.listener = listener;

    {
      String text = book.title;
      holder.titleText.setText(text);
    }
    {
      String text = String.valueOf(book.price);
      holder.priceText.setText(text);
    }

    // 根据 coverType 来判断使用哪个 ImageView
    final int coverType = book.coverType;
    // cover types 6 and 7 are shown in the media cover view
    final boolean isMediaCover =
        coverType == 6 || coverType == 7;
    // Each bind makes exactly one cover pair visible, so a recycled holder does not keep the other
    // pair from its previous book.
    if (isMediaCover) {
      holder.coverImage.setVisibility(View.GONE);
      holder.coverBackground.setVisibility(View.GONE);
      
      holder.mediaCoverImage.setVisibility(View.VISIBLE);
      holder.mediaCoverBackground.setVisibility(View.VISIBLE);
      
      String url = book.coverUrl;
      ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(holder.mediaCoverImage)
          .load(url)
          .placeholder(com.caldenor.prisaria.R.drawable.default_pubushow_cover))
          .into(holder.mediaCoverImage);
    } else {
      holder.coverImage.setVisibility(View.VISIBLE);
      holder.coverBackground.setVisibility(View.VISIBLE);
      
      holder.mediaCoverImage.setVisibility(View.GONE);
      holder.mediaCoverBackground.setVisibility(View.GONE);
      
      String url = book.coverUrl;
      ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(holder.coverImage)
          .load(url)
          .placeholder(R.drawable.default_book))
          .into(holder.coverImage);
    }
    {
      ViewActionListener listener = new ViewActionListener(holder, 2);
      holder.itemView.setOnClickListener(listener);
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflating with attachToRoot true returns this wrapper LinearLayout rather than the layout's
    // own root, so each holder's itemView is the wrapper.
    LinearLayout emptyLayout = new LinearLayout(parent.getContext());
    if (viewType == 0) {
      // Loading item
      View view = LayoutInflater
          .from(parent.getContext())
          .inflate(com.caldenor.prisaria.R.layout.item_recommend_loading, emptyLayout, true);

      LoadingViewHolder loadingViewHolder = new LoadingViewHolder(view);
      // The container is searched inside the wrapper, and its children are the placeholder items
      // the attach and detach callbacks animate.
      loadingViewHolder.containerLayout = view.findViewById(com.caldenor.prisaria.R.id.container);
      return loadingViewHolder;
    }
    // Book item
    {
      View view = LayoutInflater
          .from(parent.getContext())
          .inflate(com.caldenor.prisaria.R.layout.item_recommend, emptyLayout, true);
      return new BookViewHolder(view);
    }
  }

  @Override
  public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    if (holder instanceof LoadingViewHolder) {
      LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
      // Animations run only while the row is on screen and are stopped when it is detached.
      for (int i = 0; i < loadingViewHolder.containerLayout.getChildCount(); i++) {
        View loadingItem = loadingViewHolder.containerLayout.getChildAt(i);
        RecommendAdapter3.startLoadingAnimation(loadingItem);
      }
    }
  }

  @Override
  public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    if (holder instanceof LoadingViewHolder) {
      LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
      for (int i = 0; i < loadingViewHolder.containerLayout.getChildCount(); i++) {
        View loadingItem = loadingViewHolder.containerLayout.getChildAt(i);
        RecommendAdapter3.stopLoadingAnimation(loadingItem);
      }
    }
  }
}
