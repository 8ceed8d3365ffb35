/*
 * One-argument callbacks chosen by type, each bound to a target and a list position. Types 0 to 2
 * take a Boolean success flag and, when it is true, find the row view at position in the target
 * fragment's RecyclerView, hide its add-to-cart button and show its already-in-cart button; type 0
 * then refreshes the fragment's badge and type 1 runs the fragment's pager callback. Type 3 writes
 * a read flag into a DigestEntry list, and any other type records a file type for a
 * DownloadPurchasedAdapter row.
 */
package app.home;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.bookshop.DownloadPurchasedAdapter;

import com.caldenor.prisaria.R;
import com.caldenor.prisaria.contentStore.fragment.ContentStoreListFragment;
import com.caldenor.prisaria.contentStore.fragment.ContentStorePopularFragment;

import digest.DigestEntry;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemVisibilityCallback extends Lambda implements Function1 {
    public final int type;
    public final Object target;
    /**
     * Index of the row or entry this callback changes; its meaning depends on type, either a
     * RecyclerView position or a list index.
     */
    public final int position;

    public ItemVisibilityCallback(Object target, int position, int type) {
        super(1);
        this.type = type;
        this.target = target;
        this.position = position;
    }

    @Override
    public final Object invoke(Object p1) {
        switch(this.type) {
            case 0:
                // A false flag leaves the row unchanged.
                if ((Boolean)p1) {
                    DailyRecommendFragment fragment = (DailyRecommendFragment)this.target;
                    RecyclerView recyclerView = fragment.rvRecommendList;
                    View alreadyInCartButton = null;
                    // rvRecommendList is a late-initialised property, so an unassigned one throws
                    // UninitializedPropertyAccessException.
                    if (recyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rvRecommendList");
                        throw null;
                    }

                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    View itemView;
                    if (layoutManager != null) {
                        // findViewByPosition returns null for a row that is not laid out, such as
                        // one scrolled off screen; then both button changes are skipped.
                        itemView = layoutManager.findViewByPosition(this.position);
                    } else {
                        itemView = null;
                    }

                    View addButton;
                    if (itemView != null) {
                        // Only the visible row's buttons change here; nothing in this callback
                        // updates the data the adapter binds from.
                        addButton = (Button)itemView.findViewById(R.id.btnAddToShoppingCart);
                    } else {
                        addButton = null;
                    }

                    if (addButton != null) {
                        addButton.setVisibility(View.GONE);
                    }

                    if (itemView != null) {
                        alreadyInCartButton = (Button)itemView.findViewById(R.id.btnAlreadyInCart);
                    }

                    if (alreadyInCartButton != null) {
                        alreadyInCartButton.setVisibility(View.VISIBLE);
                    }

                    // The badge is refreshed even when the row view was not found.
                    fragment.updateFabBadge();
                }

                return Unit.INSTANCE;
            case 1:
                if ((Boolean)p1) {
                    ContentStoreListFragment fragment = (ContentStoreListFragment)this.target;
                    // getRecyclerView is read without an initialisation check here, while types 0
                    // and 2 check their lists first.
                    RecyclerView.LayoutManager layoutManager = fragment.getRecyclerView().getLayoutManager();
                    View alreadyInCartButton = null;
                    View itemView;
                    if (layoutManager != null) {
                        itemView = layoutManager.findViewByPosition(this.position);
                    } else {
                        itemView = null;
                    }

                    View addButton;
                    if (itemView != null) {
                        addButton = (Button)itemView.findViewById(R.id.btnAddToShoppingCart);
                    } else {
                        addButton = null;
                    }

                    if (addButton != null) {
                        addButton.setVisibility(View.GONE);
                    }

                    if (itemView != null) {
                        alreadyInCartButton = (Button)itemView.findViewById(R.id.btnAlreadyInCart);
                    }

                    if (alreadyInCartButton != null) {
                        alreadyInCartButton.setVisibility(View.VISIBLE);
                    }

                    // The pager callback is optional; a null one is skipped.
                    Function0 pager = fragment.getPager();
                    if (pager != null) {
                        pager.invoke();
                    }
                }

                return Unit.INSTANCE;
            case 2:
                if ((Boolean)p1) {
                    RecyclerView recyclerView = ((ContentStorePopularFragment)this.target).rv_list;
                    View alreadyInCartButton = null;
                    if (recyclerView == null) {
                        // rv_list is a late-initialised property, so an unassigned one throws
                        // UninitializedPropertyAccessException.
                        Intrinsics.throwUninitializedPropertyAccessException("rv_list");
                        throw null;
                    }

                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    View itemView;
                    if (layoutManager != null) {
                        itemView = layoutManager.findViewByPosition(this.position);
                    } else {
                        itemView = null;
                    }

                    View addButton;
                    if (itemView != null) {
                        addButton = (Button)itemView.findViewById(R.id.btnAddToShoppingCart);
                    } else {
                        addButton = null;
                    }

                    if (addButton != null) {
                        addButton.setVisibility(View.GONE);
                    }

                    if (itemView != null) {
                        alreadyInCartButton = (Button)itemView.findViewById(R.id.btnAlreadyInCart);
                    }

                    if (alreadyInCartButton != null) {
                        alreadyInCartButton.setVisibility(View.VISIBLE);
                    }
                }

                return Unit.INSTANCE;
            case 3:
                {
                    // Type 3: the target is a list of DigestEntry, and position must be a valid
                    // index or get throws IndexOutOfBoundsException.
                    boolean isRead = (Boolean)p1;
                    ((DigestEntry)((ArrayList)this.target).get(this.position)).read = isRead;
                    return Unit.INSTANCE;
                }
            default:
                {
                    // The default type reads an int choice: 0 stores "epub", 1 stores "pdf", and
                    // any other value leaves fileTypes unchanged; for example choice 1 at index 2
                    // sets fileTypes[2] to "pdf".
                    int which = ((Number)p1).intValue();
                    int index = this.position;
                    DownloadPurchasedAdapter adapter = (DownloadPurchasedAdapter)this.target;
                    if (which != 0) {
                        if (which == 1) {
                            adapter.fileTypes.set(index, "pdf");
                        }
                    } else {
                        adapter.fileTypes.set(index, "epub");
                    }

                    return Unit.INSTANCE;
                }
        }
    }
}
