/*
 * Receives the search result for one keyword, adds a FilterCriteria with the returned data to a
 * list shared with the other keywords of the batch, and counts the keyword as finished on the
 * shared counter. Whichever step brings the counter to zero, here or in BatchLoader's skip branch,
 * hands the whole list to the TaskHolder.
 */
package app.recommend;

import com.caldenor.prisaria.TaskHolder;
import com.caldenor.network.Result;
import com.caldenor.network.beans.QueryResultBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ItemQueryCallback implements Function1 {
    public final String keyword;
    public final TaskHolder listener;
    public final RecommendManager owner;
    /**
     * Shared with BatchLoader and the sibling callbacks; it starts at the batch size.
     */
    public final int[] remaining;
    public final ArrayList results;

    public ItemQueryCallback(RecommendManager recommendManager, String str, ArrayList arrayList, int[] iArr, TaskHolder TaskHolder) {
        this.owner = recommendManager;
        this.keyword = str;
        this.results = arrayList;
        this.remaining = iArr;
        this.listener = TaskHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        Result result = (Result) obj;
        ArrayList arrayList = this.results;
        // An entry is added only for a successful result with a non-empty data array; getData is
        // dereferenced directly, so the bean must carry a data array.
        if (result.isSuccess() && result.getResultBean() != null && ((QueryResultBean) result.getResultBean()).getData().length > 0) {
            List asList = Arrays.asList(((QueryResultBean) result.getResultBean()).getData());
            FilterCriteria filterCriteria = new FilterCriteria();
            filterCriteria.selectedKeywords = asList;
            filterCriteria.pageNo = 5;
            filterCriteria.query = this.keyword;
            arrayList.add(filterCriteria);
        }
        // The counter drops on every response, empty or not, so a keyword that finds nothing still
        // lets the batch finish.
        int i = this.remaining[0] - 1;
        this.remaining[0] = i;
        if (i <= 0) {
            this.listener.addResults(arrayList);
        }
        return null;
    }
}
