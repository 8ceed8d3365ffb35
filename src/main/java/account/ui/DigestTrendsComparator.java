/*
 * Sorts digest trend entries newest first: start times are parsed as doubles and right is compared
 * to left, so a start time of 200 sorts before 100.
 */
package account.ui;

import com.caldenor.network.beans.DigestTrendsBean;

import java.util.Comparator;

public final class DigestTrendsComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        DigestTrendsBean.DataBean left = (DigestTrendsBean.DataBean) o1;
        DigestTrendsBean.DataBean right = (DigestTrendsBean.DataBean) o2;
        return Double.compare(Double.parseDouble(right.getStartTime()), Double.parseDouble(left.getStartTime()));
    }
}
