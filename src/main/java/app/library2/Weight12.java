/*
 * Concrete Weight whose weight method always returns the constant 12.
 */
package app.library2;

public final class Weight12 extends Weight {
    @Override
    public final int weight() {
        return 12;
    }
}
