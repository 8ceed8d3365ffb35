/*
 * Callback that receives a loaded list as an untyped ArrayList.
 */
package callback;

import java.util.ArrayList;

public interface ListLoadListener {
    void onListLoaded(ArrayList list);
}
