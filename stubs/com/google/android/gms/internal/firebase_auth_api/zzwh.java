// Stands in for zzwh of Firebase Authentication (not served by the registry): a second-factor
// enrollment as the sign-in server reports it (zza: enrollment time, zzc: display name,
// zzd: enrollment id, zze: phone number).
package com.google.android.gms.internal.firebase_auth_api;

public class zzwh {
    private final long enrolledAt;
    private final String displayName;
    private final String enrollmentId;
    private final String phoneNumber;

    public zzwh(long enrolledAt, String displayName, String enrollmentId, String phoneNumber) {
        this.enrolledAt = enrolledAt;
        this.displayName = displayName;
        this.enrollmentId = enrollmentId;
        this.phoneNumber = phoneNumber;
    }

    public long zza() {
        return enrolledAt;
    }

    public String zzc() {
        return displayName;
    }

    public String zzd() {
        return enrollmentId;
    }

    public String zze() {
        return phoneNumber;
    }
}
