package index;

import java.util.List;
import java.util.Set;

import model.IndexOffsetValue;
import model.PathName;
import core.Target;

/**
 * An index of collection parents and of how far each collection group is indexed.
 */
public interface IndexStore {
    void handleRecord(PathName record);

    String getTag();

    List<Object> getListForKey(String key);

    IndexOffsetValue getDefaultValue(Target value);

    IndexOffsetValue getDefaultValueFor(String key);

    void onValue(String key, IndexOffsetValue value);

    Set<Object> getSet(Target value);
}
