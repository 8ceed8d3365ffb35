package util;

import android.content.Context;

/**
 * datatransport's runtime component wiring, moved here from LifecycleHelper, whose role it was
 * with a Context as target. It copies the library's internal providers (app/transport's
 * TransportScheduler stays out for the same reason); nothing calls it, so it stays out of the build.
 */
public final class TransportComponentBuilder {
    public Object target;

    public TransportComponentBuilder(Context context) {
        this.target = context;
    }

    /**
     * Fields are assigned in dependency order: b before c, d and e, and e before the scheduler and
     * f; reordering would pass nulls into the later providers. Requires target to be a Context.
     */
    public l5.j_2 createProviders() {
        Context context = (Context) target;
        if (context != null) {
            l5.j_2 dg = new l5.j_2();
            dg.a = n5.a_2.a(l5.m_2.a);
            dg.b = new m5.e_2(context, 3);
            dg.c = n5.a_2.a(new m5.g_2(dg.b, new m5.e_2(dg.b, 0), 0));
            dg.d = new m5.e_2(dg.b, 2);
            dg.e = n5.a_2.a(new m5.g_2(dg.d, n5.a_2.a(new m5.e_2(dg.b, 1)), 1));
            l5.s_2 scheduler = new l5.s_2(dg.b, dg.e, new l5.n(1), 1);
            dg.f = n5.a_2.a(new l5.s_2(new q5.b_2(dg.a, dg.c, scheduler, dg.e, dg.e), new r5.i_2(dg.b, dg.c, dg.e, scheduler, dg.a, dg.e, dg.e), new r5.k_2(dg.a, dg.e, scheduler, dg.e), 0));
            return dg;
        }
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
    }
}
