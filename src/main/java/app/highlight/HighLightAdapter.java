/*
 * Binds a shared list of highlights to rows that show shortened quote text, a chapter label and a
 * like count with a tinted icon. onCreateViewHolder inflates a row and fills the holder's view
 * fields. onBindViewHolder reads the item at the row's position into those fields. bindLikeState
 * colours the like parts according to whether the current user liked the highlight. The list is
 * held by reference, not copied.
 */
package app.highlight;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import kotlin.text.StringsKt;

import com.caldenor.prisaria.ClickActionListener;
import com.caldenor.prisaria.ViewClickListener;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.HighLightList;

import java.util.ArrayList;
import java.util.Arrays;

public final class HighLightAdapter extends RecyclerView.Adapter {
   public final FragmentActivity activity;
   public final Context context;
   public final ArrayList highLights;
   public final ViewClickListener clickListener;

   public HighLightAdapter(FragmentActivity activity, Context context, ArrayList highLightList, ViewClickListener clickListener) {
      super();
      this.activity = activity;
      this.context = context;
      this.highLights = highLightList;
      this.clickListener = clickListener;
   }

   @Override
   public final int getItemCount() {
      return this.highLights.size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      HighLightViewHolder holder = (HighLightViewHolder)viewHolder;
      Integer tag = position;
      View itemView = holder.itemView;
      // Tagging the row with its position lets the one shared click listener tell which highlight
      // was tapped; when the fragment passes null, the row gets no handler.
      itemView.setTag(tag);
      itemView.setOnClickListener(this.clickListener);
      HighLightList item = (HighLightList)this.highLights.get(position);
      // The newline marker string is removed before the length check, so it never counts toward
      // the 150-character limit.
      String text = StringsKt.replace(item.getSelectText(), "PubuNewline", "", false);
      // A 200-character quote keeps its first 150 characters plus three dots, 153 characters in
      // all; a quote of 150 or fewer is shown whole.
      if (text.length() > 150) {
         text = text.substring(0, 150).concat("...");
      }

      holder.contentView.setText(text);
      String chapterFormat = this.context.getString(R.string.epub_chapter);
      // The chapter index is turned into a string and passed as the only argument to the
      // epub_chapter format resource.
      String chapter = String.format(chapterFormat, Arrays.copyOf(new Object[]{String.valueOf(item.getChapterIndex())}, 1));
      holder.indexView.setText(chapter);
      this.bindLikeState(holder, item);
      Integer likeTag = position;
      View likeLayout = holder.likeLayout;
      // The like area gets its own position tag and a listener that is given both this adapter and
      // the holder.
      likeLayout.setTag(likeTag);
      likeLayout.setOnClickListener(new ClickActionListener(23, this, holder));
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Passing false for attachToRoot leaves attaching the row to the RecyclerView, while parent
      // still supplies the layout parameters.
      View view = LayoutInflater.from(this.context).inflate(R.layout.high_light_list_item, parent, false);
      HighLightViewHolder holder = new HighLightViewHolder(view);
      View found = view.findViewById(R.id.tv_high_light);
      holder.contentView = (TextView)found;
      found = view.findViewById(R.id.cl_like);
      holder.likeLayout = (ConstraintLayout)found;
      found = view.findViewById(R.id.iv_like);
      holder.likeIcon = (ImageView)found;
      found = view.findViewById(R.id.tv_like_count);
      holder.likeCountView = (TextView)found;
      found = view.findViewById(R.id.tv_index);
      holder.indexView = (TextView)found;
      // Every holder field is assigned before return, and onBindViewHolder relies on this when it
      // writes to them without checks.
      return holder;
   }

   /**
    * Public, so a single row can be recoloured on its own; a liked highlight gets orange for both
    * the icon tint and the count text, any other gets gray.
    */
   public final void bindLikeState(HighLightViewHolder viewHolder, HighLightList list) {
      viewHolder.likeCountView.setText(String.valueOf(list.getLikeCount()));
      if (list.getCurUserLike()) {
         int orange = ContextCompat.getColor(this.context, R.color.txt_orange);
         viewHolder.likeIcon.setColorFilter(orange, PorterDuff.Mode.SRC_ATOP);
         TextView countView = viewHolder.likeCountView;
         Context context = this.context;
         countView.setTextColor(context.getResources().getColor(R.color.txt_orange));
      } else {
         int gray = ContextCompat.getColor(this.context, R.color.gray_888888);
         viewHolder.likeIcon.setColorFilter(gray, PorterDuff.Mode.SRC_ATOP);
         TextView countView = viewHolder.likeCountView;
         Context context = this.context;
         countView.setTextColor(context.getResources().getColor(R.color.gray_888888));
      }

   }
}
