/*
 * Routes a view click to a runnable held by a host, chosen by kind. The host's m always takes
 * priority. Kinds 0 and 2 run only m. Kind 1 falls back to o when m is null, and any other kind
 * falls back to n.
 */
package app.cardboard.view;

import android.view.View;

import com.google.vr.cardboard.b_2;

public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final b_2 owner;

    public ButtonClickListener(b_2 host, int i) {
        this.kind = i;
        this.owner = host;
    }

    public void onClick(View view) {
        Runnable runnable;
        switch (this.kind) {
            case 0:
                if (this.owner.m != null) {
                    this.owner.m.run();
                    return;
                }
                return;
            case 1:
                // The fallback is read before m is checked but runs only when m is null. With both
                // null the click does nothing.
                runnable = this.owner.o;
                if (this.owner.m != null) {
                    this.owner.m.run();
                    return;
                } else if (runnable != null) {
                    runnable.run();
                    return;
                } else {
                    return;
                }
            case 2:
                if (this.owner.m != null) {
                    this.owner.m.run();
                    return;
                }
                return;
            default:
                // For example, kind 3 with m null and n set runs n, while kind 0 or 2 with m null
                // does nothing.
                runnable = this.owner.n;
                if (this.owner.m != null) {
                    this.owner.m.run();
                    return;
                } else if (runnable != null) {
                    runnable.run();
                    return;
                } else {
                    return;
                }
        }
    }
}
