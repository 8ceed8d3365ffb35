package app.datasync;

import java.util.ArrayList;

/**
 * Reed-Solomon encoder state for one field: the field and the generator polynomials built so far,
 * index d holding the generator of degree d. Callers extend the cache as they need higher degrees.
 */
public final class ShareRequestTask {
    public final GaloisField field;
    public final ArrayList cache = new ArrayList();

    public ShareRequestTask(GaloisField field) {
        this.field = field;
        // The generator of degree 0 is the constant 1.
        cache.add(new GaloisPoly(field, new int[]{1}));
    }
}
