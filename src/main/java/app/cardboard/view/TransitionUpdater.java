/*
 * Runnable that applies a listener to a host, chosen by kind. Kind 0 sets it as the transition
 * listener on the object from b_2.a. Any other kind updates f and e visibility from whether a
 * listener exists, then passes the listener to h as its back-button listener.
 */
package app.cardboard.view;

import com.google.vr.cardboard.b_2;

public final class TransitionUpdater implements Runnable {
    public final int kind;
    public final Runnable listener;
    public final b_2 owner;

    public TransitionUpdater(b_2 host, Runnable runnable, int i) {
        this.kind = i;
        this.owner = host;
        this.listener = runnable;
    }

    public void run() {
        switch (this.kind) {
            case 0:
                // A non-null listener is always applied, while a null one is applied only when h
                // exists.
                if (this.listener != null || this.owner.h != null) {
                    b_2.a(this.owner).setTransitionListener(this.listener);
                    return;
                }
                return;
            default:
                // e is optional and skipped when null, while f is always updated; h is also
                // skipped when null.
                boolean hasListener = this.listener != null;
                this.owner.f.setVisibility(b_2.b(hasListener));
                if (this.owner.e != null) {
                    this.owner.e.setVisibility(b_2.b(hasListener));
                }
                if (this.owner.h != null) {
                    this.owner.h.setBackButtonListener(this.listener);
                    return;
                }
                return;
        }
    }
}
