// Stands in for FirebaseInAppMessagingDisplayCallbacks of Firebase In-App Messaging (not served by
// the registry): what a display tells the service about a message it showed.
package com.google.firebase.inappmessaging;

import com.google.android.gms.tasks.Task;

public interface FirebaseInAppMessagingDisplayCallbacks {
    /** Tells the service the message was seen. */
    Task<Void> impressionDetected();

    /** Tells the service a button of the shown message was clicked. */
    Task<Void> messageClicked(com.google.firebase.inappmessaging.model.Action action);

    /** Tells the service how the shown message was dismissed. */
    Task<Void> messageDismissed(InAppMessagingDismissType dismissType);

    enum InAppMessagingDismissType {
        UNKNOWN_DISMISS_TYPE,
        AUTO,
        CLICK,
        SWIPE
    }
}
