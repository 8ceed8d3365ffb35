/*
 * Fetches series category names, new-book id lists and channel lists from the remote API, and
 * serves each from a local copy when one exists. Category and channel lookups go through
 * CachedResultLoader under cacheKey plus a per-request name. On a miss they download the raw body
 * with NetConnector.getWithRedirect and hand it back to the loader, which returns the Result that
 * is then read. New-book ids are kept instead as one comma-separated string in a SharedPreferences
 * file named from cacheKey, and are fetched only while that preference is absent. Channel results
 * are filtered and also published to AppUtils.cachedPages.
 */
package app.analytics;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.facebook.login.ProxySettings;
import com.caldenor.network.Result;
import com.caldenor.network.beans.ChannelListBean;
import com.caldenor.network.beans.SeriesTitleBean;
import com.caldenor.network.beans.sub.ChannelListDetail;

import account.ui.CachedResultLoader;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.text.StringFormatter;
import app.util3.AppUtils;

import java.util.ArrayList;

/**
 * Loads book and channel lists, cached through CachedResultLoader.
 */
public final class BookListRepository {
    /**
     * Namespace for the loader cache and prefix of the new-books preferences file.
     * getSeriesCategories fills it from ProxySettings.getDomain while it is null, and that value
     * then stays for every later call on the same instance.
     */
    public String cacheKey;

