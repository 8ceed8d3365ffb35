package checkout;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import account.ui.LoginDialogHelper;
import app.dialog2.ResultCallback2;

import java.util.ArrayList;
import java.util.List;

import app.recommend.FilterCriteria;
import app.recommend.ListState;
import app.recommend.RecommendHelper;
import app.recommend.RecommendManager;
import app.support.CategoryLookup;
import share.ShareRequestTask;

/**
 * kind 1: an order being submitted from CheckoutActivity; CheckoutResultTask reads its fields.
 * kind 10: one category criterion of a local recommendation batch, completed by onResult. The
 * five slots then hold the manager, the section key, the batch's sections, the counter of
 * criteria still open and the task that receives the sections.
 * kind 3: a phone subscription's result dialog; the five slots hold the LoginDialogHelper, the
 * activity, the context, the phone number and the number as shown.
 */
public final class CheckoutSession implements ResultCallback2 {
    public final Object activity;
    public final Object progressHolder;
    public final Object paymentBean;
    public final Object context;
    public final Object methodName;
    public final int kind;

    public CheckoutSession(Object activity, Object progressHolder, Object paymentBean, Object context, Object methodName, int kind) {
        this.activity = activity;
        this.progressHolder = progressHolder;
        this.paymentBean = paymentBean;
        this.context = context;
        this.methodName = methodName;
        this.kind = kind;
    }

    /**
     * Kind 10: the category's products become one section, added only when something is left
     * after filtering. The criterion counts as done either way.
     */
    public void onResult(List products, FilterCriteria criteria) {
        RecommendManager manager = (RecommendManager) activity;
        ArrayList<ListState> sections = (ArrayList<ListState>) paymentBean;
        int[] remaining = (int[]) context;
        ListState listState = new ListState();
        listState.items = manager.filterVisible(new ArrayList(products));
        String name = CategoryLookup.getInstance().getNameById(String.valueOf(criteria.categoryId), "");
        listState.query = name;
        listState.filter = name;
        listState.sort = RecommendHelper.getRecommendReason(manager.context, criteria.pageNo, name);
        listState.category = "LocalRecommend";
        listState.message = (String) progressHolder;
        listState.page = criteria.pageNo;
        // Sections of a category are told apart by count, which holds the category id.
        listState.count = criteria.categoryId;
        if (listState.items.size() > 0) {
            sections.add(listState);
        }
        RecommendManager.notifyIfDone(--remaining[0], sections, (ShareRequestTask) methodName);
    }

    /** Kind 3: once the phone is subscribed (status 1), the user signs in with it. */
    @Override
    public void onResult(int subscribeStatus) {
        if (subscribeStatus == 1) {
            ((LoginDialogHelper) activity).showLoginDialog((FragmentActivity) progressHolder, (Context) paymentBean, (String) context, (String) methodName);
        }
    }
}
