/*
 * Lists three redeem-code options in a grid, each wired to one shared ActionLambda that works
 * through the dialogs handler. onViewCreated builds the list and adapter. onDestroy closes
 * whatever entry and loading dialogs the handler's CouponController still holds, then clears them.
 */
package app.digest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.R;

import app.licenses.CouponController;
import app.licenses.CompositeHandler;
import app.util.MultiRoleHolder;
import app.bookdetail.ui.HomeContentUtils;
import app.actions.ActionLambda;
import app.actions.RedeemCodeItem;

import java.util.ArrayList;

public final class RedeemCodeFragment extends Fragment {
    /**
     * Its target is cast to CouponController in onDestroy, which holds the code entry AlertDialog
     * and the MultiRoleHolder loading dialog.
     */
    public final CompositeHandler dialogs = new CompositeHandler(10);
    public RecyclerView recyclerView;
    public androidx.lifecycle.DispatchingLambda viewModelOwner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_redeem_code, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requires dialogs.target to be a CouponController by the time the fragment is destroyed;
        // the cast fails otherwise.
        CouponController holder = (CouponController) dialogs.target;
        Dialog dialog = holder.dialog;
        // Each dialog is dismissed and its reference cleared, so a later pass finds nothing to
        // close.
        if (dialog != null) {
            dialog.dismiss();
            holder.dialog = null;
        }
        MultiRoleHolder loading = (MultiRoleHolder) holder.loadingHolder;
        if (loading != null) {
            loading.dismissDialog();
            holder.loadingHolder = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View recyclerView = view.findViewById(R.id.recyclerView);
        this.recyclerView = (RecyclerView) recyclerView;
        Context context = view.getContext();
        // One action object, built with the dialogs handler and viewModelOwner, is shared by all
        // three items.
        final ActionLambda viewModel = new ActionLambda(context, dialogs, this.viewModelOwner, 0);
        ArrayList arrayList = new ArrayList();
        String string = context.getString(com.caldenor.library.R.string.redeemPrepaidCodes);
        arrayList.add(new RedeemCodeItem(string, R.drawable.img_listclass_voucherprepaid, viewModel));
        String string2 = context.getString(com.caldenor.library.R.string.redeemRetailProducts);
        // The retail item also gets a categoryName equal to its own title string; the other two
        // items are not given one here.
        RedeemCodeItem bodyPacks = new RedeemCodeItem(string2, R.drawable.img_listclass_voucher, viewModel);
        String string3 = context.getString(com.caldenor.library.R.string.redeemRetailProducts);
        bodyPacks.categoryName = string3;
        arrayList.add(bodyPacks);
        String string4 = context.getString(com.caldenor.library.R.string.redeemPrisaria);
        arrayList.add(new RedeemCodeItem(string4, R.drawable.img_listclass_voucherbuffet, viewModel));
        // List order is the display order: prepaid codes, retail products, Prisaria.
        // HomeContentUtils then attaches the adapter with a grid layout.
        androidx.recyclerview.widget.RedeemOptionAdapter adapter = new androidx.recyclerview.widget.RedeemOptionAdapter(arrayList);
        Context context2 = view.getContext();
        HomeContentUtils.setupGridLayout(context2, this.recyclerView, adapter);
    }
}
