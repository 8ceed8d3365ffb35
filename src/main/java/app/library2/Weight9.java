/*
 * Concrete Weight whose weight method always returns the constant 9.
 */
package app.library2;

public final class Weight9 extends Weight {
    @Override
    public final int weight() {
        return 9;
    }
}
