/*
 * A timer task that checks one cart id against the time stored in AnalyticsTracker.cartRecords and
 * logs an abandonment event according to how long ago that was. The record is dropped once the
 * long mark is passed or once the product is no longer in the cart. The task removes itself from
 * AnalyticsTracker.scheduledTasks before doing anything else.
 */
package app.analytics;

import app.util.CartCipherHolder;

import java.util.Date;
import java.util.TimerTask;

/**
 * Checks whether a cart entry has been left for an hour or a day and logs the matching event.
 */
public final class CartAbandonTask extends TimerTask {
    public final String cartId;

    public CartAbandonTask(String cartId) {
        super();
        this.cartId = cartId;
    }

    @Override
    public final void run() {
        AnalyticsTracker.scheduledTasks.remove(this);

        if (cartId.length() == 0) return;

        if (CartCipherHolder.getInstance2().isProductInCart(cartId)) {
            Date now = (Date) AnalyticsTracker.cartRecords.get(cartId);

            if (now == null) return;

            Date date2 = new Date();
            long diff = date2.getTime() - now.getTime();

            if (diff < 0) return;

            long pollInterval = AnalyticsTracker.pollInterval;
            long longInterval = AnalyticsTracker.longInterval;

            // If pollInterval were 3600000 and longInterval 86400000, a two-hour gap would log the
            // hour event and keep the record. A 25-hour gap would remove the record and log the
            // day event. A gap below pollInterval logs nothing.
            if (diff < longInterval && pollInterval <= diff) {
                AnalyticsTracker.logEvent("abandom_cart_1hour");
            } else if (diff >= longInterval) {
                AnalyticsTracker.cartRecords.remove(cartId);
                AnalyticsTracker.saveCartRecords();

                AnalyticsTracker.logEvent("abandom_cart_24hour");
            }
        } else {
            AnalyticsTracker.cartRecords.remove(cartId);
            AnalyticsTracker.saveCartRecords();
        }
    }
}
