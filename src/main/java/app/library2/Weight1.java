/*
 * Concrete Weight whose weight method always returns the constant 1.
 */
package app.library2;

public final class Weight1 extends Weight {
    @Override
    public final int weight() {
        return 1;
    }
}
