/*
 * Firebase In-App Messaging display that shows nothing, combined with activity lifecycle callbacks
 * that do nothing beyond touching the activity. Because the class is abstract, onActivityResumed
 * and onActivityPaused are left to a subclass.
 */
package app.modules;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;

import com.google.firebase.inappmessaging.model.InAppMessage;

public abstract class InAppMessagingNoOp implements FirebaseInAppMessagingDisplay, Application.ActivityLifecycleCallbacks {
	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Calling getClass() on a null activity throws NullPointerException, and that is the only
		// effect these callbacks can have.
		activity.getClass();
	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
		activity.getClass();
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		activity.getClass();
	}

	@Override
	public final void onActivityStarted(Activity activity) {
		activity.getClass();
	}

	@Override
	public final void onActivityStopped(Activity activity) {
		activity.getClass();
	}

	/**
	 * Ignores the message and never calls displayCallbacks, so no impression, click or dismissal
	 * is reported back.
	 */
	@Override
	public final void displayMessage(InAppMessage inAppMessage, FirebaseInAppMessagingDisplayCallbacks displayCallbacks) {
		// no-op
	}
}
