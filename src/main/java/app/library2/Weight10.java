/*
 * Concrete Weight whose weight method always returns the constant 10.
 */
package app.library2;

public final class Weight10 extends Weight {
    @Override
    public final int weight() {
        return 10;
    }
}
