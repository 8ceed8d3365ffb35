/*
 * Concrete Weight whose weight method always returns the constant 2.
 */
package app.library2;

public final class Weight2 extends Weight {
    @Override
    public final int weight() {
        return 2;
    }
}
