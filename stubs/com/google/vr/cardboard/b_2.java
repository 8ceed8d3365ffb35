package com.google.vr.cardboard;

import android.content.Context;
import android.view.View;

/**
 * Stands in for the Google VR SDK's UiLayer (not served), under the name app/cardboard/view and
 * app/worker/BackgroundTask use: the overlay of a VR view (settings and back buttons, alignment
 * marker, transition screen). No VR view is made here, so none is ever built.
 */
public class b_2 {
    public Context a;
    public View b;
    public View c;
    public View d;
    public View e;
    public View f;
    public View g;
    public TransitionView h;
    public Runnable m;
    public Runnable n;
    public Runnable o;
    public boolean t;

    /** The transition screen, made on first use. */
    public static TransitionView a(b_2 layer) {
        if (layer.h == null) {
            layer.h = new TransitionView(layer.a);
        }
        return layer.h;
    }

    /** View visibility for a shown flag. */
    public static int b(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    /** Lays the overlay out again for the given enabled state. */
    public void c(boolean enabled) {
        this.t = enabled;
    }
}
