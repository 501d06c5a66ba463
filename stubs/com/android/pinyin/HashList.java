// Stand-in for the com.android.pinyin grouping list: values grouped under keys, the groups kept
// in key order and each group in insertion order until sorted.
package com.android.pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HashList<K, V> {

    /** Gives the key that a value is grouped under. */
    public interface KeySort<K, V> {
        K getKey(V value);
    }

    private final KeySort<K, V> mKeySort;
    private final List<K> mKeys = new ArrayList<K>();
    private final List<List<V>> mGroups = new ArrayList<List<V>>();

    public HashList(KeySort<K, V> keySort) {
        mKeySort = keySort;
    }

    /** Adds the value to the group of its key, making the group if needed. */
    public void add(V value) {
        K key = mKeySort.getKey(value);
        int index = mKeys.indexOf(key);
        if (index < 0) {
            mKeys.add(key);
            List<V> group = new ArrayList<V>();
            group.add(value);
            mGroups.add(group);
        } else {
            mGroups.get(index).add(value);
        }
    }

    /** Puts the groups in the order of their keys. */
    public void sortKeyComparator(final Comparator<K> comparator) {
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < mKeys.size(); i++) {
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return comparator.compare(mKeys.get(a), mKeys.get(b));
            }
        });
        List<K> keys = new ArrayList<K>();
        List<List<V>> groups = new ArrayList<List<V>>();
        for (Integer i : order) {
            keys.add(mKeys.get(i));
            groups.add(mGroups.get(i));
        }
        mKeys.clear();
        mKeys.addAll(keys);
        mGroups.clear();
        mGroups.addAll(groups);
    }

    /** Number of groups. */
    public int size() {
        return mKeys.size();
    }

    /** The group at the index (the list itself, so sorting it sorts the group). */
    public List<V> getValueListIndex(int groupIndex) {
        return mGroups.get(groupIndex);
    }

    public V getValueIndex(int groupIndex, int valueIndex) {
        return mGroups.get(groupIndex).get(valueIndex);
    }

    /** Index of the group with the key, or -1. */
    public int indexOfKey(K key) {
        return mKeys.indexOf(key);
    }
}
