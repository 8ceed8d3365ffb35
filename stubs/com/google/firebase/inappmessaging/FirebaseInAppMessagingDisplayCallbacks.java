// Stands in for FirebaseInAppMessagingDisplayCallbacks of Firebase In-App Messaging (not served by
// the registry): what a display tells the service about a message it showed.
package com.google.firebase.inappmessaging;

public interface FirebaseInAppMessagingDisplayCallbacks {
}
