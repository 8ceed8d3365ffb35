package app.membercenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import app.network.api.ApiService;
import app.readinglist.ReadingListHelper;
import app.util.MultiRoleHolder;

import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;
import com.caldenor.epubreader.epubReaderMVP.EpubReaderAction;
import com.caldenor.library.R;
import com.caldenor.network.Result;
import com.caldenor.network.beans.LastPermissionBean;

import fcmtoken.MultiTaskHelper;

/**
 * Runs one of two steps of voucher redemption. Mode 0 sends the serial number to the API and gets
 * back a status code string. When that code is "0", it refreshes the stored permission days, then
 * invokes an EpubReaderAction built with the code. Any other mode treats its string as such a
 * status code on the member center activity: it dismisses the loading dialog and shows the message
 * matching the code. On success it also broadcasts a member-state change, and for any non-empty
 * code it repopulates the options.
 */
public final class RedeemTask implements Runnable {
    /**
     * 0 redeems a serial number; any other value reports a status code.
     */
    public final int mode;
    public final MultiTaskHelper helper;
    /**
     * Holds the serial number in mode 0; in other modes it holds the status code to report, where
     * an empty string means no code.
     */
    public final String serialNumber;

    public RedeemTask(MultiTaskHelper multiTaskHelper, String str, int i) {
        this.mode = i;
        this.helper = multiTaskHelper;
        this.serialNumber = str;
    }

    @Override
    public final void run() {
        MultiTaskHelper multiTaskHelper;
        switch (mode) {
            case 0: {
                multiTaskHelper = this.helper;
                String str = this.serialNumber;
                Intrinsics.checkNotNullParameter(multiTaskHelper, "this$0");
                // Only checks that the type-2 instance exists; redeemVoucher itself is called
                // statically.
                ApiService.getInstanceOfType2().getClass();
                final String redeemVoucher = ApiService.redeemVoucher(str);
                // A null status code throws here, before any preference is written.
                Intrinsics.checkNotNullExpressionValue(redeemVoucher, "getInstance().redeemVoucher(serialNumber)");
                // Built before the permission refresh but invoked only after it, so the stored
                // days are already written when the action runs.
                final EpubReaderAction epubReaderAction = new EpubReaderAction(1, multiTaskHelper, redeemVoucher);
                // Only a "0" code refreshes the cached permission; other codes leave the stored
                // value unchanged.
                if (redeemVoucher.equals("0")) {
                    final Result lastPermission = ApiService.getInstanceOfType2().getLastPermission();
                    // Reads the helper's state as a Context; the "setting" preferences file is
                    // opened private to the app.
                    final SharedPreferences sharedPreferences = ((Context) multiTaskHelper.state).getSharedPreferences("setting", Context.MODE_PRIVATE);
                    // The days count is stored as a string, so 30 days becomes "30", while a
                    // missing bean stores "0"; apply() updates memory at once and writes to disk
                    // in the background.
                    if (lastPermission.getResultBean() != null) {
                        sharedPreferences.edit().putString("permission", String.valueOf(((LastPermissionBean) lastPermission.getResultBean()).getDays())).apply();
                    } else {
                        sharedPreferences.edit().putString("permission", "0").apply();
                    }
                }
                epubReaderAction.invoke();
                return;
            }
            default: {
                multiTaskHelper = this.helper;
                Intrinsics.checkNotNullParameter(multiTaskHelper, "this$0");
                String str2 = null;
                // An empty code becomes null, so it takes the generic failure path below.
                if (!this.serialNumber.equals("")) {
                    str2 = this.serialNumber;
                }
                final PubuMemberCenterActivity activity = (PubuMemberCenterActivity) multiTaskHelper.owner;
                final MultiRoleHolder loadingDialog = activity.loadingDialog;
                // The loading dialog is dismissed whatever the outcome, and it may be absent.
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                }
                final ReadingListHelper asyncHelper = activity.asyncHelper;
                // A null code shows the failure message and ends the run without repopulating the
                // options.
                if (str2 == null) {
                    Context context = activity.context;
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    asyncHelper.getClass();
                    ReadingListHelper.showMessage(context, R.string.dialog_serical_failed);
                } else {
                    // codes without a message of their own fall through to the failure message
                    handled: {
                        // Each case label is the hash of one code string, and the equals check
                        // inside guards against other strings with the same hash. A mismatch
                        // breaks out of the switch into the failure message below, while a match
                        // leaves the labelled block with break handled and skips it.
                        switch (str2.hashCode()) {
                            case 48: {
                                if (!str2.equals("0")) {
                                    break;
                                }
                                Context context = activity.context;
                                Intrinsics.checkNotNullExpressionValue(context, "context");
                                asyncHelper.getClass();
                                ReadingListHelper.showMessage(context, R.string.CouponSuccess);
                                // On success the member state change is broadcast, and setPackage
                                // limits delivery to receivers in this app's own package.
                                Intent intent = new Intent("action_member_state_change");
                                intent.setPackage(activity.getPackageName());
                                activity.context.sendBroadcast(intent);
                                break handled;
                            }
                            case 49: {
                                if (!str2.equals("1")) {
                                    break;
                                }
                                Context context = activity.context;
                                Intrinsics.checkNotNullExpressionValue(context, "context");
                                asyncHelper.getClass();
                                // Code "1" shows the same failure text as an unrecognised code.
                                ReadingListHelper.showMessage(context, R.string.dialog_serical_failed);
                                break handled;
                            }
                            case 50: {
                                if (!str2.equals("2")) {
                                    break;
                                }
                                Context context = activity.context;
                                Intrinsics.checkNotNullExpressionValue(context, "context");
                                asyncHelper.getClass();
                                ReadingListHelper.showMessage(context, R.string.dialog_serical_available);
                                break handled;
                            }
                            case 54: {
                                if (!str2.equals("6")) {
                                    break;
                                }
                                Context context = activity.context;
                                Intrinsics.checkNotNullExpressionValue(context, "context");
                                asyncHelper.getClass();
                                ReadingListHelper.showMessage(context, R.string.dialog_serical_blocked);
                                break handled;
                            }
                            case 57: {
                                if (!str2.equals("9")) {
                                    break;
                                }
                                Context context = activity.context;
                                Intrinsics.checkNotNullExpressionValue(context, "context");
                                asyncHelper.getClass();
                                ReadingListHelper.showMessage(context, R.string.dialog_serical_invalid);
                                break handled;
                            }
                            case 1567: {
                                if (!str2.equals("10")) {
                                    break;
                                }
                                Context context = activity.context;
                                Intrinsics.checkNotNullExpressionValue(context, "context");
                                asyncHelper.getClass();
                                ReadingListHelper.showMessage(context, R.string.CouponInvalid);
                                break handled;
                            }
                            default: {
                                break;
                            }
                        }
                        // Reached for any code other than "0", "1", "2", "6", "9" and "10", for
                        // example "3".
                        Context context = activity.context;
                        Intrinsics.checkNotNullExpressionValue(context, "context");
                        asyncHelper.getClass();
                        ReadingListHelper.showMessage(context, R.string.dialog_serical_failed);
                    }
                    // Runs for every non-empty code, success or not, after its message is shown.
                    activity.populateOptions();
                }
            }
        }
    }
}
