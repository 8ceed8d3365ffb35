/*
 * Calls the API for either the member profile (mode 0) or the last permission (other modes) and
 * keeps the returned Result only when it succeeded with a non-null bean. When nothing is kept, it
 * uploads a diagnostic line instead. A kept result travels in an ObjectRef to UpdateViewTask,
 * which is posted to the member center activity's UI thread. The mode passed on is 1 for the
 * profile and 0 for the permission, matching UpdateViewTask's branches.
 */
package app.membercenter;

import android.content.Context;

import app.bookcase.model.SessionManager;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.log.DebugUtils;
import app.network.api.ApiService;
import app.network.api.NetConnector;

import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;
import com.caldenor.network.Result;

import fcmtoken.MultiTaskHelper;

import app.sync.MutexHolder;

/**
 * Loads the user profile (mode 0) or the last permission (any other mode) and
 * hands a successful result to {@link UpdateViewTask} on the UI thread.
 */
public final class FetchPermissionTask implements Runnable {

  /**
   * Selects the request: 0 for the profile, any other value for the last permission.
   */
  public final int mode;
  /**
   * Supplies the mutex holder that is dereferenced before the request, and the activity used as
   * handler to reach the UI thread.
   */
  public final MultiTaskHelper helper;
  public final Context context;

  public FetchPermissionTask(MultiTaskHelper multiTaskHelper, Context context, int i) {
    this.mode = i;
    this.helper = multiTaskHelper;
    this.context = context;
  }

  @Override
  public final void run() {
    Result result = null;
    switch (mode) {
      case 0: {
        MultiTaskHelper multiTaskHelper = this.helper;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(multiTaskHelper, "this$0");
        Intrinsics.checkNotNullParameter(context, "$context");
        ObjectRef objectRef = new ObjectRef();

        ((MutexHolder) multiTaskHelper.mutexHolder).getClass();
        result = ApiService.getInstanceOfType10().getProfile();
        // A failed call, or a success without a bean, leaves the ref null; that routes to the log
        // upload instead of the view update.
        if (result.isSuccess() && result.getResultBean() != null) {
          objectRef.element = result;
        }
        if (((Result) objectRef.element) == null) {
          String str = SessionManager.token;
          // Throws if the token is null, so the length read below is never done on null.
          Intrinsics.checkNotNullExpressionValue(str, "getToken()");
          StringBuilder sb = new StringBuilder();
          sb.append(" getUserProfileTask t ");
          // Appends true when the token is empty, producing for example " getUserProfileTask t
          // true status " followed by the last HTTP response code.
          sb.append(str.length() == 0);
          sb.append(" status ");
          sb.append(NetConnector.lastResponseCode);
          DebugUtils.uploadInBackground(context, "user", sb.toString());
        }
        if (((Result) objectRef.element) != null) {
          // Mode 1 selects UpdateViewTask's profile branch; runOnUiThread moves only the view
          // update to the UI thread, while the request above stays on this one.
          UpdateViewTask updateViewTask = new UpdateViewTask(multiTaskHelper, objectRef, 1);
          ((PubuMemberCenterActivity) multiTaskHelper.handler).runOnUiThread(updateViewTask);
          return;
        }
        return;
      }
      default: {

        MultiTaskHelper multiTaskHelper2 = this.helper;
        Context context2 = this.context;
        Intrinsics.checkNotNullParameter(multiTaskHelper2, "this$0");
        Intrinsics.checkNotNullParameter(context2, "$context");
        ObjectRef objectRef2 = new ObjectRef();

        ((MutexHolder) multiTaskHelper2.mutexHolder).getClass();
        // Same flow as the profile case, but against the type-2 API instance and with mode 0 for
        // the permission branch.
        Result lastPermission = ApiService.getInstanceOfType2().getLastPermission();

        if (lastPermission.isSuccess() && lastPermission.getResultBean() != null) {
          result = lastPermission;
        }
        // result is still null here unless the success check above assigned it.
        objectRef2.element = result;
        if (((Result) objectRef2.element) == null) {
          String str2 = SessionManager.token;
          Intrinsics.checkNotNullExpressionValue(str2, "getToken()");
          StringBuilder sb2 = new StringBuilder();
          sb2.append(" getUserLastPermission t ");
          sb2.append(str2.length() == 0);
          sb2.append(" status ");
          sb2.append(NetConnector.lastResponseCode);
          DebugUtils.uploadInBackground(context2, "user", sb2.toString());
        }
        if (((Result) objectRef2.element) == null) {
          return;
        }
        UpdateViewTask updateViewTask2 = new UpdateViewTask(multiTaskHelper2, objectRef2, 0);
        ((PubuMemberCenterActivity) multiTaskHelper2.handler).runOnUiThread(updateViewTask2);
        return;
      }
    }
  }
}
