/*
 * Runs blocking member-center requests and hands the results to the UI thread. Action 0 fetches
 * all permissions, checks for a "GT_LIFE" entry and then asks either for the service start date or
 * for the last permission end date. It posts a MemberStatusUpdater only when the reply is
 * non-empty, and always dismisses the loading dialog. Any other action sends a subscribe request
 * built from values saved in the GT info preferences and posts the reply to the UI thread.
 */
package com.caldenor.prisaria;

import com.caldenor.network.Result;
import com.caldenor.network.beans.PermissionListBean;
import com.caldenor.network.beans.sub.PermissionDetail;

import app.account2.LoginManager;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import kotlin.jvm.internal.Intrinsics;

public final class MemberCenterRunnable implements Runnable {

    public final int action;

    public final MemberCenterActivity activity;

    public MemberCenterRunnable(MemberCenterActivity memberCenterActivity, int i) {
        this.action = i;
        this.activity = memberCenterActivity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                Result result = ApiService.getInstanceOfType2().getAllPermissions();
                MemberCenterActivity memberCenterActivity = this.activity;
                memberCenterActivity.dataHelper.getClass();
                boolean hasServicePermission;
                // A missing result bean, missing data or an empty array all leave
                // hasServicePermission false.
                if (result.getResultBean() != null
                        && ((PermissionListBean) result.getResultBean()).getData() != null) {
                    PermissionDetail[] data = ((PermissionListBean) result.getResultBean()).getData();
                    if (data.length != 0) {
                        int length = ((PermissionListBean) result.getResultBean()).getData().length;
                        hasServicePermission = false;
                        // The loop does not stop at the first match; for example, with three
                        // entries where the second has type "GT_LIFE", the flag ends true.
                        for (int i = 0; i < length; i++) {
                            if (Intrinsics.areEqual(((PermissionListBean) result.getResultBean()).getData()[i].getType(),
                                    "GT_LIFE")) {
                                hasServicePermission = true;
                            }
                        }
                    } else {
                        hasServicePermission = false;
                    }
                } else {
                    hasServicePermission = false;
                }
                String response;
                // True asks for getServiceStartDate and false for getPermissionLastEndDate, both
                // with the logged-in user's id appended to the path.
                if (hasServicePermission) {
                    ApiService api = ApiService.getInstance();
                    String userId = LoginManager.getInstance().userState.userId;
                    api.getClass();
                    response = NetConnector.getWithRedirect("https://" + BaseApi.baseHost + "/api/mobile/gtlife/getServiceStartDate/" + userId, false);
                } else {
                    ApiService api = ApiService.getInstance();
                    String userId = LoginManager.getInstance().userState.userId;
                    api.getClass();
                    response = NetConnector.getWithRedirect("https://" + BaseApi.baseHost + "/api/mobile/gtlife/getPermissionLastEndDate/" + userId, false);
                }
                // An empty reply skips the UI update but still falls through to dismiss the
                // loading dialog.
                if (!response.equals("")) {
                    memberCenterActivity.runOnUiThread(new MemberStatusUpdater(this, response, hasServicePermission));
                }
                memberCenterActivity.loadingDialog.dismissDialog();
                return;
            }
            default: {
                MemberCenterActivity memberCenterActivity = this.activity;
                // An empty stored GT_MIN is replaced by the value from
                // ApiService.getAptgMinimum().
                String string = memberCenterActivity.gtInfoPrefs.getString("GT_MIN", "");
                if (string.equals("")) {
                    ApiService.getInstance().getClass();
                    string = ApiService.getAptgMinimum();
                }
                String checkSum = memberCenterActivity.gtInfoPrefs.getString("GT_PASSWORD", "");
                String serviceId = memberCenterActivity.gtInfoPrefs.getString("GT_SERVICE_ID", "");
                ApiService.getInstance().getClass();
                StringBuilder builder = new StringBuilder("https://");
                builder.append(BaseApi.baseHost).append("/api/mobile/aptg/1.0/subscribe?min=").append(string).append("&checkSum=");
                // The reply and the MIN that was used are both passed to the UI-thread work posted
                // next.
                String response = NetConnector.getWithRedirect(builder.append(checkSum).append("&serviceId=").append(serviceId).toString(), false);
                memberCenterActivity.runOnUiThread(new com.facebook.share.internal.i_2(7, this, response, string, false));
                return;
            }
        }
    }
}
