package app.fab;

import android.view.ViewGroup;

/** The size and horizontal padding a button takes in one of its states. */
public interface SizeSpec {
    int getWidth();

    int getHeight();

    int getPaddingStart();

    int getPaddingEnd();

    ViewGroup.LayoutParams getLayoutParams();
}
