package app.util;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;

import app.reader.ReaderCallbackAdapter;

/**
 * Takes the result of the Facebook login screen started through an activity result registry: the
 * holder's callback manager (its secondary) gets it as a login result, then the launcher kept in
 * the adapter is unregistered and dropped.
 */
public final class LoadingItemViewHolder implements ActivityResultCallback<ActivityResult> {
    public final TaggedHolder holder;
    public final ReaderCallbackAdapter launcherHolder;

    public LoadingItemViewHolder(TaggedHolder holder, ReaderCallbackAdapter launcherHolder) {
        this.holder = holder;
        this.launcherHolder = launcherHolder;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        CallbackManager callbackManager = (CallbackManager) holder.secondary;
        if (callbackManager != null) {
            callbackManager.onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), result.getResultCode(), result.getData());
        }
        ActivityResultLauncher launcher = (ActivityResultLauncher) launcherHolder.target;
        if (launcher != null) {
            launcher.unregister();
            launcherHolder.target = null;
        }
    }
}
