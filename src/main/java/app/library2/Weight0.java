/*
 * Concrete Weight whose weight method always returns the constant 0.
 */
package app.library2;

public final class Weight0 extends Weight {
    @Override
    public final int weight() {
        return 0;
    }
}
