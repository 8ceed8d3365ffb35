/*
 * Kotlin one-argument function that casts its argument to String, appends it to the list it was
 * built with, and returns Unit; both mode branches do the same.
 */
package app.library;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StringCollector extends Lambda implements Function1 {

    public final int mode;
    public final ArrayList collected;

    @Override
    public final Object invoke(Object o) {
        switch (this.mode) {
            case 0:
                String it = (String) o;
                // A non-String argument throws ClassCastException before anything is added, while
                // null is appended.
                this.collected.add(it);
                return Unit.INSTANCE;
            default:
                String value = (String) o;
                this.collected.add(value);
                return Unit.INSTANCE;
        }
    }

    public StringCollector(int mode, ArrayList collected) {
        super(1);
        this.mode = mode;
        this.collected = collected;
    }
}
