// Stand-in for the Geneious host: map helpers that keep the order of their entries.
package com.nordedex.geneious.common;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapUtilities {
    public static <K, V> Map<K, V> singleEntry(K key, V value) {
        Map<K, V> map = new LinkedHashMap<K, V>();
        map.put(key, value);
        return map;
    }

    public static <K, V> Map<K, V> merge(Map<K, V>... maps) {
        Map<K, V> merged = new LinkedHashMap<K, V>();
        for (Map<K, V> map : maps) {
            merged.putAll(map);
        }
        return merged;
    }
}
