/*
 * Adds two lookups to the file cache for QueryResultBean responses: one with a six-hour limit and
 * one limited to the same calendar day. Both read the prefix_key body and the prefix_key_time
 * timestamp that cacheResult writes through the parent.
 */
package account.ui;

import android.content.Context;

import com.caldenor.network.Result;
import com.caldenor.network.beans.QueryResultBean;

import java.util.Calendar;

import app.util4.CommonUtils;
import app.support.TextHelper;
import kotlin.jvm.internal.Intrinsics;

public final class QueryResultCache extends CachedResultLoader {
    public QueryResultCache(Context context, String domainKey) {
        super(context, QueryResultBean.class, domainKey);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(domainKey, "domainKey");
    }
    public final Result cacheResult(String key, String apiResponse) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(apiResponse, "apiResponse");
        return super.cacheResponse(key, apiResponse);
    }
    public final Result getRecentResult(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Six hours is the fixed maximum age, so an entry written at 09:00 is served until just
        // before 15:00 and gives null after that.
        return super.getCachedResult(6, key);
    }
    /**
     * Uses an entry written on the same calendar day, comparing year, month and day of month.
     */
    public final Result getTodayResult(String key) {
        // The key is prefixed here, so callers pass the bare key, as they do with the other
        // lookups.
        String cacheKey = this.cacheKeyPrefix + "_" + key;
        Intrinsics.checkNotNullParameter(cacheKey, "key");
        String timeKey = cacheKey;
        if (!kotlin.text.StringsKt.contains(cacheKey, this.cacheKeyPrefix, false)) {
            timeKey = this.cacheKeyPrefix + "_" + cacheKey;
        }

        Context context = this.context;
        String timeEntry = (timeKey + "_time");

        String lastTimeString = CommonUtils.readFileContents(context, timeEntry);
        String cached = null;
        // Without a numeric timestamp the body is never read and null is returned.
        if (TextHelper.isLong(lastTimeString)) {
            long currentTimeMillis = System.currentTimeMillis();
            Intrinsics.checkNotNullExpressionValue(lastTimeString, "lastTimeString");
            long parseLong = Long.parseLong(lastTimeString);
            Calendar nowCalendar = com.facebook.login.ProxySettings.toCalendar(currentTimeMillis);
            int nowYear = nowCalendar.get(Calendar.YEAR);
            int nowMonth = nowCalendar.get(2);
            int nowDay = nowCalendar.get(5);
            Calendar lastCalendar = com.facebook.login.ProxySettings.toCalendar(parseLong);
            int lastYear = lastCalendar.get(Calendar.YEAR);
            int lastMonth = lastCalendar.get(2);
            int lastDay = lastCalendar.get(5);
            // Within the same year and month the day difference must be below one, so an entry
            // written on the 14th is used on the 14th but not on the 15th, and any change of month
            // or year rejects it.
            if (nowYear == lastYear && nowMonth == lastMonth && nowDay - lastDay < 1) {
                String readFileContents = CommonUtils.readFileContents(context, cacheKey);
                if (!(readFileContents == null || readFileContents.length() == 0)) {
                    cached = readFileContents;
                }
            }
        }
        // An empty body counts as a miss and returns null, while a non-empty body is parsed even
        // if parsing fails, which gives a Result with success false.
        Result result = cached != null ? parseResponse(cached) : null;
        return result;
    }
}
