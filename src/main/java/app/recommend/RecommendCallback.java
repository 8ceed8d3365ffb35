package app.recommend;

import java.util.ArrayList;

import app.support.MultiplexAdapter;
import com.caldenor.prisaria.TaskHolder;

/**
 * Takes one product detail of a batch load (a FilterCriteria, or null when there is none). A
 * non-null result joins the shared list; every call counts the shared remaining down, and the
 * call that brings it to zero or below hands the list on. Kind 14 is built (owner, list,
 * remaining, adapter) and hands it to the adapter's updateItems; kind 13 is built (owner,
 * remaining, results, holder) and hands it to the holder's addResults.
 */
public final class RecommendCallback {
    public final RecommendManager owner;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public RecommendCallback(RecommendManager owner, Object first, Object second, Object third, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    public final void onResult(Object result) {
        ArrayList list = (ArrayList) (kind == 14 ? first : second);
        int[] remaining = (int[]) (kind == 14 ? second : first);
        if (result != null) {
            list.add(result);
        }
        if (--remaining[0] > 0) {
            return;
        }
        if (kind == 14) {
            ((MultiplexAdapter) third).updateItems(list);
        } else {
            ((TaskHolder) third).addResults(list);
        }
    }
}
