// Stand-in for Bukkit's PersistentDataContainer: typed values under plug-in keys, kept with an item.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new HashMap<>();

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        values.put(key, value);
    }

    /** {@return the value under the key, or null when none of that type is there} */
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        Object value = values.get(key);
        // A value of another type gives null here; Bukkit throws IllegalArgumentException instead.
        return type.getComplexType().isInstance(value) ? type.getComplexType().cast(value) : null;
    }

    public boolean has(NamespacedKey key) {
        return values.containsKey(key);
    }

    /** Stand-in side: the copy an item's meta copy carries. */
    public PersistentDataContainer copy() {
        PersistentDataContainer copy = new PersistentDataContainer();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PersistentDataContainer container && values.equals(container.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
