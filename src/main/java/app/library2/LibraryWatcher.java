/*
 * A Weight subtype that reports 3, holds a LoadTask and a Timer, and offers a helper that joins
 * string ids with commas.
 */
package app.library2;

import account.ui.LoadTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

public final class LibraryWatcher extends Weight {
    public LoadTask store;
    public Timer timer;

    /** Joins the list's entries with commas. */
    public static String joinWithComma(ArrayList list) {
        // A comma is added after an item only when the text so far is non-empty and the item is
        // not at the last index. So ["", "7", "9"] gives "7,9", ["4"] gives "4", and an empty list
        // gives "". Every entry must be a String.
        Iterator arrayIterator = list.iterator();

        String result = "";
        int index = 0;
        while (true) {
            boolean result2 = arrayIterator.hasNext();
            if (result2) {
                Object bookId = arrayIterator.next();
                result = new StringBuilder().append(result).append((String) bookId).toString();

                if (result.length() > 0) {
                    if (index != list.size() - 1) {
                        result = result.concat(",");
                    }
                }
                index++;
            } else {
                break;
            }
        }

        return result;
    }

    @Override
    public final int weight() {
        return 3;
    }
}
