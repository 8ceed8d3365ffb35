package registry;

import java.util.LinkedHashMap;

/**
 * The objects a kind-9 AppHolder keeps by name.
 */
public final class ObjectRegistry extends LinkedHashMap<String, Object> {
}
