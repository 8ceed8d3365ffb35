/*
 * Feeds a vertical RecyclerView of recommendation sections, one ListState per row. getItemViewType
 * picks a row type from each ListState's category, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills the holder. A bound holder shows either animated loading
 * placeholders or the real title, a nested horizontal list and click listeners. The fragment
 * reference is copied into each recommendation holder on bind so its click listeners can call back
 * into the fragment.
 */
package app.bridge;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recommend.ListState;
import util.LifecycleHelper;

import com.caldenor.prisaria.R;
import com.caldenor.prisaria.contentStore.fragment.ContentStoreRecommendFragment;

import java.util.ArrayList;

public final class RecommendAdapter3 extends RecyclerView.Adapter {

    /**
     * View type for ordinary recommendation sections, also used for any category other than the
     * wholesale and load-more markers; the wholesale row uses the literal 0 instead of a field.
     */
    public final int typeRecommend = 1;
    public final int typeLoadMore = 2;
    public final Context context;
    /**
     * Rows in display order; every entry is cast to ListState when read, so only ListState objects
     * may be stored here.
     */
    public final ArrayList items = new ArrayList();
    public ContentStoreRecommendFragment fragment = null;
    public final int pageSize = 10;

    /**
     * Copies arrayList first and then arrayList2 into the adapter's own list, so rows of the
     * second list follow all rows of the first: 3 and 2 entries give positions 0–2 and 3–4. Later
     * adds to either argument list are not seen by the adapter.
     */
    public RecommendAdapter3(Context context, ArrayList arrayList, ArrayList arrayList2, ContentStoreRecommendFragment contentStoreRecommendFragment) {
        this.context = context;
        this.items.clear();
        this.items.addAll(arrayList);
        this.items.addAll(arrayList2);
        this.fragment = contentStoreRecommendFragment;
    }

    /**
     * Acts only when the view's background is an AnimationDrawable, leaving other placeholders
     * untouched; enter and exit fades both get the same duration from an integer resource before
     * the frames start.
     */
    public static void startLoadingAnimation(View view) {
        if (view.getBackground() instanceof AnimationDrawable) {
            int integer = view.getResources().getInteger(R.integer.recommend_lording_animation_duration);
            AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
            animationDrawable.setEnterFadeDuration(integer);
            animationDrawable.setExitFadeDuration(integer);
            animationDrawable.start();
        }
    }

