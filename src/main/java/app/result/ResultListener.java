package app.result;

import java.util.List;

/** Takes the items a batch load produced (an empty list when it produced none). */
public interface ResultListener {
    void updateItems(List newItems);
}
