/*
 * Shows one product's highlights as a vertical list, loaded page by page on a background thread.
 * onCreate reads the product ID and whether the screen was opened from a detail page. onCreateView
 * builds the toolbar, empty message and list, attaches an adapter over highLightItems, shows a
 * loading dialog for the first page and starts the loader thread. onDestroyView sends an in-app
 * broadcast about highlight like changes.
 */
package app.highlight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListScrollListener;

import com.google.android.material.appbar.AppBarLayout;
import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.prisaria.ActionDispatchRunnable;
import com.caldenor.prisaria.ViewClickListener;
import com.caldenor.library.R;

import app.support.SpacingItemDecoration;

import app.util.MultiRoleHolder;

import app.util2.AppUtils;

import java.util.ArrayList;

public final class HighLightListFragment extends Fragment {
   /**
    * The adapter holds this same list object, so items added here show up in the list once the
    * adapter is notified.
    */
   public final ArrayList highLightItems = new ArrayList();
   public boolean hasMore;
   public boolean loaded;
   public TextView tvEmptyMsg;
   public RecyclerView rvList;
   public int page = 1;
   public final int pageSize;
   public ViewClickListener loadMoreListener;
   public String productId;
   public boolean isFromDetail;
   public BaseGlobalToolBar titleBar;
   /**
    * The dialog object exists from construction, but it only gets a context and text in
    * onCreateView, before any showDialog call.
    */
   public final MultiRoleHolder loadingDialog = new MultiRoleHolder(26, false);

   public HighLightListFragment() {
      this.pageSize = 100;
      this.hasMore = true;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without arguments, productId stays null and isFromDetail stays false, which hides the
      // title bar and keeps the row click listener.
      if (this.getArguments() == null) {
         return;
      }
      this.productId = this.requireArguments().getString("productId");
      this.isFromDetail = this.requireArguments().getBoolean("isFromDetail");
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View convertView = inflater.inflate(R.layout.high_light_list_fragment, container, false);
      Context context = this.getContext();
      String loadingText = this.getResources().getString(R.string.loading);
      MultiRoleHolder dialog = this.loadingDialog;
      dialog.initProgressDialog(context, loadingText);
      dialog.setDialogCancelable(false);
      View titleView = convertView.findViewById(R.id.title_bar);
      this.titleBar = (BaseGlobalToolBar)titleView;
      this.titleBar.setBtnBackMode(this.getString(R.string.HL));
      // The title bar with its back button is visible only when the screen was opened from a
      // detail page.
      if (this.isFromDetail) {
         AppBarLayout bar = this.titleBar;
         bar.setVisibility(View.VISIBLE);
      } else {
         AppBarLayout bar = this.titleBar;
         bar.setVisibility(View.GONE);
      }

      View emptyView = convertView.findViewById(R.id.tv_empty_msg);
      this.tvEmptyMsg = (TextView)emptyView;
      this.tvEmptyMsg.setVisibility(View.GONE);
      View listView = convertView.findViewById(R.id.rv_list);
      this.rvList = (RecyclerView)listView;
      int padding;
      // Large screens get 16 dp of side padding and other screens none; the value is converted to
      // pixels before use.
      if (AppUtils.isLargeScreen(this.getContext())) {
         padding = (int)AppUtils.dpToPx(this.getContext(), 16.0F);
      } else {
         padding = (int)AppUtils.dpToPx(this.getContext(), 0.0F);
      }

      RecyclerView list = this.rvList;
      list.setPadding(padding, 0, padding, 0);
      list = this.rvList;
      // Orientation 1 is RecyclerView's vertical constant, and false keeps the items in normal,
      // non-reversed order.
      list.setLayoutManager(new LinearLayoutManager(this.getContext(), 1, false));
      list = this.rvList;
      // The spacing decoration is added only when the list has none, so it is never stacked twice.
      if (list.getItemDecorationCount() == 0) {
         list = this.rvList;
         SpacingItemDecoration decoration = new SpacingItemDecoration((byte)0, 0);
         decoration.spacing = 12;
         decoration.orientation = 12;
         list.addItemDecoration(decoration);
      }

      list = this.rvList;
      list.addOnScrollListener(new ListScrollListener(this, 2));
      // Rows get a tap listener only outside the detail flow; from a detail page the adapter
      // receives null.
      if (!this.isFromDetail) {
         this.loadMoreListener = new ViewClickListener(this, 25);
      }

      list = this.rvList;
      FragmentActivity activity = this.requireActivity();
      Context adapterContext = this.requireContext();
      list.setAdapter(new HighLightAdapter(activity, adapterContext, this.highLightItems, this.loadMoreListener));
      int currentPage = this.page;
      this.loaded = true;
      // The dialog shows only when page is 1. EmptyStateRunnable dismisses it.
      if (currentPage == 1) {
         dialog.showDialog();
      }

      // The load runs on a new plain thread, so onCreateView returns without waiting for it.
      Thread loader = new Thread(new ActionDispatchRunnable(this, currentPage, 7));
      loader.start();
      return convertView;
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      Context context = this.requireContext();
      Intent intent = new Intent("action_book_high_light_like_change");
      Context packageContext = this.requireContext();
      // setPackage limits delivery to receivers in this app's own package; the broadcast is sent
      // every time the view is destroyed, whether or not a like changed.
      intent.setPackage(packageContext.getPackageName());
      context.sendBroadcast(intent);
   }
}
