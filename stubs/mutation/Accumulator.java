package mutation;

import java.util.Collections;
import java.util.Set;

/**
 * Stands in for Firestore's FieldMask (firebase-firestore is not served): the field paths that
 * local writes changed; DEFAULT is none.
 */
public final class Accumulator {
    public static final Accumulator DEFAULT = new Accumulator(Collections.emptySet());

    public final Set fields;

    public Accumulator(Set fields) {
        this.fields = fields;
    }
}
