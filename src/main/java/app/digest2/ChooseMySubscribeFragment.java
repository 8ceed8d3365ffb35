/*
 * Lets the user pick digest categories from a grid and save the picks. Loading runs in two stages
 * through DigestCategoryCache: loadData gets the full category list from cache or by fetching it,
 * then loadSubscribedCategories gets the user's current picks the same way. bindCategories then
 * marks the matching categories as chosen and installs the adapter. A submit click collects the
 * chosen items and hands them to SaveCategoriesTask on a background pool.
 */
package app.digest2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.share.internal.ViewUtils;
import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.prisaria.LambdaDispatch;
import com.caldenor.prisaria.view.DigestUnconnectView;
import com.caldenor.library.R;
import com.caldenor.view.PubuGridLayoutManager;
import com.caldenor.view.RecyclerViewEmptySupport;

import app.bitmap.DispatchClickListener;
import app.digest.BaseFragment;
import app.support.ToastHelper;
import app.util.MultiRoleHolder;
import app.util2.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import account.ui.DigestCategoryCache;

import java.util.ArrayList;

public final class ChooseMySubscribeFragment extends BaseFragment 
        implements View.OnClickListener {
    public static final int ZERO = 0;
    public MultiRoleHolder pageLoader;
    public CategoryAdapter categoryAdapter;
    public DigestUnconnectView unconnectView;
    public RecyclerViewEmptySupport recyclerView;
    public ProgressBar progressBar;
    public TextView chooseCountView;
    public Button submitButton;
    public RelativeLayout allZoneLayout;
    public BaseFragment loader;

    /**
     * Stage two of loading, where allCategories is the full list. Cached picks go straight to
     * bindCategories; otherwise a fetch starts with a LambdaDispatch that carries this fragment
     * and the list.
     */
    public static final void loadSubscribedCategories(
            ChooseMySubscribeFragment fragment, 
            ArrayList<CategoryListItem> allCategories) {
        Context context = fragment.context;
        Intrinsics.checkNotNullExpressionValue(context, "context");
        DigestCategoryCache cache = new DigestCategoryCache(context);
        ArrayList<CategoryListItem> userSelected = 
                cache.loadUserSelectedCategories();
        if (userSelected != null) {
            bindCategories(allCategories, fragment, userSelected);
        } else {
            Context innerContext = fragment.context;
            Intrinsics.checkNotNullExpressionValue(innerContext, "context");
            DigestCategoryCache innerCache = 
                    new DigestCategoryCache(innerContext);
            innerCache.fetchCategoriesOfType(
                    new LambdaDispatch(17, fragment, allCategories));
        }
    }

    public static final void bindCategories(
            ArrayList<CategoryListItem> allCategories,
            ChooseMySubscribeFragment fragment,
            ArrayList<CategoryListItem> userSelected) {
        // Each category is compared by id with every selected one and marked chosen on the first
        // match; items are only set to chosen here, never cleared. For example, ids 1, 2 and 3
        // checked against picks 2 and 5 mark only 2.
        for (CategoryListItem category : allCategories) {
            for (CategoryListItem selected : userSelected) {
                if (category.category.getId() == selected.category.getId()) {
                    category.chosen = true;
                    break;
                }
            }
        }
        // Data has arrived, so the offline view's message is refreshed and the view is hidden.
        DigestUnconnectView unconnectView = fragment.unconnectView;
        if (unconnectView != null) {
            unconnectView.updateUnConnectMessage();
        }
        ViewUtils.setViewVisible(fragment.unconnectView, false);
        Intrinsics.checkNotNullParameter(userSelected, "userSelectedCategories");
        Context context = fragment.context;
        // Large screens get 4 grid columns and others get 2; a null context also falls back to 2.
        int columns = context != null && AppUtils.isLargeScreen(context) ? 4 : 2;
        Context context2 = fragment.context;
        PubuGridLayoutManager layoutManager = new PubuGridLayoutManager(columns, 
                context2, ChooseMySubscribeFragment.class);
        RecyclerView recycler = fragment.recyclerView;
        if (recycler != null) {
            recycler.setLayoutManager(layoutManager);
            // A new adapter is built on every call and stored in categoryAdapter, which onClick
            // reads to find the chosen items.
            CategoryAdapter adapter = new CategoryAdapter(fragment, 
                    allCategories);
            fragment.categoryAdapter = adapter;
            RecyclerViewEmptySupport recycler2 = fragment.recyclerView;
            if (recycler2 != null) {
                recycler2.setAdapter(adapter);
                View progress = fragment.progressBar;
                if (progress != null) {
                    // INVISIBLE hides the spinner but keeps its space in the layout.
                    progress.setVisibility(View.INVISIBLE);
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        return;
    }

    /**
     * Stage one of loading; the spinner shown here is hidden again in bindCategories. On a cache
     * miss the list is fetched with an InterestFragmentCallback built from this fragment and the
     * code 1.
     */
    public final void loadData() {
        View progress = this.progressBar;
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        Context context = this.context;
        // context must already be non-null at this point, or this check throws.
        Intrinsics.checkNotNullExpressionValue(context, "context");
        DigestCategoryCache cache = new DigestCategoryCache(context);
        ArrayList<CategoryListItem> cached = cache.loadCachedCategories();
        if (cached != null) {
            loadSubscribedCategories(this, cached);
        } else {
            Context innerContext = this.context;
            Intrinsics.checkNotNullExpressionValue(innerContext, "context");
            DigestCategoryCache innerCache = 
                    new DigestCategoryCache(innerContext);
            innerCache.fetchCategories(
                    new InterestFragmentCallback(this, 1));
        }
    }

    @Override
    public void onClick(View view) {
        // A click before bindCategories has run finds no adapter and is ignored.
        CategoryAdapter adapter = this.categoryAdapter;
        if (adapter == null) {
            return;
        }
        ArrayList<CategoryListItem> chosenList = new ArrayList();
        ArrayList<CategoryListItem> categories = adapter.categories;
        // Chosen items are copied in adapter order.
        int count = categories.size();
        int i = 0;
        if (i < count) {
            do {
                if (categories.get(i).chosen) {
                    chosenList.add(categories.get(i));
                }
                i += 1;
            } while (i < count);
        }
        // Saving with nothing chosen is refused with a toast asking for at least one choice.
        if (chosenList.isEmpty()) {
            ToastHelper.showToast(this.context, 
                    0, 
                    getString(R.string.PleaseChooseOne));
        } else {
            // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
            // waiting behind them on the serial executor.
            new SaveCategoriesTask(this, chosenList).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
            Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(
                com.caldenor.prisaria.R.layout.fragment_choose_my_subscribe, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        View recyclerView = view.findViewById(com.caldenor.prisaria.R.id.ryclerview_category);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "view.findViewById(R.id.ryclerview_category)");
        this.recyclerView = (RecyclerViewEmptySupport) recyclerView;
        this.progressBar = view.findViewById(com.caldenor.prisaria.R.id.loadingProgressBar);
        this.chooseCountView = view.findViewById(com.caldenor.prisaria.R.id.tv_choose_count);
        this.submitButton = view.findViewById(com.caldenor.prisaria.R.id.btn_tablet_send_my_subscribe);
        this.allZoneLayout = view.findViewById(com.caldenor.prisaria.R.id.rl_all_zone);
        this.unconnectView = view.findViewById(com.caldenor.prisaria.R.id.unconnect_view);
        RecyclerViewEmptySupport recycler = this.recyclerView;
        if (recycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        // The offline view serves as the recycler's empty view and carries the reload listener set
        // below.
        recycler.setEmptyView(this.unconnectView);
        // Loading starts before the reload listener, the loading view and the submit listener are
        // attached, and it uses the fragment's context as it was before the reassignment further
        // down.
        loadData();
        DigestUnconnectView unconnect = this.unconnectView;
        Intrinsics.checkNotNull(unconnect);
        unconnect.setReloadListener(new DispatchClickListener(this, 1));
        RecyclerViewEmptySupport recycler2 = this.recyclerView;
        if (recycler2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        recycler2.setLoadingView(this.progressBar);
        Context context = this.context;
        boolean isLarge = AppUtils.isLargeScreen(context);
        // The submit button is visible only on large screens.
        ViewUtils.setViewVisible(this.submitButton, isLarge);
        Context innerContext = this.context;
        Intrinsics.checkNotNullExpressionValue(innerContext, "context");
        if (AppUtils.isLargeScreen(innerContext)) {
            android.view.ViewGroup.LayoutParams params = this.allZoneLayout == null ? null : 
                    this.allZoneLayout.getLayoutParams();
            if (params != null) {
                // On large screens the category zone is fixed at 640 dp wide, converted to pixels
                // by AppUtils.dpToPx.
                params.width = (int) AppUtils.dpToPx(innerContext, 640.0f);
            }
        }
        // From here on, context refers to the inflated view's context.
        this.context = view.getContext();
        View submit = this.submitButton;
        if (submit != null) {
            // This fragment is the submit button's listener, so a tap runs onClick and the save.
            submit.setOnClickListener(this);
        }
        MultiRoleHolder loader2 = new MultiRoleHolder(26, false);
        this.pageLoader = loader2;
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseGlobalActivity) {
            BaseGlobalActivity globalActivity = (BaseGlobalActivity) activity;
            // A hosting BaseGlobalActivity is told not to open its menu automatically.
            globalActivity.autoOpenMenu = false;
        }
        return view;
    }
}
