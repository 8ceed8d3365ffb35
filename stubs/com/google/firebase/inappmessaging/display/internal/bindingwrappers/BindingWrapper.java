// Stands in for the view binding of a message shown by Firebase In-App Messaging display (not
// served by the registry). No message ever arrives, so no binding is ever made.
package com.google.firebase.inappmessaging.display.internal.bindingwrappers;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.util.Map;

public abstract class BindingWrapper {
    /** Inflates the message views, wiring each button to its listener. */
    public abstract ViewTreeObserver.OnGlobalLayoutListener inflate(Map actionListeners, View.OnClickListener dismissListener);

    public abstract ImageView getImageView();

    /** The view that holds the message, as added to the window. */
    public abstract ViewGroup getContainer();

    /** Called when the message is swiped away. */
    public abstract View.OnClickListener getClickListener();
}
