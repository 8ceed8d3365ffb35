/*
 * Concrete Weight whose weight method always returns the constant 17.
 */
package app.library2;

public final class Weight17 extends Weight {
    @Override
    public final int weight() {
        return 17;
    }
}
