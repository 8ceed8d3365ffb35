/*
 * Concrete Weight whose weight method always returns the constant 11.
 */
package app.library2;

public final class Weight11 extends Weight {
    @Override
    public final int weight() {
        return 11;
    }
}
