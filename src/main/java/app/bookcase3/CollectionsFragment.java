/*
 * Shows the user's collections in a list that can be refreshed by swiping. The fragment registers
 * a broadcast receiver for collection-status and member-state actions when it attaches and
 * unregisters it on detach, so each attach is paired with one detach. onCreateView binds the views
 * and chooses one or two grid columns from the screen size. It wires the refresh, floating button
 * and reload callbacks, then starts a CollectionTask to load the list. The bookcase listener comes
 * from the host activity or, taking precedence, from the parent fragment.
 */
package app.bookcase3;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cart.ContentViewModel;
import app.digest.BaseFragment;
import app.util.CartCipherHolder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldenor.network.beans.sub.CollectionItemDetail;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.view.DigestUnconnectView;
import com.caldenor.view.PubuGridLayoutManager;
import com.caldenor.view.RecyclerViewEmptySupport;
import compat.ReceiverCompat;
import fcmtoken.RefreshListener;
import receivers.StatusChangeReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class CollectionsFragment extends BaseFragment {
   public static final int DEFAULT_FLAG;
   public ContentViewModel viewModel;
   public SwipeRefreshLayout swipeRefresh;
   public RecyclerViewEmptySupport collectionView;
   public CollectionAdapter collectionAdapter;
   public RelativeLayout emptyView;
   public FloatingActionButton fab;
   public ProgressBar progressBar;
   public DigestUnconnectView unconnectView;
   public List<CollectionItemDetail> collections;
   public BookcaseActions listener;
   public final StatusChangeReceiver collectionStatusReceiver = new StatusChangeReceiver(this, 1);

   static {
      DEFAULT_FLAG = 0;
   }

   /**
    * Listens for "action_collection_status_change" and "action_member_state_change". On API 33 and
    * above registration goes through ReceiverCompat, and below that it calls registerReceiver on
    * the activity directly. requireNonNull throws if the fragment has no activity.
    */
   public final void registerCollectionReceiver() {
      IntentFilter filter = new IntentFilter();
      filter.addAction("action_collection_status_change");
      filter.addAction("action_member_state_change");
      int sdkInt = Build.VERSION.SDK_INT;
      StatusChangeReceiver receiver = this.collectionStatusReceiver;
      if (sdkInt >= 33) {
         FragmentActivity activity = this.getActivity();
         Objects.requireNonNull(activity);
         ReceiverCompat.registerReceiver(activity, receiver, filter);
      } else {
         Context activity = this.getActivity();
         Objects.requireNonNull(activity);
         activity.registerReceiver(receiver, filter);
      }
   }

   /**
    * Each call starts a new CollectionTask with a single-entry parameter map whose "taskName" is
    * "getCollectionList".
    */
   public final void loadCollections() {
      HashMap params = new java.util.HashMap<>(java.util.Collections.singletonMap("taskName", "getCollectionList"));
      new CollectionTask(this).execute(params);
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.registerCollectionReceiver();
      if (context instanceof BookcaseActions) {
         this.listener = (BookcaseActions) context;
      }

      // When both the activity and the parent fragment implement BookcaseActions, the parent
      // fragment wins because it is checked second.
      if (this.getParentFragment() instanceof BookcaseActions) {
         this.listener = (BookcaseActions) this.getParentFragment();
      }

      // On a first attach fab is still null because onAttach runs before onCreateView; it is set
      // only when the view was created earlier.
      FloatingActionButton fab = this.fab;
      if (fab != null) {
         fab.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // The context is stored before onCreateView, which passes it to the grid layout manager.
      this.context = this.getContext();
      this.viewModel = (ContentViewModel) new CartCipherHolder(this).getViewModel(ContentViewModel.class);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
      View view = inflater.inflate(R.layout.fragment_collections, container, false);
      this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.laySwipeCollection);
      this.fab = (FloatingActionButton) view.findViewById(R.id.fab);
      this.collectionView = (RecyclerViewEmptySupport) view.findViewById(R.id.collectionView);
      this.emptyView = (RelativeLayout) view.findViewById(R.id.rlCollectionNoData);
      this.progressBar = (ProgressBar) view.findViewById(R.id.loadingProgressBar);
      this.unconnectView = (DigestUnconnectView) view.findViewById(R.id.unconnect_view);
      // The list shows the progress bar while loading and the empty layout when it has no items.
      this.collectionView.setLoadingView(this.progressBar);
      this.collectionView.setEmptyView(this.emptyView);
      this.swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light);
      this.swipeRefresh.setOnRefreshListener(new RefreshListener(this, 15));
      int spanCount = 1;
      // Extra-large screens get 2 columns and all others 1.
      if (MainApp.instance.isXLargeScreen) {
         spanCount = 2;
      }

      Class fragmentClass = this.getClass();
      Context context = this.context;
      PubuGridLayoutManager layoutManager = new PubuGridLayoutManager(spanCount, context, fragmentClass);
      this.collectionView.setLayoutManager(layoutManager);
      // The floating button uses EditModeClickListener code 1, and the offline view's reload uses
      // code 0.
      this.fab.setOnClickListener(new EditModeClickListener(this, 1));
      this.unconnectView.setReloadListener(new EditModeClickListener(this, 0));
      // The load starts every time the view is created, including when the view is recreated.
      this.loadCollections();
      return view;
   }

   @Override
   public final void onDetach() {
      super.onDetach();
      // Unregisters from getActivity(), so it relies on that activity being the one onAttach
      // registered with.
      this.getActivity().unregisterReceiver(this.collectionStatusReceiver);
   }
}
