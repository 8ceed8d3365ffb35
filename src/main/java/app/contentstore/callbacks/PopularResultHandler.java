/*
 * Holds two one-argument callbacks for a ContentStorePopularFragment, chosen by caseId. Case 0
 * receives the Boolean result of PurchaseHandler's getProductAsync call. Case 1 and any other
 * value receive an Intent and launch it for a result through the fragment's activity.
 */
package app.contentstore.callbacks;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.support.ToastHelper;

import com.caldenor.prisaria.contentStore.fragment.ContentStorePopularFragment;
import com.caldenor.library.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PopularResultHandler extends Lambda implements Function1 {
    public final int caseId;
    public final ContentStorePopularFragment fragment;

    public PopularResultHandler(ContentStorePopularFragment contentStorePopularFragment, int i) {
        super(1);
        this.caseId = i;
        this.fragment = contentStorePopularFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.caseId) {
            case 0:
                // Unboxing throws NullPointerException if the result is null; false shows the
                // AddFailBecauseSyncing string as a toast.
                if (!((Boolean) obj).booleanValue()) {
                    ToastHelper.showToast(this.fragment.getContext(), 1, this.fragment.getString(R.string.AddFailBecauseSyncing));
                }
                RecyclerView.Adapter adapter = this.fragment.getPopularAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            default:
                Intent it = (Intent) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                ComponentActivity activity = this.fragment.getActivity();
                // Without an attached activity, the intent is dropped and nothing is started.
                if (activity == null) {
                    return Unit.INSTANCE;
                }
                // Request code 100 is the value the activity's onActivityResult receives back for
                // this launch.
                activity.startActivityForResult(it, 100);
                return Unit.INSTANCE;
        }
    }
}
