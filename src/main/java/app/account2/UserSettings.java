/*
 * Holds the signed-in user's profile, token, library and device data in public fields, and reads
 * several flags straight from its SharedPreferences. The flag getters parse the strings "true" or
 * "false", and treat a missing key, null preferences or any exception as false. Binding status is
 * kept both in the bindingStatus field and under the binding_status key.
 */
package app.account2;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.caldenor.network.beans.AccessTokenBean;
import com.caldenor.network.beans.PermissionListBean;
import com.caldenor.network.beans.sub.LibraryDetail;

import org.jsoup.parser.SharedHelpers;

import app.log.DebugUtils;

public final class UserSettings {
    public int userType;
    public AccessTokenBean accessToken;
    public String token;
    public PermissionListBean permissionList;
    public String userId;
    public String account;
    public String libraryId;
    public String libraryName;
    public String userName;
    public String userEmail;
    public int bindingStatusCode;
    public int storedValue;
    public String email;
    public String nickname;
    public String icon;
    public int bindingStatus;
    public SharedPreferences preferences;
    public String deviceId;
    public String deviceName;
    public int deviceCount;
    public String buffetId;

    /**
     * Answers from the global AppConfig guest mode, not from any field of this object.
     */
    public final boolean isGuest() {
        return app.work.AppConfig.isGuestMode();
    }

    public final Boolean isPhoneRegister() {
        return this.preferences != null && Boolean.parseBoolean(this.preferences.getString("isPhoneRegister", "false"));
    }

    /**
     * Re-reads the stored status on every call when preferences exist, parsing a missing key as
     * NO_BINDING; without preferences it returns the last value held in the field.
     */
    public final int getBindingStatus() {
        SharedPreferences sharedPreferences = this.preferences;
        if (sharedPreferences != null) {
            this.bindingStatus = SharedHelpers.parseBindingStatus(sharedPreferences.getString("binding_status", "NO_BINDING"));
        }
        return this.bindingStatus;
    }

    public final boolean isBlackListAllDeny() {
        try {
            this.preferences.getString("blackListIsAllDeny", "false");
            DebugUtils.ensureReady();
            return Boolean.parseBoolean(this.preferences.getString("blackListIsAllDeny", "false"));
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    public final boolean isAddWaterMark() {
        try {
            this.preferences.getString("isAddWaterMark", "false");
            DebugUtils.ensureReady();
            return Boolean.parseBoolean(this.preferences.getString("isAddWaterMark", "false"));
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    public final Boolean isPermissionDeny() {
        try {
            this.preferences.getString("isPermissionDeny", "false");
            DebugUtils.ensureReady();
            return Boolean.parseBoolean(this.preferences.getString("isPermissionDeny", "false"));
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return Boolean.FALSE;
        }
    }

    /**
     * An empty or absent userLibraryDetail makes Gson return null, and malformed JSON throws; both
     * cases, like null preferences, yield a new empty LibraryDetail instead of null.
     */
    public final LibraryDetail getLibraryDetail() {
        Gson gson = new Gson();
        SharedPreferences sharedPreferences = this.preferences;
        if (sharedPreferences != null) {
            String string2 = sharedPreferences.getString("userLibraryDetail", "");
            try {
                LibraryDetail detail = gson.fromJson(string2, LibraryDetail.class);
                return detail == null ? new LibraryDetail() : detail;
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return new LibraryDetail();
    }

    public final Boolean isConsumptionBased() {
        return getLibraryDetail().getConsumptionBased();
    }

    /**
     * The field is set before the preferences check, so with null preferences the new status lives
     * only in memory.
     */
    public final void setBindingStatus(int n) {
        this.bindingStatus = n;
        SharedPreferences sharedPreferences = this.preferences;
        if (sharedPreferences == null) return;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String status;
        // Codes map as 1 NO_BINDING, 2 BINDING_SUCCESS, 3 DEVICE_BLOCKED and 4
        // BINDIND_AMOUNT_OVER. Any other code throws a NullPointerException after the field has
        // already been updated, and nothing is stored.
        switch (n) {
            default: {
                throw null;
            }
            case 4: {
                status = "BINDIND_AMOUNT_OVER";
                break;
            }
            case 3: {
                status = "DEVICE_BLOCKED";
                break;
            }
            case 2: {
                status = "BINDING_SUCCESS";
                break;
            }
            case 1: {
                // Case 1 has no break, which does no harm because it is the last case.
                status = "NO_BINDING";
            }
        }
        editor.putString("binding_status", status).commit();
    }
}
