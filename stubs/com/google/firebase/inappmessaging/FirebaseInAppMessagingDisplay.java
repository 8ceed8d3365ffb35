// Stands in for the FirebaseInAppMessagingDisplay interface of Firebase In-App Messaging (remote
// messaging the registry doesn't serve): what shows a message; no message ever arrives here.
package com.google.firebase.inappmessaging;

import com.google.firebase.inappmessaging.model.InAppMessage;

public interface FirebaseInAppMessagingDisplay {
    void displayMessage(InAppMessage inAppMessage, FirebaseInAppMessagingDisplayCallbacks callbacks);
}
