/*
 * Concrete Weight whose weight method always returns the constant 16.
 */
package app.library2;

public final class Weight16 extends Weight {
    @Override
    public final int weight() {
        return 16;
    }
}
