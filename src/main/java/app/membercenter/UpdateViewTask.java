/*
 * Applies a result fetched by FetchPermissionTask to the member center activity's views, and runs
 * wherever it is posted, which FetchPermissionTask does through runOnUiThread. Mode 0 reads the
 * shared ref's Result as a last-permission bean. It toggles the permission row and picks its text
 * from channel state, or from the promotion's end date, days and name for locale index 0. It then
 * posts a follow-up task to the scroll view. Any other mode reads the Result as a profile bean and
 * fills in the nickname and account, or shows an unconnected state when the bean is missing.
 */
package app.membercenter;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.TaskRunnable;

import app.account2.RegionConfig;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.readinglist.ReadingListHelper;
import app.support.PermissionChecker;

import com.facebook.login.ProxySettings;
import com.caldenor.prisaria.DispatchLambda;
import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;
import com.caldenor.library.R;
import com.caldenor.network.Result;
import com.caldenor.network.beans.LastPermissionBean;
import com.caldenor.network.beans.ProfileBean;
import com.caldenor.view.CommonStatusView;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import fcmtoken.MultiTaskHelper;

public final class UpdateViewTask implements Runnable {

  /**
   * 0 selects the permission view and any other value the profile view; it must match the bean
   * type held in the ref, or the cast below throws ClassCastException.
   */
  public final int mode;
  public final MultiTaskHelper helper;
  /**
   * Expected to hold a non-null Result, which FetchPermissionTask ensures by posting this task
   * only in that case.
   */
  public final ObjectRef resultRef;

  public UpdateViewTask(MultiTaskHelper multiTaskHelper, ObjectRef objectRef, int i) {
    this.mode = i;
    this.helper = multiTaskHelper;
    this.resultRef = objectRef;
  }

  @Override
  public final void run() {
    ObjectRef objectRef = this.resultRef;
    MultiTaskHelper multiTaskHelper = this.helper;
    switch (this.mode) {
      case 0: {
        Intrinsics.checkNotNullParameter(multiTaskHelper, "this$0");
        LastPermissionBean lastPermissionBean = (LastPermissionBean) ((Result) objectRef.element).getResultBean();
        PubuMemberCenterActivity activity = (PubuMemberCenterActivity) multiTaskHelper.owner;
        // The row's visibility depends only on the stored "userPermission" option, not on whether
        // the bean is present.
        if (ProxySettings.hasOption(activity.context, "userPermission"))
        {
          final View view = activity.buffetPermissionLayout;
          if (view == null) {
            // Throws UninitializedPropertyAccessException when the view has not been bound yet;
            // the throw null after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("llBuffetPermission");
            throw null;
          }
          view.setVisibility(View.VISIBLE);
        }
        else
        {
          final View unReadNotificationLayout5 = activity.buffetPermissionLayout;
          if (unReadNotificationLayout5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llBuffetPermission");
            throw null;
          }
          unReadNotificationLayout5.setVisibility(View.GONE);
        }
        // With no bean the text keeps its previous value, but the scroll view post below still
        // happens.
        if (lastPermissionBean != null) {
          String string3;
          // The default text is the active message with the end date of channel "1", or the
          // unbound message when that channel is not valid.
          if (PermissionChecker.isChannelValid("1")) {
            String string2 = activity.getString(R.string.BBStatusActiveInit2);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.BBStatusActiveInit2)");
            string3 = String.format(string2, Arrays.copyOf(new Object[]{PermissionChecker.getEndDateText("1")}, 1));
          } else {
            String string4 = activity.getResources().getString(R.string.BBStatusUnbinded);
            Intrinsics.checkNotNullExpressionValue(string4, "resources.getString(R.string.BBStatusUnbinded)");
            string3 = string4;
          }
          // Only locale index 0 may replace that text with the promotion summary, and only for a
          // promotion type whose name is present.
          if (RegionConfig.resolveLocaleIndex(activity.context) == 0) {
            ReadingListHelper readingListHelper = activity.asyncHelper;
            String type = lastPermissionBean.getType();
            readingListHelper.getClass();
            if (ReadingListHelper.isPromotionType(type) && lastPermissionBean.getName() != null) {
              try {
                String end = lastPermissionBean.getEnd();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                // Parses and reformats the end date so it prints in the yyyy/MM/dd pattern with
                // two-digit month and day; the default lenient parse also accepts single digits.
                String format = simpleDateFormat.format(simpleDateFormat.parse(end));
                String string5 = activity.getResources().getString(R.string.UserPubuActivityLog);
                Intrinsics.checkNotNullExpressionValue(string5, "resources.getString(R.string.UserPubuActivityLog)");
                string3 = String.format(string5, Arrays.copyOf(new Object[]{format, Integer.valueOf(lastPermissionBean.getDays()), lastPermissionBean.getName()}, 3));
              } catch (Exception unused) {
                String string6 = activity.getResources().getString(R.string.UserPubuActivityLog);
                Intrinsics.checkNotNullExpressionValue(string6, "resources.getString(R.string.UserPubuActivityLog)");
                string3 = String.format(string6, Arrays.copyOf(new Object[]{lastPermissionBean.getEnd(), Integer.valueOf(lastPermissionBean.getDays()), lastPermissionBean.getName()}, 3));
              }
            }
          }
          final TextView tvBuffetPermission = activity.buffetPermissionText;
          if (tvBuffetPermission == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvBuffetPermission");
            throw null;
          }
          tvBuffetPermission.setText(string3);
        }
        final View svPubuMemberCenter = activity.memberCenterScrollView;
        if (svPubuMemberCenter == null) {
          Intrinsics.throwUninitializedPropertyAccessException("svPubuMemberCenter");
          throw null;
        }
        // Posted after the text update so it runs after the current UI message, whether or not the
        // bean was present.
        svPubuMemberCenter.post(new TaskRunnable(activity, 20));
        return;
      }
      default: {

        Intrinsics.checkNotNullParameter(multiTaskHelper, "this$0");
        final ProfileBean profileBean = (ProfileBean) ((Result) objectRef.element).getResultBean();
        final PubuMemberCenterActivity activity2 = (PubuMemberCenterActivity) multiTaskHelper.owner;
        // A missing profile bean leaves the scroll view as it was and shows the unconnected state,
        // with a callback built from the activity.
        if (profileBean != null) {
          final TextView tvUserNickName = activity2.userNickNameText;
          if (tvUserNickName == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvUserNickName");
            throw null;
          }
          tvUserNickName.setText(profileBean.getNickname());
          final TextView tvUserAccount = activity2.userAccountText;
          if (tvUserAccount == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvUserAccount");
            throw null;
          }
          tvUserAccount.setText(profileBean.getAccount());
          final View svPubuMemberCenter2 = activity2.memberCenterScrollView;
          if (svPubuMemberCenter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("svPubuMemberCenter");
            throw null;
          }
          // The scroll view becomes visible and the status view is cleared only after both texts
          // have been set.
          svPubuMemberCenter2.setVisibility(View.VISIBLE);
          final CommonStatusView commonStatusView = activity2.commonStatusView;
          if (commonStatusView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("commonStausView");
            throw null;
          }
          commonStatusView.clearContent();
          return;
        }
        final CommonStatusView commonStatusView2 = activity2.commonStatusView;
        if (commonStatusView2 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("commonStausView");
          throw null;
        }
        commonStatusView2.showUnconnect(new DispatchLambda(activity2, 10));
        return;
      }
    }
  }
}
