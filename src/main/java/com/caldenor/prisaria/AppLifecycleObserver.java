/*
 * Reacts to the app moving between foreground and background. On stop, it clears the
 * SleepTimerController resume flag and cancels every scheduled abandoned-cart task. On start, it
 * sets the flag again and rebuilds the reminders from AnalyticsTracker.cartRecords. Products no
 * longer in the cart are dropped. Pending reminders are rescheduled for the time that is left.
 * Entries older than longInterval are expired. The filtered copy then replaces the records and is
 * saved.
 */
package com.caldenor.prisaria;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.analytics.AnalyticsTracker;
import app.analytics.CartAbandonTask;
import app.analytics.SleepTimerController;
import app.util.CartCipherHolder;

class AppLifecycleObserver implements LifecycleObserver {

    public AppLifecycleObserver() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        SleepTimerController.lock.getInstance(MainApp.instance.selfApp).shouldResume = false;

        Iterator<CartAbandonTask> it = AnalyticsTracker.scheduledTasks.iterator();
        while (it.hasNext()) {
            it.next().cancel();
        }
        // The list is emptied after cancelling, so that the next onEnterForeground schedules into
        // an empty list and does not add to tasks that are already cancelled.
        AnalyticsTracker.scheduledTasks.clear();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        SleepTimerController.lock.getInstance(MainApp.instance.selfApp).shouldResume = true;

        if (AnalyticsTracker.cartRecords == null || AnalyticsTracker.cartRecords.isEmpty()) {
            return;
        }
        // Reschedule or expire abandoned-cart reminders by how long each product has been waiting
        HashMap<String, Date> hashMap = new HashMap<>(AnalyticsTracker.cartRecords);
        // The loop walks the original keys and removes only from the copy, so the map being
        // iterated is never changed during iteration.
        Iterator<String> it = AnalyticsTracker.cartRecords.keySet().iterator();
        while (it.hasNext()) {
            String str = it.next();
            if (!CartCipherHolder.getInstance2().isProductInCart(str)) {
                hashMap.remove(str);
            } else {
                Date date = AnalyticsTracker.cartRecords.get(str);
                if (date != null) {
                    long time = new Date().getTime() - date.getTime();
                    // A negative elapsed time, such as a record date in the future, skips the
                    // entry and leaves it in the copy unchanged.
                    if (time >= 0) {
                        long longInterval = AnalyticsTracker.longInterval;
                        long pollInterval = AnalyticsTracker.pollInterval;
                        // Example: with pollInterval 3,600,000 ms, longInterval 86,400,000 ms and
                        // time 1,200,000 ms, tasks are scheduled at 2,400,000 ms and 85,200,000
                        // ms.
                        if (time < pollInterval) {
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str, "productId");
                            AnalyticsTracker.scheduleTask(pollInterval - time, str);
                            AnalyticsTracker.scheduleTask(longInterval - time, str);
                        } else if (time >= longInterval || pollInterval > time) {
                            if (time >= longInterval) {
                                hashMap.remove(str);
                                AnalyticsTracker.logEvent("abandom_cart_24hour");
                            }
                        } else {
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str, "productId");
                            AnalyticsTracker.scheduleTask(longInterval - time, str);
                            AnalyticsTracker.logEvent("abandom_cart_1hour");
                        }
                    }
                }
            }
        }
        // Only products that are still in the cart and not yet expired survive into the new map.
        AnalyticsTracker.cartRecords = hashMap;
        AnalyticsTracker.saveCartRecords();
    }
}
