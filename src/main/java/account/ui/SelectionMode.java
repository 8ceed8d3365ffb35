/*
 * Three list interaction states, serializable so they can be stored in a Bundle or an Intent.
 */
package account.ui;

import java.io.Serializable;

public enum SelectionMode implements Serializable {
    SELECT_MODE,
    EDIT_MODE,
    MOVE_MODE
}
