/*
 * Concrete Weight whose weight method always returns the constant 6.
 */
package app.library2;

public final class Weight6 extends Weight {
    @Override
    public final int weight() {
        return 6;
    }
}
