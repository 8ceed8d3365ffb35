package androidx.appcompat.app;

import com.google.android.gms.internal.play_billing.zzhe;

/**
 * Stands in for a flag-and-value pair the app names androidx.appcompat.app.f0_2 (not in the served
 * appcompat). app.util.TaggedHolder uses it as Play Billing's internal usage-log sender: a is set
 * when the transport b could not be set up; with no billing service behind the billing
 * stand-ins, h sends nothing. app.support.MultiPurposeHolder uses it as a decode step: a whether
 * decoding is done, b the decoded result.
 */
public final class f0_2 {
    public boolean a;
    public Object b;

    public f0_2() {
    }

    public f0_2(Object value, boolean flag) {
        b = value;
        a = flag;
    }

    public void h(zzhe entry) {
    }
}
