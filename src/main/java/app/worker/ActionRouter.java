/*
 * Turns an ActionData item into navigation. route first sends an analytics event, then tests the
 * action name and push type branch by branch, and the first match decides: web pages, book
 * details, news, channel subscription, events, publisher or keyword searches. Book actions take
 * the only asynchronous path: a loading dialog is shown and BookDetailLoader fetches the detail on
 * a background thread. The loader posts back through handler and carries an ActionCallback of kind
 * 0 that starts activities for a result.
 */
package app.worker;

import android.content.Intent;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import app.account2.RegionConfig;
import app.prisaria.storage.AppConstants;
import app.library.ContentType;
import app.log.DebugUtils;
import app.support.AnalyticsTracker;
import app.text.PrisaRiaHelper;
import app.util.MultiRoleHolder;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.PublisherTemplateActivity;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.SearchActivity;
import com.caldenor.prisaria.SubscribeChannelActivity;
import com.caldenor.prisaria.WebviewActivity;
import com.caldenor.network.beans.sub.ActionData;
import com.caldenor.network.beans.sub.ChannelListDetail;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ActionRouter {

    /**
     * Bound to the looper of the thread that constructs the router, which must have one;
     * BookDetailLoader posts its result here, so that thread receives book results.
     */
    public final Handler handler = new Handler();

    public final PrisaRiaHelper bookApi = new PrisaRiaHelper();

    /**
     * Shown as the loading dialog while a book detail loads.
     */
    public final MultiRoleHolder loadingDialog = new MultiRoleHolder(26, false);

    public final void route(FragmentActivity activity, ActionData action) {

        String channelId;
        boolean readNow;
        String productId;
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        // actionContent holds the title and actionTitle holds the id; they become the event label
        // and custom dimension 4.
        String actionContent = action.getTitle();
        String actionTitle = action.getId();

        DebugUtils.ensureStarted();
        // Analytics runs only with a non-null activity, and any exception is printed and swallowed
        // so routing continues; the tracker is created once and then reused.
        if (activity != null) {
            try {
                if (tracker.tracker == null) {
                    tracker.tracker = GoogleAnalytics.getInstance(activity).newTracker(AnalyticsTracker.getTrackingId());
                }
                tracker.tracker.send(new HitBuilders.EventBuilder().setCategory("").setAction("").setLabel(actionContent).setCustomDimension(4, actionTitle).build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Branch order matters: an action that matches several tests, such as push type 5 with
        // action name news, takes the first branch.
        if (action.getAction().equals("http") || action.getAction().equals("https") || action.getPushType().equals("5")) {
            Intent intent = new Intent();
            intent.putExtra("actionData", action);
            intent.setClass(activity, WebviewActivity.class);
            activity.startActivityForResult(intent, 100);
        } else if (action.getAction().equals("read_now") || action.getAction().equals("book") || action.getAction().equals("product") || action.getPushType().equals("2") || action.getPushType().equals("6")) {

            // An empty channel id becomes "0" unless the locale index is 1; otherwise the value
            // from getPrisaRiaChannelId is used.
            if (action.getChannelId().equals("") && RegionConfig.resolveLocaleIndex(activity) != 1) {
                channelId = "0";
            } else {
                channelId = action.getPrisaRiaChannelId();
            }

            if (action.getAction().equals("read_now")) {
                readNow = true;
            } else {
                readNow = false;
            }
            productId = action.getProductId();

            ActionCallback callback = new ActionCallback(activity, 0);
            String loadingText = activity.getString(R.string.loading);
            loadingDialog.initProgressDialog(activity, loadingText);
            loadingDialog.showDialog();
            // Each book action creates a new single-thread executor for one BookDetailLoader run.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new BookDetailLoader(this, productId, activity, channelId, readNow, callback));
        } else if (action.getAction().equals("news") || action.getPushType().equals("1")) {
            // With newsId 42, the URL becomes baseUrl followed by /news/42.
            action.setUrl(AppConstants.baseUrl + "/news/" + action.getNewsId());
            Intent intent = new Intent();
            intent.putExtra("actionData", action);
            intent.setClass(activity, WebviewActivity.class);
            activity.startActivity(intent);
        } else if (action.getAction().equals("channel_sub") || action.getPushType().equals("10")) {
            //如果不是1，則是指定頻道的ID
            Intent intent = new Intent();
            intent.setClass(activity, SubscribeChannelActivity.class);
            // An id of 1 opens the subscription screen with no channel extras. Otherwise the cart
            // items are searched for an id equal to either the product id or the channel id; if
            // none matches, the extras come from a newly constructed ChannelListDetail.
            if (!action.getProductId().equals("1") && !action.getChannelId().equals("1")) {

                ChannelListDetail item = new ChannelListDetail();
                ArrayList<ChannelListDetail> data = MainApp.instance.getCartItems();

                for (ChannelListDetail candidate : (ArrayList<ChannelListDetail>) MainApp.instance.getCartItems()) {
                    if (candidate.getId().equals(action.getProductId()) || candidate.getId().equals(action.getChannelId())) {
                        item = candidate;
                        break;
                    }
                }
                intent.putExtra("channelId", item.getId());
                intent.putExtra("channelName", item.getChineseName());
                intent.putExtra("channelIconUrl", item.getIconUrl());
            }
            activity.startActivity(intent);
        } else if (action.getAction().equals("event")) {
            Intent intent = new Intent();
            intent.setClass(activity, PublisherTemplateActivity.class);
            intent.putExtra("eventId", action.getProductId());
            intent.putExtra("title", action.getTitle());
            activity.startActivityForResult(intent, 100);
        } else if (action.getAction().toLowerCase().equals("publisher") || action.getAction().toLowerCase().equals("search")) {
            Intent intent = new Intent();
            intent.setClass(activity, SearchActivity.class);
            intent.putExtra("banner_keyword", action.getProductId());
            intent.putExtra("bookListType", 1);
            activity.startActivity(intent);
        } else if (action.getAction().equals("keyword")) {
            Intent intent = new Intent();
            intent.setClass(activity, SearchActivity.class);
            intent.putExtra("keyword", action.getProductId());
            // List type 20 with the media content type, channel 0 and no category; the
            // no-animation flag suppresses the transition.
            intent.putExtra("bookListType", 20);
            intent.putExtra("searchContentType", ContentType.MEDIA);
            intent.putExtra("categoryId", "");
            intent.putExtra("channelId", "0");
            intent.putExtra("keywordTitle", action.getTitle());
            intent.putExtra("isFromMenu", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
        }
    }
}
