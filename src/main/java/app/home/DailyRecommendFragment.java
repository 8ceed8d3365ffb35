package app.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.bookcase.model.DeviceUtils;
import app.content.ContentStoreItemInfo;
import app.store.cache.ProductListTypeToken;
import app.text.PrisaRiaHelper;
import app.text.StringFormatter;
import app.util.CartCipherHolder;
import app.util4.CommonUtils;

import com.caldenor.prisaria.CallbackDispatcher;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.ViewModelFactory;
import com.caldenor.network.beans.Product;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.support.floatactionbutton.ScrollAwareFABBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily recommendation screen, shown by BaseGlobalActivity under the tag "dailyRecommend".
 * The list is rebuilt by CallbackDispatcher kind 1 on every value of viewModel.events; rows add
 * to the cart through ActionCallback type 0, and the cart button opens the shopping cart with
 * request code 100 (ClickHandler mode 1).
 */
public final class DailyRecommendFragment extends Fragment {
    public static final int DEFAULT_MODE = 0;
    public Context context;
    public MainViewModel viewModel;
    public RecyclerView rvRecommendList;
    public FloatingActionButton fab;
    public TextView fabBadge;
    /** Handed to RecommendAdapter as its editable flag when the list is built. */
    public boolean hasAccess;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_recommend_more_list, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvRecommendList = (RecyclerView) view.findViewById(R.id.rvRecommendList);
        // The fragment sits under the activity's own bar, so the layout's bar is hidden.
        view.findViewById(R.id.appbar).setVisibility(View.GONE);

        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fabBadge = (TextView) view.findViewById(R.id.fabBadge);
        DeviceUtils.fabButton = fab;
        DeviceUtils.fabBadge = fabBadge;
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        params.setBehavior(new ScrollAwareFABBehavior(fabBadge));
        fab.setLayoutParams(params);
        fab.setImageResource(R.drawable.btn_shoppingcart);
        fab.setOnClickListener(new ClickHandler(this, 1));

        CartCipherHolder provider = new CartCipherHolder(getViewModelStore(), new ViewModelFactory(requireActivity().getApplication(), 0));
        viewModel = (MainViewModel) provider.getViewModel(MainViewModel.class);
        viewModel.events.observe(getViewLifecycleOwner(), new CallbackDispatcher(1, this, view));
        // The day's new products that DailyNewProductListReceiver kept under the repository's prefix and the user's id.
        List<Product> products = viewModel.repository.gson.fromJson(CommonUtils.readFileContents(context, viewModel.repository.keyPrefix + PrisaRiaHelper.getUserId(context)), new ProductListTypeToken().getType());
        ArrayList<ContentStoreItemInfo> books = new ArrayList<>();
        for (Product p : products == null ? new ArrayList<Product>() : products) {
            books.add(new ContentStoreItemInfo(2, String.valueOf(p.getType()), p.getTitle(), p.getCoverImageUrl(), p.getAuthor(), String.valueOf(p.getPrice()), "", p.getFileType(), false, false,
                    String.valueOf(p.getDocumentId()), String.valueOf(p.getProductId()), "", "", "", String.valueOf(p.getCategoryId()), "0", p.getStatus() == null ? 1 : p.getStatus()));
        }
        viewModel.events.setValue(books);
        updateFabBadge();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The cart may have changed while the cart screen was shown.
        updateFabBadge();
    }

    @Override
    public final void onDestroyView() {
        DeviceUtils.fabButton = null;
        DeviceUtils.fabBadge = null;
        super.onDestroyView();
    }

    /** Emits the current list again, so CallbackDispatcher kind 1 rebuilds the list. */
    public final void reload() {
        viewModel.events.setValue(viewModel.events.getValue());
    }

    /** Button and badge are shown only while the cart holds items; the badge shows their count. */
    public final void updateFabBadge() {
        if (CartCipherHolder.getInstance().getCartItems() != null && StringFormatter.getItemCount() > 0) {
            fab.setVisibility(View.VISIBLE);
            fabBadge.setVisibility(View.VISIBLE);
            fabBadge.setText("" + CartCipherHolder.getInstance().getCartItems().size());
        } else {
            fab.setVisibility(View.GONE);
            fabBadge.setVisibility(View.GONE);
        }
    }
}
