// Stands in for PhoneMultiFactorInfo of Firebase Authentication (not served by the registry): a
// phone number enrolled as a second sign-in factor.
package com.google.firebase.auth;

public class PhoneMultiFactorInfo {
    private final long enrollmentTimestamp;
    private final String uid;
    private final String displayName;
    private final String phoneNumber;

    public PhoneMultiFactorInfo(long enrollmentTimestamp, String uid, String displayName, String phoneNumber) {
        this.enrollmentTimestamp = enrollmentTimestamp;
        this.uid = uid;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
    }

    public long getEnrollmentTimestamp() {
        return enrollmentTimestamp;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