    public BookListRepository(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * Leaves cacheKey null so that the first getSeriesCategories call resolves it from the
     * context.
     */
    public BookListRepository() {
        this(null);
    }

    /**
     * Returns the category names from the cached or freshly fetched SeriesTitleBean, or an empty
     * array when that Result is not a success.
     */
    public String[] getSeriesCategories(Context context) {
        if (cacheKey == null) {
            cacheKey = ProxySettings.getDomain(context);
        }
        CachedResultLoader loader = new CachedResultLoader(
                context, SeriesTitleBean.class, cacheKey
        );
        // A null Result means the loader had no usable entry under this name, and only then is the
        // network fetch below made.
        Result result = loader.getCachedResult(24, "buffet_news_categories_books");

        if (result == null) {
            // The returned instance is unused. The call is placed before BaseApi.baseHost is read,
            // so any setup it performs on the shared host comes first.
            ApiService.getInstanceOfType2();
            StringBuilder sb = new StringBuilder("https://");
            String baseHost = BaseApi.baseHost;
            String path = "/api/mobile/prisaria/3.0/category/{categoryId}/magazine-series";
            String newResult = StringFormatter.appendAndReplace(
                sb, baseHost, path, "{categoryId}", "407"
            );
            String url = newResult + "?channelId=1";
            String cachedResult = NetConnector.getWithRedirect(
                url, false
            );
            // The body is handed to the loader under the same name used for the lookup, so the
            // next lookup can find it. The Result it returns is assumed non-null by the success
            // check below.
            result = loader.cacheResponse("buffet_news_categories_books", cachedResult);
        }
        if (result.isSuccess()) {
            Object resultBean = result.getResultBean();
            SeriesTitleBean payload = (SeriesTitleBean) resultBean;
            String[] data = payload.getData();
            return data;
        }
        return new String[0];
    }

    /**
     * Reads "buffet_new" from the "<cacheKey>_newBooks" preferences and splits it on commas. For
     * example, a response of "[12,34]" is stored as "12,34" and returned as ["12","34"]. Spaces
     * are not trimmed, so "[12, 34]" yields "12" and " 34".
     */
    public ArrayList getNewBookIds(ContextWrapper contextWrapper) {
        String prefsName = cacheKey + "_newBooks";

        SharedPreferences sharedPref = contextWrapper.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String bookIds = sharedPref.getString("buffet_new", null);
        if (bookIds == null) {
            ApiService.getInstanceOfType2();
            StringBuilder sb = new StringBuilder("https://");
            String baseHost = BaseApi.baseHost;
            String path = "/api/mobile/prisaria/3.0/book/newBooks?channelId=1";
            String cachedResult2 = app.network.api.NetConnector.getWithRedirect(sb.append(baseHost).append(path).toString(), false);
            // An empty or missing response is stored as "", not null. Later calls therefore find a
            // value, skip the fetch, and return an empty list.
            bookIds = "";
            if (cachedResult2 != null && cachedResult2.length() > 0) {
                String firstReplace = cachedResult2.replace("[", "");
                String secondReplace = firstReplace.replace("]", "");
                bookIds = secondReplace;
            }
            SharedPreferences.Editor editor = sharedPref.edit();
            // apply() writes asynchronously, but the in-memory preference value is visible to the
            // next read straight away.
            editor.putString("buffet_new", bookIds).apply();
        }

        ArrayList result = new ArrayList();
        if (bookIds != null && bookIds.length() > 0) {
            String[] bookIdArray = bookIds.split(",");
            for (String bookId : bookIdArray) {
                result.add(bookId);
            }
        }

        return result;
    }

    /**
     * Passing true for publicOnly skips the cache and always refetches. It must not be null,
     * because it is unboxed in the check below. Channels are kept only when their numeric id is
     * below 10000 and is not "1": ids "1" and "10001" are dropped, "25" is kept.
     */
    public ArrayList getChannels(Context context, Boolean publicOnly) {
        CachedResultLoader loader = new CachedResultLoader(
                context, ChannelListBean.class, cacheKey
        );
        Result result = loader.getCachedResult(24, "channels");
        if (result == null || publicOnly) {
            ApiService.getInstanceOfType2();
            StringBuilder sb = new StringBuilder("https://");
            String baseHost = BaseApi.baseHost;
            String path = "/api/mobile/prisaria/3.0/channel";
            String cachedResult2 = app.network.api.NetConnector.getWithRedirect(sb.append(baseHost).append(path).toString(), false);
            result = loader.cacheResponse("channels", cachedResult2);
        }

        ArrayList channels = new ArrayList();

        if (result.isSuccess()) {
            Object resultBean = result.getResultBean();
            Object[] dataArray = ((ChannelListBean) resultBean).getData();
            for (Object item : dataArray) {
                ChannelListDetail channel = (ChannelListDetail) item;
                String channelId = channel.getId();

                // A non-numeric id throws NumberFormatException here and aborts the whole method.
                int id = Integer.parseInt(channelId);
                if (id < 10000) {
                    String channelId2 = channel.getId();
                    boolean isDefaultChannel = channelId2.equals("1");
                    if (!isDefaultChannel) {
                        channels.add(channel);
                    }
                }
            }
            // The static field and the returned list are the same object, so a caller that changes
            // one changes the other.
            AppUtils.cachedPages = channels;
        }

        return channels;
    }

    /**
     * Consults only the cache and never the network. A missing or failed entry yields an empty
     * list and leaves AppUtils.cachedPages unchanged; otherwise the filter matches getChannels.
     */
    public ArrayList getChannelsCached(Context context) {
        CachedResultLoader loader = new CachedResultLoader(
                context, ChannelListBean.class, cacheKey
        );

        Result result = loader.getCachedResult(0, "channels");
        ArrayList channels = new ArrayList();

        if (result != null) {
            if (result.isSuccess()) {
                Object resultBean = result.getResultBean();
                Object[] dataArray = ((ChannelListBean) resultBean).getData();

                for (Object item : dataArray) {
                    ChannelListDetail channel = (ChannelListDetail) item;

                    String channelId = channel.getId();
                    int id = Integer.parseInt(channelId);
                    if (id < 10000) {
                        String channelId2 = channel.getId();
                        boolean isDefaultChannel = channelId2.equals("1");
                        if (!isDefaultChannel) {
                            channels.add(channel);
                        }
                    }
                }
                AppUtils.cachedPages = channels;
            }
        }
        return channels;
    }

    /**
     * Retail counterpart of getNewBookIds. It shares the same preferences file but uses the
     * "retail_new" key and the retail 4.0 endpoint, so the two lists are cached independently.
     */
    public ArrayList getRetailNewBookIds(ContextWrapper contextWrapper) {
        String prefsName = cacheKey + "_newBooks";

        SharedPreferences sharedPref = contextWrapper.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String bookIds = sharedPref.getString("retail_new", null);
        if (bookIds == null) {
            ApiService.getInstanceOfType11();
            StringBuilder sb = new StringBuilder("https://");
            String baseHost = BaseApi.baseHost;
            String path = "/api/mobile/retail/4.0/book/newBooks";
            String cachedResult2 = app.network.api.NetConnector.getWithRedirect(sb.append(baseHost).append(path).toString(), false);
            bookIds = "";
            if (cachedResult2 != null && cachedResult2.length() > 0) {
                String firstReplace = cachedResult2.replace("[", "");
                String secondReplace = firstReplace.replace("]", "");
                bookIds = secondReplace;
            }
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("retail_new", bookIds).apply();
        }

        ArrayList result = new ArrayList();
        if (bookIds != null && bookIds.length() > 0) {
            String[] bookIdArray = bookIds.split(",");
            for (String bookId : bookIdArray) {
                result.add(bookId);
            }
        }

        return result;
    }

    /**
     * Retail counterpart of getSeriesCategories. It does not resolve a null cacheKey and adds no
     * channelId query to the URL.
     */
    public String[] getRetailSeriesCategories(Context context) {
        CachedResultLoader loader = new CachedResultLoader(
                context, SeriesTitleBean.class, cacheKey
        );
        Result result = loader.getCachedResult(24, "retail_news_categories_books");

        if (result == null) {
            ApiService.getInstanceOfType11();
            new Result();
            StringBuilder sb = new StringBuilder("https://");
            String baseHost = BaseApi.baseHost;
            String path = "/api/mobile/retail/4.0/category/{categoryId}/magazine-series";
            String newResult = StringFormatter.appendAndReplace(
                sb, baseHost, path, "{categoryId}", "407"
            );
            String cachedResult = NetConnector.getWithRedirect(
                newResult, false
            );
            result = loader.cacheResponse("retail_news_categories_books", cachedResult);
        }
        if (result.isSuccess()) {
            Object resultBean = result.getResultBean();
            SeriesTitleBean payload = (SeriesTitleBean) resultBean;
            String[] data = payload.getData();
            return data;
        }
        return new String[0];
    }
}
