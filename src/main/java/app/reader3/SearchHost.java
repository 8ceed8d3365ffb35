/*
 * Holds a ReaderSearchActivity; SearchInputListener passes it to WorkTask as the search host.
 */
package app.reader3;

import com.caldenor.quadero.ReaderSearchActivity;

public final class SearchHost {

    public final ReaderSearchActivity activity;

    public SearchHost(ReaderSearchActivity activity) {
        this.activity = activity;
    }
}
