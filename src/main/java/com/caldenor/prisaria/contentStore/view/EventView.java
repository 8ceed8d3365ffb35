/*
 * Horizontal strip view that inflates view_content_store_event into itself, keeps its title text
 * and title loading view for callers, and shows a LoadingRecommendAdapter in a horizontally laid
 * out RecyclerView. All three constructors repeat the same setup, so a change to the view lookups
 * or the list setup has to be made in each of them. eventType is only stored here, starting at
 * PromotionType.All, for callers to read and set.
 */
package com.caldenor.prisaria.contentStore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.promotion.PromotionType;
import app.ui.holder.LoadingRecommendAdapter;

import com.caldenor.prisaria.R;

public final class EventView extends ConstraintLayout {

  public static final int DEFAULT_TYPE = 0;
  public final View titleLoading;
  public final TextView titleView;
  /**
   * Returned by getAdapter, which the layout manager also calls; replacing it through setAdapter
   * does not reattach the RecyclerView, which keeps the adapter attached in the constructor.
   */
  public LoadingRecommendAdapter adapter;
  public PromotionType eventType = PromotionType.All;

  public EventView(Context context) {
    super(context);
    // Throws a NullPointerException for a null context before any inflation happens.
    Intrinsics.checkNotNullParameter(context, "context");
    // Inflation attaches the layout's views as children of this view, so the lookups below search
    // inside it.
    View.inflate(getContext(), R.layout.view_content_store_event, this);

    View findViewById = findViewById(R.id.recycleView);
    // Each lookup throws if the layout lacks the id, and each cast throws if the view there has
    // another type.
    Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.recycleView)");
    // The RecyclerView is kept only as a local; after construction it is reached through the view
    // tree.
    RecyclerView recyclerView = (RecyclerView) findViewById;
    View findViewById22 = findViewById(R.id.titleText);
    Intrinsics.checkNotNullExpressionValue(findViewById22, "findViewById(R.id.titleText)");
    this.titleView = (TextView) findViewById22;
    View findViewById3 = findViewById(R.id.titleLoadingView);
    Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.titleLoadingView)");
    this.titleLoading = findViewById3;
    View viewById = findViewById(R.id.arrowImage);
    Intrinsics.checkNotNullExpressionValue(viewById, "findViewById(R.id.arrowImage)");
    ImageView arrowImage = (ImageView) viewById;
    View findViewById4 = findViewById(R.id.refreshCL);
    Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.refreshCL)");
    ViewGroup cvsInfo = (ViewGroup) findViewById4;
    View f4 = findViewById(R.id.dislikeCL);
    Intrinsics.checkNotNullExpressionValue(f4, "findViewById(R.id.dislikeCL)");
    ViewGroup cvsControls = (ViewGroup) f4;
    this.adapter = new LoadingRecommendAdapter();
    getContext();
    // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false) {
      @Override
      public final boolean canScrollHorizontally() {
        // getAdapter().getClass() throws a NullPointerException if the adapter field is null;
        // otherwise horizontal scrolling is always allowed.
        EventView.this.getAdapter().getClass();
        return true;
      }
    });
    recyclerView.setAdapter(this.adapter);
  }

  public final LoadingRecommendAdapter getAdapter() {
    return this.adapter;
  }

  public final void setAdapter(LoadingRecommendAdapter adapter) {
    // A null adapter is rejected with a NullPointerException.
    Intrinsics.checkNotNullParameter(adapter, "<set-?>");
    this.adapter = adapter;
  }


  public final PromotionType getEventType() {
    return this.eventType;
  }

  public final void setEventType(PromotionType promotionType) {
    // Null is rejected here with a NullPointerException.
    Intrinsics.checkNotNullParameter(promotionType, "<set-?>");
    this.eventType = promotionType;
  }


  /**
   * Used when the view is inflated from XML; the setup matches the single-argument constructor.
   */
  public EventView(Context context, AttributeSet attrs) {
    super(context, attrs);
    Intrinsics.checkNotNullParameter(context, "context");
    View.inflate(getContext(), R.layout.view_content_store_event, this);

    View findViewById = findViewById(R.id.recycleView);
    Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.recycleView)");
    RecyclerView recyclerView = (RecyclerView) findViewById;
    View findViewById22 = findViewById(R.id.titleText);
    Intrinsics.checkNotNullExpressionValue(findViewById22, "findViewById(R.id.titleText)");
    // titleView is what setTitle writes into.
    this.titleView = (TextView) findViewById22;
    View findViewById3 = findViewById(R.id.titleLoadingView);
    Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.titleLoadingView)");
    // titleLoading is only kept for callers; nothing here shows or hides it.
    this.titleLoading = findViewById3;
    View viewById = findViewById(R.id.arrowImage);
    Intrinsics.checkNotNullExpressionValue(viewById, "findViewById(R.id.arrowImage)");
    ImageView arrowImage = (ImageView) viewById;
    View findViewById4 = findViewById(R.id.refreshCL);
    Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.refreshCL)");
    ViewGroup cvsInfo = (ViewGroup) findViewById4;
    View f4 = findViewById(R.id.dislikeCL);
    Intrinsics.checkNotNullExpressionValue(f4, "findViewById(R.id.dislikeCL)");
    ViewGroup cvsControls = (ViewGroup) f4;
    this.adapter = new LoadingRecommendAdapter();
    getContext();
    // Same horizontal layout manager as the other constructors, reading the adapter through
    // getAdapter.
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false) {
      @Override
      public final boolean canScrollHorizontally() {
        EventView.this.getAdapter().getClass();
        return true;
      }
    });
    recyclerView.setAdapter(this.adapter);
  }

  /**
   * Constructor that also takes a default style attribute; the setup after it matches the other
   * two.
   */
  public EventView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    Intrinsics.checkNotNullParameter(context, "context");
    View.inflate(getContext(), R.layout.view_content_store_event, this);

    View findViewById = findViewById(R.id.recycleView);
    Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.recycleView)");
    RecyclerView recyclerView = (RecyclerView) findViewById;
    View findViewById22 = findViewById(R.id.titleText);
    Intrinsics.checkNotNullExpressionValue(findViewById22, "findViewById(R.id.titleText)");
    this.titleView = (TextView) findViewById22;
    View findViewById3 = findViewById(R.id.titleLoadingView);
    Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.titleLoadingView)");
    this.titleLoading = findViewById3;
    View viewById = findViewById(R.id.arrowImage);
    Intrinsics.checkNotNullExpressionValue(viewById, "findViewById(R.id.arrowImage)");
    ImageView arrowImage = (ImageView) viewById;
    View findViewById4 = findViewById(R.id.refreshCL);
    Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.refreshCL)");
    ViewGroup cvsInfo = (ViewGroup) findViewById4;
    View f4 = findViewById(R.id.dislikeCL);
    Intrinsics.checkNotNullExpressionValue(f4, "findViewById(R.id.dislikeCL)");
    ViewGroup cvsControls = (ViewGroup) f4;
    // Each constructor makes its own adapter, so a view never starts with a shared one.
    this.adapter = new LoadingRecommendAdapter();
    getContext();
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false) {
      @Override
      public final boolean canScrollHorizontally() {
        EventView.this.getAdapter().getClass();
        return true;
      }
    });
    recyclerView.setAdapter(this.adapter);
  }

  public final void setTitle(String title) {
    // A null title throws; an empty string clears the text.
    Intrinsics.checkNotNullParameter(title, "title");
    this.titleView.setText(title);
  }

}
