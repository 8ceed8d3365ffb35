/*
 * Shows a list of category items in a RecyclerView, or a no-results text when the list is empty,
 * inside a FrameLayout that is rebuilt on configuration changes. onCreate reads the category ids
 * and list type from the arguments into a CategoryPageState and installs its callbacks.
 * onCreateView builds the layout, reports loading and starts a background ViewTaskRunnable. When
 * CategoryListCallback later stores fetched items in that shared state, its callbacks go through
 * FragmentUpdateAction, which posts LoadCategoriesTask to the UI thread. That task calls
 * updateContent to refresh the views.
 */
package app.category;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DispatchingLambda;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pubushow.R;
import com.facebook.login.ProxySettings;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import preview.PreviewState;

import state.CategoryPageState;

import app.account2.RegionConfig;

import app.bookdetail.ui.HomeContentUtils;

import kotlin.jvm.internal.Intrinsics;

import app.digest.BuffetFragment;

import app.redeem.RedeemNowAdapter;

import com.caldenor.prisaria.view.ViewTaskRunnable;

public final class CategoryFragment extends Fragment {
    public TextView emptyText;
    public FrameLayout frameLayout;
    public View mainView;
    public RedeemNowAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Inserted into the empty-result message; it stays empty unless it is set from outside this
     * class.
     */
    public CharSequence keyword = "";

    /**
     * Shared with the callback classes, which replace its items and flags, so every view update
     * reads from here.
     */
    public final CategoryPageState state = new CategoryPageState();
    public final HomeContentUtils listHelper = new HomeContentUtils(0);

    /**
     * Shows either the category list or the empty text, depending on whether items are loaded.
     */
    public static final void updateContent(CategoryFragment fragment) {
        CategoryPageState pageState = fragment.state;
        // 0 and 8 are View.VISIBLE and View.GONE. With 3 items the list is VISIBLE and the empty
        // text GONE; with 0 items it is the reverse.
        int viewVisibility = ((ArrayList) pageState.items).size() > 0 ? 0 : 8;
        TextView textView = fragment.emptyText;
        if (textView != null) {
            // The empty text always takes the opposite visibility of the list.
            textView.setVisibility(viewVisibility != 0 ? 0 : 8);
        }
        RecyclerView recyclerView = fragment.recyclerView;
        if (recyclerView != null) {
            recyclerView.setVisibility(viewVisibility);
        }
        // With no items the method returns here, so the adapter keeps its previous rows while
        // hidden. With a null context the text is set to an empty string instead of the formatted
        // message.
        if (viewVisibility != 0) {
            TextView textView2 = fragment.emptyText;
            if (textView2 != null) {
                Context context = fragment.getContext();
                textView2.setText(context != null ? context.getString(R.string.SorryCantFindAnyResult, fragment.keyword) : "");
                return;
            }
            return;
        }
        // Copies the state's current list into the adapter's own list, because
        // CategoryListCallback replaces state.items with each list it receives.
        RedeemNowAdapter adapter = fragment.adapter;
        if (adapter != null) {
            ArrayList categoryItems = (ArrayList) pageState.items;
            Intrinsics.checkNotNullParameter(categoryItems, "categoryItems");
            ArrayList arrayList = adapter.items;
            if (!arrayList.isEmpty()) {
                arrayList.clear();
            }
            arrayList.addAll(categoryItems);
        }
        RecyclerView recyclerView2 = fragment.recyclerView;
        if (recyclerView2 != null) {
            // Refreshes through the RecyclerView's attached adapter and is skipped when none is
            // attached; rebuildLayout creates no adapter without categoryId and bookListType.
            RecyclerView.Adapter recyclerAdapter = recyclerView2.getAdapter();
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override 
    public final void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        // Reinflates so the layout picks up resources for the new configuration. This also resets
        // state.loaded, so the next mode-0 LoadCategoriesTask starts the follow-up load again.
        rebuildLayout();
    }

    @Override 
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        CategoryPageState pageState = this.state;
        // Callbacks are installed here, before onCreateView starts loading, so the first results
        // already have a target. Mode 0 runs the redraw-and-maybe-load-more path; mode 1 only
        // redraws.
        FragmentUpdateAction onUpdateScript2 = new FragmentUpdateAction(this, 0);
        pageState.onUpdate = onUpdateScript2;
        FragmentUpdateAction onLoadedScript2 = new FragmentUpdateAction(this, 1);
        pageState.onLoaded = onLoadedScript2;
        DispatchingLambda onLoadingScript2 = new DispatchingLambda(this, 17);
        pageState.onLoading = onLoadingScript2;
        // When there are no arguments all three values stay null, and onCreateView then starts no
        // load. If arguments exist but lack "bookListType", getInt yields 0 rather than null.
        Bundle arguments = getArguments();
        pageState.rootCategoryId = arguments != null ? arguments.getString("rootCategoryId") : null;
        Bundle arguments2 = getArguments();
        pageState.categoryId = arguments2 != null ? arguments2.getString("categoryId") : null;
        Bundle arguments3 = getArguments();
        pageState.bookListType = arguments3 != null ? Integer.valueOf(arguments3.getInt("bookListType")) : null;
    }

