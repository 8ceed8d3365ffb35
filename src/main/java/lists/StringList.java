package lists;

import java.util.ArrayList;

/** The header names and values of a request being built (MultiTaskHelper mode 15), in order. */
public final class StringList extends ArrayList<String> {
    public final int kind;

    public StringList(int kind) {
        this.kind = kind;
    }
}
