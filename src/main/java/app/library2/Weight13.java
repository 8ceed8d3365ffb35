/*
 * Concrete Weight whose weight method always returns the constant 13.
 */
package app.library2;

public final class Weight13 extends Weight {
    @Override
    public final int weight() {
        return 13;
    }
}
