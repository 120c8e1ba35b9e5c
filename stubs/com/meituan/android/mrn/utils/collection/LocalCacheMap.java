/*
 * Stand-in for the MRN container's persisted map (its package is not in the project and no
 * registry serves it): a map whose entries are also kept, as one JSON object of converted texts,
 * under a key of a storage channel. It starts from the stored entries, then the given ones.
 */
package com.meituan.android.mrn.utils.collection;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class LocalCacheMap<K, V> extends AbstractMap<K, V> {
    private final Map<K, V> map = new LinkedHashMap<>();
    private final CIPStorageCenter storage;
    private final String key;
    private final IStringConverter<K> keyConverter;
    private final IStringConverter<V> valueConverter;

    public LocalCacheMap(Map<K, V> initial, Context context, CIPStorageCenter storage, String key,
            IStringConverter<K> keyConverter, IStringConverter<V> valueConverter) {
        this.storage = storage;
        this.key = key;
        this.keyConverter = keyConverter;
        this.valueConverter = valueConverter;
        try {
            JSONObject stored = new JSONObject(storage.getString(key, "{}"));
            for (Iterator<String> names = stored.keys(); names.hasNext(); ) {
                String name = names.next();
                map.put(keyConverter.deserialize(name), valueConverter.deserialize(stored.getString(name)));
            }
        } catch (JSONException e) {
            // Stored text that is no JSON object is dropped with the next write.
        }
        if (initial != null) {
            map.putAll(initial);
        }
        save();
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return Collections.unmodifiableSet(map.entrySet());
    }

    @Override
    public V put(K k, V v) {
        V old = map.put(k, v);
        save();
        return old;
    }

    @Override
    public V remove(Object k) {
        V old = map.remove(k);
        save();
        return old;
    }

    @Override
    public void clear() {
        map.clear();
        save();
    }

    private void save() {
        JSONObject json = new JSONObject();
        try {
            for (Entry<K, V> entry : map.entrySet()) {
                json.put(keyConverter.serialize(entry.getKey()), valueConverter.serialize(entry.getValue()));
            }
        } catch (JSONException e) {
            return;
        }
        storage.setString(key, json.toString());
    }
}
