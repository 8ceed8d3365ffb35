/*
 * Runs one member-center job, chosen by the taskName entry of the HashMap passed in. The job is a
 * profile, permission and device sync, unbinding a device, uploading or clearing the profile
 * picture, or redeeming a serial. doInBackground keeps each API reply in a field; sync permissions
 * are stored on the activity as syncResult. onPostExecute then branches on the same taskName to
 * update the activity's views, preferences, LoginManager state and device list. When the locale
 * index is 1, a successful profile also triggers a renewal lookup that decides how member info is
 * shown.
 */
package com.caldenor.prisaria;

import android.content.SharedPreferences;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import app.account2.LoginManager;
import app.account2.RegionConfig;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.bookcase.model.DeviceUtils;
import app.bookcase.model.SessionManager;
import app.crashreport.CrashReporter;
import app.log.DebugUtils;
import app.support.PermissionChecker;

import com.caldenor.network.Result;
import com.caldenor.network.beans.BindingDeviceListBean;
import com.caldenor.network.beans.ProfileBean;
import com.caldenor.network.beans.sub.BindingDeviceDetail;

import io.branch.referral.BranchAsyncTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class MemberCenterSyncTask extends BranchAsyncTask {
    /**
     * Reply holders written in doInBackground and read in onPostExecute. A holder stays null if
     * its branch did not run.
     */
    public Result deviceListResponse;
    public Result profileResponse;
    public Result statusResponse;
    public String deleteResult;
    public String picUploadResult;
    public String serialCheckResult;
    public final MemberCenterActivity activity;
    /**
     * Replaced in doInBackground by a copy of the caller's map. onPostExecute reads taskName and
     * position from that copy.
     */
    public Map params = new HashMap();
    /**
     * Stays empty unless the renewal lookup runs. Only "0" passes true to showMemberInfo, so an
     * empty value means false.
     */
    public String renewalResult = "";

    public MemberCenterSyncTask(MemberCenterActivity memberCenterActivity) {
        this.activity = memberCenterActivity;
    }

    @Override
    public final Object doInBackground(Object[] xs) {
        // Only the first map is used. It must be a HashMap, and because this cast and the clone
        // sit before the try block, a wrong type throws out of this method instead of returning
        // false.
        Map[] mapArr = (Map[]) xs;
        boolean z = false;
        // A shallow HashMap clone, so later puts or removes on the caller's map do not change what
        // this task reads.
        this.params = (Map) ((HashMap) mapArr[0]).clone();
        try {
            String taskName = (String) this.params.get("taskName");
            if (taskName.equals("sync")) {
                // With no token in memory, the token is restored from the "accessToken" and
                // "accessToken_time" preferences. An empty or non-numeric stored time makes
                // Long.valueOf throw, and the catch turns that into a false result.
                if (SessionManager.token.equals("")) {
                    String string = this.activity.settingPrefs.getString("accessToken", "");
                    SessionManager.setToken(Long.valueOf(this.activity.settingPrefs.getString("accessToken_time", "")), string);
                }
                this.profileResponse = ApiService.getInstanceOfType10().getProfile();
                // A failed profile ends the sync with false before the permission and device calls
                // and the renewal lookup run.
                if (!this.profileResponse.isSuccess()) {
                    return Boolean.FALSE;
                }
                this.statusResponse = ApiService.getInstanceOfType2().getLastPermission();
                // Kept on the activity rather than in this task, and later passed to
                // PermissionChecker.savePermissions.
                this.activity.syncResult = ApiService.getInstanceOfType2().getAllPermissions();
                this.deviceListResponse = ApiService.getInstance().getBindingDeviceList();
            } else if (taskName.equals("deleteDevice")) {
                String str = (String) this.params.get("deviceId");
                String str2 = (String) this.params.get("deviceType");
                // Preset so a throwing unbind leaves a non-null value that matches no code in
                // onPostExecute.
                this.deleteResult = "";
                ApiService.getInstance();
                this.deleteResult = ApiService.unbindDevice(str, str2);
            } else if (taskName.equals("updatePic")) {
                // Preset to "1". If the upload throws, onPostExecute still sees a value other than
                // "0" and shows the failure toast.
                this.picUploadResult = "1";
                ApiService.getInstanceOfType10();
                this.picUploadResult = ApiService.uploadProfileImage(this.activity.picturePath);
            } else if (taskName.equals("checkSerical")) {
                String str3 = (String) this.params.get("serical");
                // Preset to "1". If redeeming throws, onPostExecute shows dialog_serical_failed
                // and still resyncs, the same as a server reply of "1".
                this.serialCheckResult = "1";
                ApiService.getInstanceOfType2();
                this.serialCheckResult = ApiService.redeemVoucher(str3);
            } else if (taskName.equals("deletePic")) {
                ApiService.getInstanceOfType10();
                ApiService.uploadProfileImage("null");
            }
            // profileResponse is assigned only in the sync branch, so this renewal lookup can only
            // happen for a successful sync with locale index 1. The account is URL-encoded as the
            // email query value.
            if (RegionConfig.resolveLocaleIndex(this.activity) == 1) {
                Result result = this.profileResponse;
                if (result != null && result.isSuccess()) {
                    ApiService.getInstanceOfType10();
                    String account = ((ProfileBean) this.profileResponse.getResultBean()).getAccount();
                    this.renewalResult = NetConnector.getWithRedirect("https://" + BaseApi.baseHost + "/api/mobile/3.0/isRenewal?email=" + URLEncoder.encode(account, "UTF-8"), false);
                }
            }
            z = true;
        } catch (Exception e) {
            CrashReporter.logMessage("catch exception!");
            CrashReporter.saveCrashLog(this.activity.context, e);
            e.printStackTrace();
        }
        return z;
    }

    @Override
    public final void onPostExecute(Object obj) {
        Boolean bool = (Boolean) obj;
        super.onPostExecute(bool);
        String str = (String) this.params.get("taskName");
        // The offline view shows when a sync returned false, or when the last HTTP code was not
        // 200 for any task. For example, a successful deleteDevice whose last response was 500
        // still shows it.
        boolean showUnConnect = str.equals("sync") && !bool.booleanValue() || NetConnector.lastResponseCode != 200;
        this.activity.unconnectView.setVisibility(showUnConnect ? android.view.View.VISIBLE : android.view.View.GONE);
        this.activity.unconnectView.updateUnConnectMessage();
        // Only a failed sync stops here. Failed non-sync tasks still go through the else branch,
        // which sets the subscribe label and then handles their own result codes.
        if (str.equals("sync") && !bool.booleanValue()) {
            this.activity.showLoading(false);
        } else {
            this.activity.context.getSharedPreferences("GT_INFO", Context.MODE_PRIVATE);
            ((TextView) this.activity.findViewById(R.id.txtGtLifeAlreadySubscribe)).setText(R.string.gtAlreadySubscribe);
            if (str.equals("sync") && bool.booleanValue()) {
                // All four sync replies must exist and report success. Otherwise the debug upload
                // below runs and loading is hidden without touching preferences or the device
                // list.
                if (this.profileResponse != null && this.profileResponse.isSuccess() && this.activity.syncResult != null && this.activity.syncResult.isSuccess() && this.deviceListResponse != null && this.deviceListResponse.isSuccess() && this.statusResponse != null && this.statusResponse.isSuccess()) {
                    SharedPreferences sharedPreferences = this.activity.context.getSharedPreferences("setting", Context.MODE_PRIVATE);
                    // Each value is committed on its own editor. The account is written under both
                    // "account" and "FBACCOUNT", and LoginManager.userState gets the same account,
                    // icon and nickname.
                    sharedPreferences.edit().putString("account", ((ProfileBean) this.profileResponse.getResultBean()).getAccount()).commit();
                    sharedPreferences.edit().putString("FBACCOUNT", ((ProfileBean) this.profileResponse.getResultBean()).getAccount()).commit();
                    sharedPreferences.edit().putString("icon", ((ProfileBean) this.profileResponse.getResultBean()).getIcon()).commit();
                    sharedPreferences.edit().putString("nickname", ((ProfileBean) this.profileResponse.getResultBean()).getNickname()).commit();
                    LoginManager.getInstance().userState.nickname = ((ProfileBean) this.profileResponse.getResultBean()).getNickname();
                    LoginManager.getInstance().userState.account = ((ProfileBean) this.profileResponse.getResultBean()).getAccount();
                    LoginManager.getInstance().userState.icon = ((ProfileBean) this.profileResponse.getResultBean()).getIcon();
                    PermissionChecker.savePermissions(this.activity.context, this.activity.syncResult);
                    ArrayList arrayList = new ArrayList();
                    BindingDeviceDetail bindingDeviceDetail = new BindingDeviceDetail();
                    boolean z = false;
                    this.activity.deviceList = new ArrayList();
                    // The current device goes first, the others follow in their original order
                    for (BindingDeviceDetail bindingDeviceDetail2 : ((BindingDeviceListBean) this.deviceListResponse.getResultBean()).getData()) {
                        if (bindingDeviceDetail2.getDeviceId().equals(DeviceUtils.getDeviceId(this.activity.context))) {
                            z = true;
                            bindingDeviceDetail = bindingDeviceDetail2;
                        } else {
                            arrayList.add(bindingDeviceDetail2);
                        }
                    }
                    // If the server list lacks this device, the list holds only the others. For
                    // example, [A, B, C] with B current becomes [B, A, C], and with no match it
                    // stays [A, B, C].
                    if (z) {
                        this.activity.deviceList.add(bindingDeviceDetail);
                    }
                    this.activity.deviceList.addAll(arrayList);
                    // "0" from the renewal lookup passes true; any other value, including the
                    // empty default, passes false.
                    if (this.renewalResult.equals("0")) {
                        MemberCenterActivity.showMemberInfo(this.activity, this.statusResponse, true);
                        return;
                    }
                    MemberCenterActivity.showMemberInfo(this.activity, this.statusResponse, false);
                    return;
                }
                // The report includes the last HTTP code, the token's valid time and which of the
                // profile and permission replies succeeded, to record why the sync could not be
                // shown.
                DebugUtils.uploadInBackground(this.activity, "user", "status" + NetConnector.lastResponseCode
                        + " token info " + SessionManager.validTime
                        + " profileResponse.isSuccess() " + (this.profileResponse != null && this.profileResponse.isSuccess())
                        + " permissionsResponse.isSuccess() " + (this.activity.syncResult != null && this.activity.syncResult.isSuccess()));
                this.activity.showLoading(false);
            } else if (str.equals("deleteDevice")) {
                this.activity.deleteDeviceDialog.dismissDialog();
                int i = 0;
                // Codes "0", "6" and "10" each pick a toast message. Any other code, including the
                // preset empty string, shows no toast.
                if (this.deleteResult.equals("0")) {
                    i = R.string.dialog_delete_device_success;
                } else if (this.deleteResult.equals("6")) {
                    i = R.string.dialog_delete_device_blocked;
                } else if (this.deleteResult.equals("10")) {
                    i = R.string.dialog_delete_device_notexisted;
                }
                if (i != 0) {
                    Toast.makeText(this.activity.context, this.activity.getResources().getString(i), Toast.LENGTH_SHORT).show();
                }
                // The row is removed for success, blocked and not-existed alike, so the list drops
                // an entry the server reports as gone or unbindable.
                if (this.deleteResult.equals("10") || this.deleteResult.equals("6") || this.deleteResult.equals("0")) {
                    // position must be a decimal string. A non-numeric value makes parseInt throw
                    // NumberFormatException here.
                    int parseInt = Integer.parseInt((String) this.params.get("position"));
                    // The bounds check skips removal when the list has shrunk since the click. For
                    // example, position 3 with a list of size 3 leaves the list unchanged.
                    if (this.activity.deviceList.size() != 0 && this.activity.deviceList.size() > parseInt) {
                        // Only a "0" result for this device's own id sets the binding status to 1;
                        // unbinding another device leaves the state as it is.
                        if (this.deleteResult.equals("0") && ((BindingDeviceDetail) this.activity.deviceList.get(parseInt)).getDeviceId().equals(DeviceUtils.getDeviceId(this.activity.context))) {
                            LoginManager.getInstance().userState.setBindingStatus(1);
                        }
                        this.activity.deviceList.remove(parseInt);
                        this.activity.refreshDeviceList();
                    }
                }
            } else if (str.equals("updatePic")) {
                if (this.activity.uploadPicDialog != null) {
                    this.activity.uploadPicDialog.dismissDialog();
                }
                // Only "0" counts as success and triggers a resync; the preset "1" and any other
                // reply show the failure toast.
                if (this.picUploadResult.equals("0")) {
                    Toast.makeText(this.activity.context, this.activity.getResources().getString(R.string.dialog_upload_user_pic_success), Toast.LENGTH_SHORT).show();
                    this.activity.syncMemberData();
                } else {
                    Toast.makeText(this.activity.context, this.activity.getResources().getString(R.string.dialog_upload_user_pic_fail), Toast.LENGTH_SHORT).show();
                }
            } else if (str.equals("checkSerical")) {
                if (this.activity.serialCheckDialog != null) {
                    this.activity.serialCheckDialog.dismissDialog();
                }
                // Each listed code shows its message and then resyncs member data. Any unlisted
                // code shows dialog_serical_failed without resyncing.
                if (this.serialCheckResult.equals("0")) {
                    this.activity.bindingHelper.showMessage(this.activity.context, R.string.CouponSuccess);
                    this.activity.syncMemberData();
                } else if (this.serialCheckResult.equals("1")) {
                    this.activity.bindingHelper.showMessage(this.activity.context, R.string.dialog_serical_failed);
                    this.activity.syncMemberData();
                } else if (this.serialCheckResult.equals("2")) {
                    this.activity.bindingHelper.showMessage(this.activity.context, R.string.dialog_serical_available);
                    this.activity.syncMemberData();
                } else if (this.serialCheckResult.equals("6")) {
                    this.activity.bindingHelper.showMessage(this.activity.context, R.string.dialog_serical_blocked);
                    this.activity.syncMemberData();
                } else if (this.serialCheckResult.equals("9")) {
                    this.activity.bindingHelper.showMessage(this.activity.context, R.string.dialog_serical_invalid);
                    this.activity.syncMemberData();
                } else if (this.serialCheckResult.equals("10")) {
                    this.activity.bindingHelper.showMessage(this.activity.context, R.string.CouponInvalid);
                    this.activity.syncMemberData();
                } else {
                    this.activity.bindingHelper.showMessage(this.activity.context, R.string.dialog_serical_failed);
                }
            } else if (str.equals("deletePic")) {
                // Clearing the picture has no stored result, so member data is resynced whatever
                // the call returned.
                this.activity.syncMemberData();
            }
        }
    }
}
