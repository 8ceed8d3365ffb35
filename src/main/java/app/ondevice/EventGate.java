/*
 * Decides whether app events may go to an on-device receiver service. canUseReceiver refuses when
 * FacebookSdk limits event and data usage or data processing is restricted, and otherwise asks
 * ReceiverClient whether a receiver service exists, caching that answer in
 * ReceiverClient.receiverAvailable.
 */
package app.ondevice;

import android.content.Context;

import com.facebook.FacebookSdk;

import java.util.Set;

import kotlin.collections.SetsKt;

import com.facebook.internal.Utility;
import app.crash.shield.CrashShieldHandler;

public final class EventGate {
    public static final EventGate instance = new EventGate();
    /**
     * Names of three purchase and subscription events, held in a read-only set.
     */
    public static final Set purchaseEvents = SetsKt.setOf(new String[]{"fb_mobile_purchase", "StartTrial", "Subscribe"});

    public static final boolean canUseReceiver() {
        boolean result = false;
        if (CrashShieldHandler.isShielded(EventGate.class)) {
            return false;
        }
        try {
            if (FacebookSdk.getLimitEventAndDataUsage(FacebookSdk.getApplicationContext()) || Utility.isDataProcessingRestricted()) {
                return false;
            }
            if (!CrashShieldHandler.isShielded(ReceiverClient.class)) {
                try {
                    // The first call looks up the receiver intent and stores whether one was
                    // found; later calls reuse the stored answer without checking packages again.
                    if (ReceiverClient.receiverAvailable == null) {
                        Context context = FacebookSdk.getApplicationContext();
                        ReceiverClient.receiverAvailable = ReceiverClient.instance.findReceiverIntent(context) != null;
                    }
                    Boolean available = ReceiverClient.receiverAvailable;
                    if (available != null) {
                        result = available.booleanValue();
                    }
                } catch (Throwable receiverClientCanUseReceiver) {
                    CrashShieldHandler.shieldCrash(ReceiverClient.class, receiverClientCanUseReceiver);
                }
            }
            return result;
        } catch (Throwable eventGateCanUseReceiver) {
            CrashShieldHandler.shieldCrash(EventGate.class, eventGateCanUseReceiver);
            return false;
        }
    }
}
