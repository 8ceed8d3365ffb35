/*
 * Immutable holder for one non-null key string, set once at construction.
 */
package app.epub.html;

import androidx.annotation.NonNull;

public final class KeyHolder {
    @NonNull
    public final String key;

    public KeyHolder(@NonNull String key) {
        this.key = key;
    }
}
