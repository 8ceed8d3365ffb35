/*
 * Binds the category list of a ChooseMySubscribeFragment to a grid and keeps the fragment's
 * chosen-count text and submit state in step with the items' chosen flags. Items are read live
 * from the list passed in, so a toggle made elsewhere shows after a rebind and a call to
 * updateChosenCount. Each bound cell gets an ActionClickListener built from this adapter and its
 * position. On screens that are not large, two invisible spacer rows follow the categories.
 */
package app.digest2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import account.ui.DigestCategoryCache;
import app.bookdetail.ui.StyleUtils;
import bookmark.ActionClickListener;
import app.digest.BaseFragment;
import app.util2.AppUtils;

import com.caldenor.library.R;
import com.caldenor.view.RoundAngleImageView;


import java.util.ArrayList;
import java.util.Arrays;

public final class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list itself, not a copy; entries are cast to CategoryListItem on every read, so
     * any other element type throws ClassCastException.
     */
    public final ArrayList categories;
    public final ChooseMySubscribeFragment fragment;

    public CategoryAdapter(ChooseMySubscribeFragment chooseMySubscribeFragment, ArrayList arrayList) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(arrayList, "allCategories");
        this.fragment = chooseMySubscribeFragment;
        new ArrayList();
        this.categories = arrayList;
        // Shows a count of zero first; updateChosenCount right below replaces it with the real
        // count, so items that arrive already chosen are counted at once.
        TextView textView = chooseMySubscribeFragment.chooseCountView;
        if (textView != null) {
            String string = chooseMySubscribeFragment.context.getString(R.string.TopicsChosen);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.TopicsChosen)");
            textView.setText(String.format(string, Arrays.copyOf(new Object[]{0}, 1)));
        }
        updateChosenCount();
    }

    /**
     * Counts chosen items in one pass and formats that number into the TopicsChosen string; at
     * least one chosen item enables submitting. For example, 3 chosen of 10 shows 3 and passes
     * true, while none chosen shows 0 and passes false. It must be called again after any chosen
     * flag changes, since nothing else here refreshes the counter.
     */
    public final void updateChosenCount() {
        int i = 0;
        int i2 = 0;
        while (true) {
            ArrayList arrayList = this.categories;
            if (i >= arrayList.size()) {
                break;
            }
            if (((CategoryListItem) arrayList.get(i)).chosen) {
                i2++;
            }
            i++;
        }
        ChooseMySubscribeFragment chooseMySubscribeFragment = this.fragment;
        TextView textView = chooseMySubscribeFragment.chooseCountView;
        if (textView != null) {
            String string = chooseMySubscribeFragment.context.getString(R.string.TopicsChosen);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.TopicsChosen)");
            textView.setText(String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(i2)}, 1)));
        }
        boolean enabled = false;
        if (i2 >= 1) {
            enabled = true;
        }
        // Large screens restyle the fragment's own submit button; otherwise the fragment's loader
        // is told, and it must implement SelectionListener or the cast throws.
        if (AppUtils.isLargeScreen(chooseMySubscribeFragment.context)) {
            StyleUtils.styleButtonTheme(chooseMySubscribeFragment.context, enabled, chooseMySubscribeFragment.submitButton);
        } else {
            BaseFragment baseFragment = chooseMySubscribeFragment.loader;
            if (baseFragment != null) {
                ((SelectionListener) baseFragment).onSelectionChanged(chooseMySubscribeFragment, enabled);
            }
        }
    }

    @Override
    public final int getItemCount() {
        // Small screens add two trailing spacer rows: 5 categories give 7 rows, with positions 5
        // and 6 bound as spacers.
        if (AppUtils.isLargeScreen(this.fragment.context)) {
            return this.categories.size();
        }
        return this.categories.size() + 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ArrayList arrayList = this.categories;
        boolean isEmpty = arrayList.isEmpty();
        // With an empty list nothing is bound, so any spacer rows keep their inflated look.
        if (!isEmpty && i >= 0) {
            // Spacer row: fixed at 88dp and INVISIBLE, so it takes room without showing.
            if (i >= arrayList.size()) {
                View view = viewHolder.itemView;
                view.getLayoutParams().height = (int) AppUtils.dpToPx(view.getContext(), 88.0f);
                view.setVisibility(View.INVISIBLE);
                return;
            } else if (viewHolder instanceof CategoryHolder) {
                BaseFragment baseFragment = this.fragment;
                Context context = baseFragment.context;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
                new DigestCategoryCache(context);
                // -1 means no drawable is known for this id, and the cover is then left as
                // inflated.
                int interestDrawable = DigestCategoryCache.getInterestDrawable(((CategoryListItem) arrayList.get(i)).category.getId());
                if (interestDrawable != -1) {
                    Context context2 = baseFragment.context;
                    CategoryHolder holder = (CategoryHolder) viewHolder;
                    RoundAngleImageView coverImage = holder.coverImage;
                    app.util5.AppUtils.loadImageResource(context2, interestDrawable, coverImage);
                    if (coverImage != null) {
                        coverImage.setRoundSize(4);
                    }
                    RoundAngleImageView maskImage = holder.maskImage;
                    if (maskImage != null) {
                        maskImage.setRoundSize(4);
                    }
                }
                CategoryHolder categoryHolder = (CategoryHolder) viewHolder;
                TextView textView = categoryHolder.categoryName;
                // Throws if the layout has no tv_category view.
                kotlin.jvm.internal.Intrinsics.checkNotNull(textView);
                textView.setText(((CategoryListItem) arrayList.get(i)).category.getName());
                boolean chosen = ((CategoryListItem) arrayList.get(i)).chosen;
                // The mask and the check icon both follow the chosen flag: VISIBLE when chosen,
                // GONE otherwise.
                categoryHolder.maskImage.setVisibility(chosen ? android.view.View.VISIBLE : android.view.View.GONE);
                boolean chosen2 = ((CategoryListItem) arrayList.get(i)).chosen;
                categoryHolder.chooseIcon.setVisibility(chosen2 ? android.view.View.VISIBLE : android.view.View.GONE);
                viewHolder.itemView.setOnClickListener(new ActionClickListener(this, i, 2));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The same cell layout is inflated for every view type, spacer rows included.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(com.caldenor.prisaria.R.layout.digest_category_item, viewGroup, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflate, "v");
        CategoryHolder holder = new CategoryHolder(inflate);
        holder.coverImage = (RoundAngleImageView) inflate.findViewById(com.caldenor.prisaria.R.id.riv_category);
        holder.maskImage = (RoundAngleImageView) inflate.findViewById(com.caldenor.prisaria.R.id.riv_category_mask);
        holder.categoryName = (TextView) inflate.findViewById(com.caldenor.prisaria.R.id.tv_category);
        holder.chooseIcon = (ImageView) inflate.findViewById(com.caldenor.prisaria.R.id.iv_choose);
        // Holders are never recycled, so a spacer made INVISIBLE is not later reused for a
        // category cell.
        holder.setIsRecyclable(false);
        return holder;
    }
}
