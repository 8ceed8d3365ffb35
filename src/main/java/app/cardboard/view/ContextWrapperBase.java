/*
 * MutableContextWrapper base whose instances start with a null base context.
 */
package app.cardboard.view;

import android.content.MutableContextWrapper;

public abstract class ContextWrapperBase extends MutableContextWrapper {
    protected ContextWrapperBase() {
        super(null);
    }
}
