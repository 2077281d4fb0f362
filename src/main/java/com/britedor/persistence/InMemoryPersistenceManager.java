/*
 * Keeps typed key-value pairs in one HashMap for the life of the instance, with nothing written to
 * disk. Each add method boxes its value and stores it under the key, replacing any earlier value
 * of any type. Each typed getter reads the raw object and passes it through valueOrDefault, which
 * falls back only when the key is absent or maps to null. Because that cast is unchecked, reading
 * a key with a getter of a different type than it was stored with throws ClassCastException at the
 * caller instead of returning the default.
 */
package com.britedor.persistence;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * InMemoryPersistenceManager implements functionality to store data in memory for some period. Data will be stored with
 * the help of <code>HashMap</code> and the scope of the saved data depends on the scope.
 * Some places defaultvalue used to handle exception
 */

public class InMemoryPersistenceManager implements PersistenceManager {

    /**
     * The HashMap allows one null key and null values, and a stored null reads back as the
     * getter's default.
     */
    private HashMap<String, Object> persistenceMap;

    public InMemoryPersistenceManager() {
        persistenceMap = new HashMap<>();
    }

    @Override

    public void addBoolean(String key, boolean value) {
        persistenceMap.put(key, value);
    }

    @Override
    public void addFloat(String key, float value) {
        persistenceMap.put(key, value);
    }

    @Override
    public void addInt(String key, int value) {
        persistenceMap.put(key, value);
    }

    @Override
    public void addLong(String key, long value) {
        persistenceMap.put(key, value);
    }

    @Override
    public void addString(String key, String value) {
        persistenceMap.put(key, value);
    }

    @Override
    public void addStringSet(String key, Set<String> value) {
        persistenceMap.put(key, value);
    }

    @Override
    public void addCustomObject(String key, Object value) {
        persistenceMap.put(key, value);
    }

    @Override
    public boolean getBoolean(String key) {
        // A missing key reads as false; for example, after addBoolean("x", true), getBoolean("x")
        // is true and getBoolean("y") is false.
        return valueOrDefault(getObject(key), Boolean.FALSE);
    }

    @Override
    public boolean getBooleanOrDefault(String key, boolean DefaultValue) {
        return valueOrDefault(getObject(key), DefaultValue);
    }

    @Override
    public float getFloat(String key) {
        // The literal 0f is boxed to Float, the same type addFloat stores, and the result is
        // unboxed on return.
        return valueOrDefault(getObject(key), 0f);
    }

    @Override
    public float getFloatOrDefault(String key, float DefaultValue) {
        return valueOrDefault(getObject(key), DefaultValue);
    }

    @Override
    public int getInt(String key) {
        return valueOrDefault(getObject(key), 0);
    }

    @Override
    public int getIntOrDefault(String key, int DefaultValue) {
        return valueOrDefault(getObject(key), DefaultValue);
    }

    @Override
    public long getLong(String key) {
        return valueOrDefault(getObject(key), 0L);
    }

    @Override
    public long getLongOrDefault(String key, long DefaultValue) {
        return valueOrDefault(getObject(key), DefaultValue);
    }

    @Override
    public String getString(String key) {
        // Absent keys give null here, while the shared-preferences store returns an empty string
        // for the same call.
        return valueOrDefault(getObject(key), null);
    }

    @Override
    public String getStringOrDefault(String key, String DefaultValue) {
        return valueOrDefault(getObject(key), DefaultValue);
    }

    @Override
    public Set<String> getStringSet(String key) {
        return valueOrDefault(getObject(key), null);
    }

    @Override
    public Set<String> getStringSetOrDefault(String key, Set<String> DefaultValue) {
        return valueOrDefault(getObject(key), DefaultValue);
    }

    @Override
    public Object getCustomObject(String key) {
        // Returns the raw stored object, or null when absent, with no cast or default, so values
        // added through any add method come back here too.
        return persistenceMap.get(key);
    }

    @Override
    public void remove(String key) {
        persistenceMap.remove(key);
    }

    @Override
    public void removeAll() {
        persistenceMap.clear();
    }

    @Override
    public void remove(List<String> keys) {
        // Keys that are not present are skipped silently.
        for (String key : keys) {
            persistenceMap.remove(key);
        }
    }

    private Object getObject(String key) {
        return persistenceMap.get(key);
    }

    <T> T valueOrDefault(Object value, T defaultValue) {
        // Only null triggers the default, so a stored false or 0 is returned as stored; for
        // example, addInt("n", 0) then getIntOrDefault("n", 5) gives 0, not 5.
        return value == null ? defaultValue : (T) value;
    }
}
