// Stands in for the image callback of Firebase In-App Messaging display (not served by the
// registry): it puts the loaded image into the message's image view. No message ever arrives, so
// nothing is ever shown.
package ya;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay;
import com.google.firebase.inappmessaging.display.internal.bindingwrappers.BindingWrapper;

public class ImageLoadListener extends CustomTarget<Drawable> {
    public final FirebaseInAppMessagingDisplay display;
    public final BindingWrapper host;
    public final Activity activity;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public ImageView targetView;

    public ImageLoadListener(FirebaseInAppMessagingDisplay display, BindingWrapper host, Activity activity,
                             ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        this.display = display;
        this.host = host;
        this.activity = activity;
        this.layoutListener = layoutListener;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        if (targetView != null) {
            targetView.setImageDrawable(resource);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    /** A message without an image; there is no message to show. */
    public void onNoImage() {
    }
}
