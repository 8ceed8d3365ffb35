package index;

import java.util.List;
import java.util.Set;

import model.IndexOffsetValue;
import model.PathName;
import query.QueryTarget;

/**
 * An index of collection parents and of how far each collection group is indexed.
 */
public interface IndexStore {
    void handleRecord(PathName record);

    String getTag();

    List<Object> getListForKey(String key);

    IndexOffsetValue getDefaultValue(QueryTarget value);

    IndexOffsetValue getDefaultValueFor(String key);

    void onValue(String key, IndexOffsetValue value);

    Set<Object> getSet(QueryTarget value);
}
