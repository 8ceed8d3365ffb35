/*
 * Runnable that sets one host view's visibility from a boolean, picked by kind: 0 the object from
 * b_2.a, 1 b, 2 d plus c when present, and any other kind g. Each passes the flag through b_2.b.
 */
package app.cardboard.view;

import com.google.vr.cardboard.b_2;

public final class VisibilityUpdater implements Runnable {
    public final int kind;
    public final boolean visible;
    public final b_2 owner;

    public VisibilityUpdater(b_2 host, boolean z, int i) {
        this.kind = i;
        this.owner = host;
        this.visible = z;
    }

    public void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 with a false flag and no h does nothing, so hiding happens here only when
                // h exists.
                if (this.visible || this.owner.h != null) {
                    b_2.a(this.owner).setVisibility(b_2.b(this.visible));
                    return;
                }
                return;
            case 1:
                this.owner.b.setVisibility(b_2.b(this.visible));
                return;
            case 2:
                this.owner.d.setVisibility(b_2.b(this.visible));
                // c is optional and skipped when null; d is always updated.
                if (this.owner.c != null) {
                    this.owner.c.setVisibility(b_2.b(this.visible));
                    return;
                }
                return;
            default:
                this.owner.g.setVisibility(b_2.b(this.visible));
                return;
        }
    }
}
