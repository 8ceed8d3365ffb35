package billinglog;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.internal.play_billing.zzhe;

/**
 * Stands in for Play Billing's usage-log encoder, as app.util.TaggedHolder names it: turns a log
 * entry into the bytes a transport sends (the stand-in entry's text form).
 */
public final class LogEventTransformer implements Transformer<zzhe, byte[]> {
    @Override
    public byte[] apply(zzhe entry) {
        return entry.zzc();
    }
}