    /**
     * Counterpart of startLoadingAnimation, called when a row leaves the placeholder state so the
     * frame animation does not keep running on a hidden placeholder.
     */
    public static void stopLoadingAnimation(View view) {
        if (view.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) view.getBackground()).stop();
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Maps category to type: WHOLESALE gives 0, LOADMORE gives typeLoadMore (2), anything else
     * typeRecommend (1). The category must be non-null, since equals is called on it.
     */
    @Override
    public final int getItemViewType(int i) {
        if (((ListState) this.items.get(i)).category.equals("WHOLESALE")) {
            return 0;
        }
        return ((ListState) this.items.get(i)).category.equals("LOADMORE") ? this.typeLoadMore : this.typeRecommend;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int i) {
        // The row is read before the holder check, so even a load-more position must hold a
        // ListState although nothing is bound to its holder.
        ListState listState = (ListState) this.items.get(i);
        if (itemViewHolder instanceof RecommendViewHolder) {
            RecommendViewHolder recommendViewHolder = (RecommendViewHolder) itemViewHolder;
            recommendViewHolder.position = i;
            recommendViewHolder.productList = listState;
            ContentStoreRecommendFragment fragment = this.fragment;
            recommendViewHolder.fragment = fragment;
            boolean z = listState.loaded;
            View view = recommendViewHolder.optionLoadingView;
            View view2 = recommendViewHolder.titleLoadingView;
            RecyclerView recyclerView = recommendViewHolder.recycleView;
            // A true loaded flag selects the placeholder state: loading views shown and animated,
            // while title, arrow and both action buttons are hidden.
            if (z) {
                view2.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                recommendViewHolder.arrowImage.setVisibility(View.GONE);
                recommendViewHolder.titleText.setVisibility(View.GONE);
                recommendViewHolder.refreshView.setVisibility(View.GONE);
                recommendViewHolder.dislikeView.setVisibility(View.GONE);
                // Resets the nested list to its start so a recycled holder does not keep the
                // scroll offset of the row it showed before.
                recyclerView.scrollToPosition(0);
                startLoadingAnimation(view2);
                // A new nested adapter is built on every bind, with null where the content state
                // passes a LifecycleHelper.
                recommendViewHolder.controller = new RecommendAdapter(listState, null);
                recyclerView.setAdapter(recommendViewHolder.controller);
                recommendViewHolder.controller.notifyDataSetChanged();
                return;
            }
            view2.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            recommendViewHolder.arrowImage.setVisibility(View.VISIBLE);
            recommendViewHolder.titleText.setVisibility(View.VISIBLE);
            stopLoadingAnimation(view2);
            recommendViewHolder.titleText.setText(recommendViewHolder.productList.query);
            recommendViewHolder.controller = new RecommendAdapter(listState, new LifecycleHelper(recommendViewHolder, 21));
            recyclerView.setAdapter(recommendViewHolder.controller);
            recommendViewHolder.controller.notifyDataSetChanged();
            // Ten or more nested items show the refresh button, fewer show the dislike button
            // instead: 10 items gives refresh, 9 gives dislike. Exactly one of the two ends up
            // visible.
            if (recommendViewHolder.productList.items.size() >= 10) {
                recommendViewHolder.refreshView.setVisibility(View.VISIBLE);
                recommendViewHolder.dislikeView.setVisibility(View.GONE);
            } else {
                recommendViewHolder.refreshView.setVisibility(View.GONE);
                recommendViewHolder.dislikeView.setVisibility(View.VISIBLE);
            }
            // Listeners are reattached on every bind so they point at this holder's current row;
            // the int distinguishes the arrow (0), refresh (1) and dislike (2) buttons.
            recommendViewHolder.arrowImage.setOnClickListener(new RecommendClickListener(recommendViewHolder, 0));
            recommendViewHolder.refreshView.setOnClickListener(new RecommendClickListener(recommendViewHolder, 1));
            recommendViewHolder.dislikeView.setOnClickListener(new RecommendClickListener(recommendViewHolder, 2));
            return;
        }
        if (itemViewHolder instanceof RecommendViewHolder2) {
            RecommendViewHolder2 recommendViewHolder2 = (RecommendViewHolder2) itemViewHolder;
            recommendViewHolder2.section = listState;
            recommendViewHolder2.position = i;
            recommendViewHolder2.fragment = this.fragment;
            boolean z2 = listState.loaded;
            Context context = this.context;
            View view3 = recommendViewHolder2.subTitleLoading2;
            View view4 = recommendViewHolder2.subTitleLoading1;
            View view5 = recommendViewHolder2.titleLoading;
            RecyclerView recyclerView2 = recommendViewHolder2.recyclerView;
            // Same placeholder pattern as above, but this layout has three loading views, one for
            // the title and two for the subtitle lines.
            if (z2) {
                view5.setVisibility(View.VISIBLE);
                view4.setVisibility(View.VISIBLE);
                view3.setVisibility(View.VISIBLE);
                ImageView imageView = recommendViewHolder2.arrowImage;
                TextView textView = recommendViewHolder2.titleText;
                textView.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                recyclerView2.scrollToPosition(0);
                startLoadingAnimation(view5);
                startLoadingAnimation(view4);
                startLoadingAnimation(view3);
                recommendViewHolder2.adapter = new RecommendAdapter2(context, listState, null);
                recyclerView2.setAdapter(recommendViewHolder2.adapter);
                recommendViewHolder2.adapter.notifyDataSetChanged();
                return;
            }
            view5.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            ImageView imageView2 = recommendViewHolder2.arrowImage;
            RecyclerView recyclerView3 = recommendViewHolder2.recyclerView;
            TextView textView2 = recommendViewHolder2.titleText;
            textView2.setVisibility(View.VISIBLE);
            TextView textView3 = recommendViewHolder2.subTitleText;
            textView3.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            stopLoadingAnimation(view5);
            stopLoadingAnimation(view4);
            stopLoadingAnimation(view3);
            // Builds subtitle HTML: the sort text is wrapped in a black font tag, and if filter is
            // non-empty each occurrence of it is closed off and rewrapped in orange. For sort
            // "books about cats" and filter "cats" this gives "<font color='black'>books about
            // </font> <font color='#FF8800'>cats</font> <font color='black'></font>".
            StringBuilder sb = new StringBuilder("<font color='black'>");
            // Highlight the related keyword (filter) inside the reason subtitle (sort)
            String subTitleHtml = sb.append(recommendViewHolder2.section.sort).append("</font>").toString();
            if (!recommendViewHolder2.section.filter.isEmpty()) {
                subTitleHtml = subTitleHtml.replace(recommendViewHolder2.section.filter, "</font> <font color='#FF8800'>" + recommendViewHolder2.section.filter + "</font> <font color='black'>");
            }
            // One more closing tag is appended, then Html.fromHtml turns the font tags into
            // colored spans for the subtitle text.
            Spanned fromHtml = Html.fromHtml(subTitleHtml + "</font>");
            textView2.setText(recommendViewHolder2.section.query);
            textView3.setText(fromHtml);
            // 0 and 8 are View.VISIBLE and View.GONE: the arrow appears only with more than 10
            // items, so 11 shows it and 10 hides it.
            imageView2.setVisibility(recommendViewHolder2.section.items.size() > 10 ? 0 : 8);
            // The content state passes a MultiTypeDelegate for this holder where the placeholder
            // state passed null.
            recommendViewHolder2.adapter = new RecommendAdapter2(context, listState, new MultiTypeDelegate(recommendViewHolder2, 0));
            recyclerView3.setAdapter(recommendViewHolder2.adapter);
            recommendViewHolder2.adapter.notifyDataSetChanged();
            // The arrow uses action 0 and the subtitle area action 1; RecommendClickListener2
            // treats 0 as opening the full list and any other value as the page-dependent action.
            imageView2.setOnClickListener(new RecommendClickListener2(recommendViewHolder2, 0));
            recommendViewHolder2.subTitleContainer.setOnClickListener(new RecommendClickListener2(recommendViewHolder2, 1));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        viewGroup.getContext();
        // Layouts are inflated into a new LinearLayout with attachToRoot true, which makes inflate
        // return that wrapper, so each holder's itemView is the wrapper; findViewById still
        // reaches the inflated children.
        LinearLayout linearLayout = new LinearLayout(viewGroup.getContext());
        if (i == 0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_content_store_event, linearLayout, true);
            viewGroup.getContext();
            return new RecommendViewHolder(this, view);
        }
        // The load-more wrapper alone gets RecyclerView layout params here, MATCH_PARENT wide and
        // WRAP_CONTENT tall.
        if (i == this.typeLoadMore) {
            RecyclerView.LayoutParams recyclerLayoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewGroup.getContext();
            LinearLayout linearLayout2 = new LinearLayout(viewGroup.getContext());
            linearLayout2.setLayoutParams(recyclerLayoutParams);
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_content_store_loadmore, linearLayout2, true);
            LoadingViewHolder2 loadingViewHolder2 = new LoadingViewHolder2(view);
            ProgressBar progressBar = (ProgressBar) view.findViewById(com.example.pubushow.R.id.progressBar);
            return loadingViewHolder2;
        }
        // Any type other than 0 and typeLoadMore becomes a section holder.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_content_store_recommend, linearLayout, true);
        viewGroup.getContext();
        RecommendViewHolder2 recommendViewHolder2 = new RecommendViewHolder2(inflate);
        // Starts the holder unbound: no section, fragment or adapter, and position -1 until
        // onBindViewHolder fills them.
        recommendViewHolder2.section = null;
        recommendViewHolder2.fragment = null;
        recommendViewHolder2.position = -1;
        recommendViewHolder2.adapter = null;
        recommendViewHolder2.titleLoading = inflate.findViewById(R.id.titleLoadingView);
        recommendViewHolder2.subTitleLoading1 = inflate.findViewById(R.id.subTitleLoadingView1);
        recommendViewHolder2.subTitleLoading2 = inflate.findViewById(R.id.subTitleLoadingView2);
        recommendViewHolder2.titleText = (TextView) inflate.findViewById(R.id.titleText);
        recommendViewHolder2.subTitleText = (TextView) inflate.findViewById(R.id.subTitleText);
        recommendViewHolder2.subTitleContainer = inflate.findViewById(R.id.subTitleCL);
        recommendViewHolder2.arrowImage = (ImageView) inflate.findViewById(R.id.arrowImage);
        recommendViewHolder2.recyclerView = (RecyclerView) inflate.findViewById(R.id.recycleView);
        // The nested item list scrolls horizontally inside each vertical row.
        recommendViewHolder2.recyclerView.setLayoutManager(new LinearLayoutManager(viewGroup.getContext(), LinearLayoutManager.HORIZONTAL, false));
        return recommendViewHolder2;
    }

}