    @Override 
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Without a context no layout can be built, so the default Fragment view is returned.
        if (getContext() != null) {
            Context context = getContext();
            Intrinsics.checkNotNull(context);
            this.frameLayout = new FrameLayout(context);
            rebuildLayout();
            Context context2 = getContext();
            Intrinsics.checkNotNull(context2);
            CategoryPageState pageState = this.state;
            DispatchingLambda onLoading = (DispatchingLambda) pageState.onLoading;
            if (onLoading != null) {
                // Signals loading before the fetch starts; CategoryListCallback mode 0 sends FALSE
                // once items arrive.
                onLoading.invoke(Boolean.TRUE);
            }
            String str = (String) pageState.categoryId;
            if (str != null) {
                Integer num = (Integer) pageState.bookListType;
                if (num != null) {
                    Intrinsics.checkNotNull(num);
                    int listType = num.intValue();
                    PreviewState previewState = (PreviewState) pageState.preview;
                    // A fresh single-thread executor runs the fetch off the UI thread. Calling
                    // shutdown right after submit lets that task finish but accepts no more tasks,
                    // so the thread ends afterward.
                    ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                    newSingleThreadExecutor.submit(new ViewTaskRunnable(previewState, context2, str, listType, 8));
                    newSingleThreadExecutor.shutdown();
                }
            }
            FrameLayout frameLayout = this.frameLayout;
            if (frameLayout != null) {
                return frameLayout;
            }
            Intrinsics.throwUninitializedPropertyAccessException("frameLayout");
            throw null;
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override 
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
    }

    /**
     * Requires frameLayout from onCreateView and throws otherwise. Each call discards the old
     * views, inflates category_page and recreates the adapter from the state, so rows survive a
     * rebuild through state.items.
     */
    public final void rebuildLayout() {
        FrameLayout frameLayout = this.frameLayout;
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            CategoryPageState pageState = this.state;
            // Marks the follow-up load as not yet done for the fresh views.
            pageState.loaded = false;
            View inflate = getLayoutInflater().inflate(com.caldenor.prisaria.R.layout.category_page, null, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R\u2026tegory_page, null, false)");
            this.mainView = inflate;
            this.recyclerView = (RecyclerView) inflate.findViewById(com.caldenor.prisaria.R.id.recyclerView);
            View view = this.mainView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mainView");
                throw null;
            }
            this.emptyText = (TextView) view.findViewById(com.caldenor.prisaria.R.id.emptyText);
            if (getContext() != null) {
                RedeemNowAdapter newAdapter;
                // An adapter is made only when the context, categoryId and bookListType are all
                // present; otherwise adapter becomes null.
                if (getContext() != null && (String) pageState.categoryId != null && (Integer) pageState.bookListType != null) {
                    ArrayList items = (ArrayList) pageState.items;
                    Context context = getContext();
                    Intrinsics.checkNotNull(context);
                    String str = (String) pageState.rootCategoryId;
                    Intrinsics.checkNotNull(str);
                    Integer num = (Integer) pageState.bookListType;
                    Intrinsics.checkNotNull(num);
                    int intValue = num.intValue();
                    newAdapter = new RedeemNowAdapter(items, context, str, intValue);
                }
                else newAdapter = null;
                this.adapter = newAdapter;
                if (newAdapter != null && this.recyclerView != null) {
                    Context context = getContext();
                    Intrinsics.checkNotNull(context);
                    RecyclerView list = this.recyclerView;
                    Intrinsics.checkNotNull(list);
                    RedeemNowAdapter current = this.adapter;
                    Intrinsics.checkNotNull(current);
                    // Grid setup receives both the list and the new adapter, so it runs only when
                    // both exist.
                    HomeContentUtils.setupGridLayout(context, list, current);
                }
            }
            RecyclerView.Adapter currentAdapter = this.adapter;
            if (currentAdapter != null) {
                currentAdapter.notifyDataSetChanged();
            }
            ViewGroup viewGroup = this.frameLayout;
            if (viewGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("frameLayout");
                throw null;
            }
            View view2 = this.mainView;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mainView");
                throw null;
            }
            viewGroup.addView(view2);
            // When the region options enable the buffet-store banner and the parent is a
            // BuffetFragment, the parent's offsetChangedListener is added to the new RecyclerView.
            // Each rebuild inflates a new list, so the listener is registered again on every
            // rebuild.
            if (RegionConfig.hasBannerInBuffetStore(ProxySettings.getOptions(getContext())) && (getParentFragment() instanceof BuffetFragment)) {
            	BuffetFragment parentFragment = (BuffetFragment)getParentFragment();
                RecyclerView recyclerView = this.recyclerView;
                if (recyclerView != null) {
                    Intrinsics.checkNotNull(parentFragment);
                    recyclerView.addOnScrollListener(parentFragment.offsetChangedListener);
                    return;
                }
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("frameLayout");
        throw null;
    }
}
