/*
 * Stores raw API response strings as files and turns them back into Result objects, with freshness
 * tracked by a companion timestamp file. cacheResponse writes the body under prefix_key and the
 * current epoch milliseconds under prefix_key_time, then parses the body. getCachedResult asks
 * isCacheFresh about that timestamp before it reads the body and parses it. Entries are found only
 * when the same domain key was used to write them, and parsing targets the class given at
 * construction.
 */
package account.ui;

import android.content.Context;

import com.caldenor.network.Result;
import com.caldenor.network.parser.JsonParserWrapper;

import app.util4.CommonUtils;
import app.support.TextHelper;
import kotlin.jvm.internal.Intrinsics;

public class CachedResultLoader extends CommonUtils {
    public String cacheKeyPrefix;
    public final Context context;
    public final Class resultClass;

    public CachedResultLoader(Context context, Class resultClass, String domainKey) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(domainKey, "domainKey");
        this.cacheKeyPrefix = domainKey;

        this.context = context;
        this.resultClass = resultClass;
        // Dots in the domain key become underscores, so a key of "a.b" yields the prefix "a_b" for
        // every file name built from it.
        if (kotlin.text.StringsKt.contains(this.cacheKeyPrefix, ".", false)) {
            this.cacheKeyPrefix = kotlin.text.StringsKt.replace(this.cacheKeyPrefix, ".", "_", false);
        }
    }
    public final Result getCachedResult(int maxAgeHours, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        String cacheKey = this.cacheKeyPrefix + "_" + key;
        String cached = null;
        // The body file is read only after the timestamp passes the age check; an empty or
        // unreadable body counts as a miss, so the method returns null rather than a failed
        // Result.
        if (isCacheFresh(maxAgeHours, cacheKey)) {
            String readFileContents = CommonUtils.readFileContents(this.context, cacheKey);
            if (!(readFileContents == null || readFileContents.length() == 0)) {
                cached = readFileContents;
            }
        }
        Result result = cached != null ? parseResponse(cached) : null;
        return result;
    }
    public final Result cacheResponse(String key, String apiResponse) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(apiResponse, "apiResponse");
        String cacheKey = this.cacheKeyPrefix + "_" + key;
        CommonUtils.writeFileContents(this.context, cacheKey, apiResponse);
        long currentTimeMillis = System.currentTimeMillis();
        CommonUtils.writeFileContents(this.context, (cacheKey + "_time"), String.valueOf(currentTimeMillis));
        return parseResponse(apiResponse);
    }
    public final boolean isCacheFresh(int maxAgeHours, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Callers may pass either the bare key or one already prefixed; getCachedResult passes the
        // prefixed form, and this check keeps it from being prefixed twice.
        if (!kotlin.text.StringsKt.contains(key, this.cacheKeyPrefix, false)) {
            key = (this.cacheKeyPrefix + "_" + key);
        }
        boolean fresh = false;
        // A maximum age of zero disables expiry, so the entry counts as fresh even when no
        // timestamp file exists.
        if (maxAgeHours == 0) {
            return true;
        }
        String timeKey = (key + "_time");
        String lastTimeString = CommonUtils.readFileContents(this.context, timeKey);
        if (TextHelper.isLong(lastTimeString)) {
            Intrinsics.checkNotNullExpressionValue(lastTimeString, "lastTimeString");
            long parseLong = Long.parseLong(lastTimeString);
            // Hours become milliseconds here: with maxAgeHours 6 the window is 21,600,000 ms, so
            // an entry written five hours ago is fresh and one written seven hours ago is not. A
            // missing or non-numeric timestamp leaves fresh false.
            if (System.currentTimeMillis() - parseLong < maxAgeHours * 3600 * 1000L) {
                fresh = true;
            }
        }
        return fresh;
    }
    public final Result parseResponse(String apiResponse) {
        Intrinsics.checkNotNullParameter(apiResponse, "apiResponse");
        JsonParserWrapper jsonParserWrapper = new JsonParserWrapper();
        Result result = new Result();
        // An empty response and a parser that returns null both give a Result with success false
        // and a null bean, so callers can test isSuccess without checking the bean.
        if (apiResponse.length() == 0) {
            result.setSuccess(false);
            result.setResultBean(null);
            return result;
        }
        Object parsed = jsonParserWrapper.parser(apiResponse, this.resultClass);
        if (parsed != null) {
            result.setSuccess(true);
            result.setResultBean(parsed);
        } else {
            result.setSuccess(false);
            result.setResultBean(null);
        }
        return result;
    }
}
