/*
 * Locates a signature-checked receiver service in one of two fixed packages and hands it a bundle
 * of app events over a bound connection. findReceiverIntent picks the intent; sendToReceiver binds
 * to it with a ReceiverConnection, waits for the binder, sends, then unbinds. receiverAvailable
 * holds the cached answer that EventGate.canUseReceiver fills from findReceiverIntent. Both
 * methods return a neutral value while CrashShieldHandler reports the client shielded and pass
 * unexpected errors to shieldCrash.
 */
package app.ondevice;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.facebook.FacebookSdk;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.crash.shield.CrashShieldHandler;
import com.facebook.internal.FacebookSignatureValidator;
import com.facebook.appevents.ondeviceprocessing.RemoteServiceParametersHelper;
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper;
import com.facebook.internal.Utility;
import com.facebook.ppml.receiver.IReceiverService;

public final class ReceiverClient {
    /**
     * Null until EventGate first checks for a receiver; afterwards true or false.
     */
    public static Boolean receiverAvailable;
    public static final ReceiverClient instance = new ReceiverClient();

    public final Intent findReceiverIntent(Context context) {
        if (CrashShieldHandler.isShielded(this)) {
            return null;
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    // The first package is tried first: its intent is returned only if the service
                    // resolves and the package passes signature validation, otherwise the second
                    // package is checked the same way.
                    Intent intent1 = new Intent("ReceiverService");
                    intent1.setPackage("com.facebook.katana");
                    if (packageManager.resolveService(intent1, 0) != null && FacebookSignatureValidator.validateSignature(context, "com.facebook.katana")) {
                        return intent1;
                    }
                    Intent intent2 = new Intent("ReceiverService");
                    intent2.setPackage("com.facebook.wakizashi");
                    if (packageManager.resolveService(intent2, 0) != null && FacebookSignatureValidator.validateSignature(context, "com.facebook.wakizashi")) {
                        return intent2;
                    }
                }
                // Null when there is no package manager or neither package qualifies.
                return null;
            } catch (Throwable receiverClientFindReceiverIntent) {
                CrashShieldHandler.shieldCrash(this, receiverClientFindReceiverIntent);
                return null;
            }
        }
    }

    // Returns 1 when the events were handed over, 2 when no receiver service or binder is available,
    // 3 when binding failed or was interrupted and 0 when shielded or on an unexpected error.
    public final int sendToReceiver(String applicationId, int eventCount, List serializedEvents) {
        if (CrashShieldHandler.isShielded(this)) {
            return 0;
        } else {
            try {
                Context applicationContext = FacebookSdk.getApplicationContext();
                Intent intent = this.findReceiverIntent(applicationContext);
                int result = 2;
                if (intent != null) {
                    ReceiverConnection receiverConnection = new ReceiverConnection();
                    // If bindService returns false, control falls through to result 3 without
                    // unbinding.
                    if (applicationContext.bindService(intent, receiverConnection, Context.BIND_AUTO_CREATE)) {
                        try {
                            // Waits at most five seconds and ignores the await result, so a
                            // timeout or a null binding both leave binder null and the method
                            // returns 2.
                            receiverConnection.connected.await(5L, TimeUnit.SECONDS);
                            IBinder binder = receiverConnection.binder;
                            if (binder != null) {
                                IReceiverService receiverBinder = IReceiverService.Stub.asInterface(binder);
                                // Kind 1 is the app install event; any other kind sends the custom app events.
                                RemoteServiceWrapper.EventType eventType = eventCount == 1 ? RemoteServiceWrapper.EventType.MOBILE_APP_INSTALL : RemoteServiceWrapper.EventType.CUSTOM_APP_EVENTS;
                                Bundle eventsBundle = RemoteServiceParametersHelper.buildEventsBundle(eventType, applicationId, serializedEvents);
                                if (eventsBundle != null) {
                                    receiverBinder.sendEvents(eventsBundle);
                                    eventsBundle.toString();
                                    FacebookSdk.isDebugEnabled();
                                }
                                // The result is 1 once a binder is obtained, even if
                                // buildEventsBundle returned null and nothing was sent.
                                result = 1;
                            }
                            // Returning here still runs the finally block, so the service is
                            // unbound on every path after a successful bind.
                            return result;
                        } catch (InterruptedException interrupted) {
                            // An interrupted wait or a RemoteException from sendEvents is logged
                            // and leads to result 3 after unbinding.
                            Utility.logd("e", interrupted);
                        } catch (RemoteException remoteError) {
                            Utility.logd("e", remoteError);
                        } finally {
                            applicationContext.unbindService(receiverConnection);
                            FacebookSdk.isDebugEnabled();
                        }
                    }
                    result = 3;
                }
                return result;
            } catch (Throwable receiverClientSendToReceiver) {
                CrashShieldHandler.shieldCrash(this, receiverClientSendToReceiver);
                return 0;
            }
        }
    }
}
