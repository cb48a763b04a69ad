package com.melvirex.duowan.mobile.utils;

import android.util.Pair;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class MapUtils {

    /**
     * This is a util function that converts a map to a List of pairs. Care shold be taken, to assume
     * that the elements in the set are unordered.
     * @param map the map to convert
     * @param <K> the key generic argument
     * @param <V> the value generic argument
     * @return A list containing pairs of type (K, V). If it's null then it returns an empty list
     */
    private static <K, V> List<Pair<K, V>> toPairList(Map<K, V> map) {
        final List<Pair<K, V>> pairs = new ArrayList<>();
        if (!CollectionUtils.isNullOrEmpty(map)) {
            for (Map.Entry<K, V> entry : map.entrySet()) {
                pairs.add(Pair.create(entry.getKey(), entry.getValue()));
            }
        }
        return pairs;
    }

    private static <K extends Comparable<K>, V> Map<K, V> toTreeMap(List<Pair<K, V>> pairs) {
        // A TreeMap sorts by key; a later pair with an equal key overwrites the earlier one, and a
        // null key throws.
        final Map<K, V> output = new TreeMap<>();
        if (!CollectionUtils.isNullOrEmpty(pairs)) {
            for (Pair<K, V> pair : pairs) {
                output.put(pair.first, pair.second);
            }
        }
        return output;
    }

    private static <V> Map<Integer, V> toTreeMap(SparseArray<V> sparseArray) {
        final Map<Integer, V> output = new TreeMap<>();
        if (!CollectionUtils.isNullOrEmpty(sparseArray)) {
            for (int i = 0; i < sparseArray.size(); i++) {
                output.put(sparseArray.keyAt(i), sparseArray.valueAt(i));
            }
        }
        return output;
    }

    /**
     * Converts a SparseArray into a list of its values
     */
    private static <V> List<V> valuesList(SparseArray<V> sparseArray) {
        final List<V> output = new ArrayList<>();
        // The length is taken once up front, and a null array gives a length of zero, so the loop
        // body never runs on null.
        for (int i = 0, len = CollectionUtils.sizeOf(sparseArray); i < len; i++) {
            output.add(sparseArray.valueAt(i));
        }
        return output;
    }

}
