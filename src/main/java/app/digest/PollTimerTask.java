/*
 * Polls from a Timer until the series categories exist, then sends message code 1 to the
 * NewspaperFragment's handler. Stopping the polling means cancelling refreshTimer and clearing the
 * field, and later runs see the field as null.
 */
package app.digest;

import android.content.Context;
import android.os.Message;

import app.analytics.BookListRepository;
import app.analytics2.DeviceUtils;

import java.util.Timer;
import java.util.TimerTask;

public final class PollTimerTask extends TimerTask {
    public final NewspaperFragment fragment;
    public final long startTime;

    public PollTimerTask(final NewspaperFragment fragment, final long startTime) {
        super();
        this.fragment = fragment;
        this.startTime = startTime;
    }

    /*
     * checks whether the series categories are available; if so, notifies the handler and stops the timer,
     * otherwise stops the timer once 30 seconds have passed
     */
    @Override
    public final void run() {
        BookListRepository repo = new BookListRepository(com.facebook.login.ProxySettings.getDomain(fragment.activity));
        Context ctx = fragment.activity;
        String[] newIds = repo.getSeriesCategories(ctx);
        Timer t = fragment.refreshTimer;
        // A missing timer or an empty id list counts as not ready. Before 30 seconds from
        // startTime have passed, the run just returns and waits for the next tick.
        if (t == null || newIds.length == 0) {
            if (!DeviceUtils.isExpired(30000L, startTime)) {
                return;
            }
            Timer timer = fragment.refreshTimer;
            if (timer != null) {
                // After the deadline the timer is cancelled without any message being sent.
                timer.cancel();
                fragment.refreshTimer = null;
                return;
            }
        } else {
            Message msg = new Message();
            msg.what = 1;
            fragment.messageHandler.sendMessage(msg);
            Timer timer = fragment.refreshTimer;
            if (timer != null) {
                timer.cancel();
                fragment.refreshTimer = null;
            }
        }
    }
}
