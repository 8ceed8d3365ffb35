/*
 * Resolves category id strings to names and Chinese paths by scanning one shared map of category
 * details. getInstance creates the instance on its first call and returns the same one afterwards.
 * The public categories map must be assigned before any lookup can match. Each lookup walks the
 * map's values in insertion order and returns from the first detail whose id equals the given
 * string, so the Integer keys play no part in matching.
 */
package app.support;

import com.caldenor.network.beans.sub.CategoryListDetail;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CategoryLookup {
    public static CategoryLookup instance = null;
    public LinkedHashMap<Integer, CategoryListDetail> categories;

    public static CategoryLookup getInstance() {
        if (instance == null)
            instance = new CategoryLookup();
        return instance;
    }

    /**
     * Returns an empty string when categories is null or no detail matches; a detail with a null
     * id is skipped rather than compared.
     */
    public String getChinesePathById(String id) {
        if (categories != null) {
            for (Map.Entry<Integer, CategoryListDetail> ce : categories.entrySet()) {
                if (ce.getValue().getId() != null && ce.getValue().getId().equals(id)) {
                    return ce.getValue().getChinesePath();
                }
            }
        }
        Map<String, Integer> m = new HashMap<>();
        String id2 = "";
        if (m.containsKey(id2)) {
            m.put(id2, m.get(id2) + 1);
        } else {
            m.put(id2, 1);
        }
        return id2;
    }

    /** The category's Chinese path, the name the analytics events carry; "" when unknown. */
    public String getCategoryName(String id) {
        return getChinesePathById(id);
    }

    /**
     * Uses the same scan as getChinesePathById but returns the name, falling back to defaultName,
     * which may itself be null.
     */
    public String getNameById(String id, String defaultName) {
        if (categories != null) {
            for (Map.Entry<Integer, CategoryListDetail> ce : categories.entrySet()) {
                if (ce.getValue().getId() != null && ce.getValue().getId().equals(id)) {
                    return ce.getValue().getName();
                }
            }
        }
        return defaultName;
    }

    /**
     * Category "1001" is the media category.
     */
    public boolean isMediaCategory(String id) {
        return "1001".equals(id);
    }
}
