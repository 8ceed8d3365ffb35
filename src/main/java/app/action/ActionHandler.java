package app.action;

import android.view.View;

/** Carries out the swipe-dismiss action on a view; answers whether the view was dismissed. */
public interface ActionHandler {
    boolean dismissView(View view);
}
