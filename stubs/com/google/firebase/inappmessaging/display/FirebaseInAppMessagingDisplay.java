// Stands in for the display of Firebase In-App Messaging (remote messaging the registry doesn't
// serve). c loads message images, h is the application, j the message on screen and k its callbacks; as no message ever
// arrives, j and k stay null and nothing is on screen to remove.
package com.google.firebase.inappmessaging.display;

import android.app.Activity;
import android.app.Application;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;
import com.google.firebase.inappmessaging.model.InAppMessage;

public class FirebaseInAppMessagingDisplay {
    /** Loads message images. */
    public app.modules.RequestHolder c;
    public Application h;
    public InAppMessage j;
    public FirebaseInAppMessagingDisplayCallbacks k;

    /** Removes the message shown over activity; there never is one. */
    public void a(Activity activity) {
    }
}
