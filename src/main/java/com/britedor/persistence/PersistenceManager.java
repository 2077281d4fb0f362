/*
 * Declares the typed key-value contract that the in-memory and shared-preferences stores both
 * implement. Add methods write a value under a string key, and each type has a paired get and
 * getOrDefault, where the first uses a fallback chosen by the implementation and the second uses
 * one from the caller. The remove methods delete one key, a list of keys, or every key.
 */
package com.britedor.persistence;

import java.util.List;
import java.util.Set;

/**
 * {@link PersistenceManager} interface declares necessary set of contract to be
 * implemented by specific persistence manager
 */
public interface PersistenceManager {

    /**
     * Interface fields are implicitly public static final, so this is a shared compile-time
     * constant.
     */
    int DEF_VAL = 0;

    void addBoolean(String key, boolean value);

    void addFloat(String key, float value);

    void addInt(String key, int value);

    void addLong(String key, long value);

    void addString(String key, String value);

    void addStringSet(String key, Set<String> value);

    void addCustomObject(String key, Object value);

    boolean getBoolean(String key);

    boolean getBooleanOrDefault(String key,boolean defValue);

    float getFloat(String key);

    float getFloatOrDefault(String key,float defValue);

    int getInt(String key);

    int getIntOrDefault(String key,int defValue);

    long getLong(String key);

    long getLongOrDefault(String key,long defValue);

    String getString(String key);

    String getStringOrDefault(String key,String defValue);

    Set<String> getStringSet(String key);

    Set<String> getStringSetOrDefault(String key,Set<String> defValue);

    Object getCustomObject(String key);

    void remove(String key);

    void removeAll();

    void remove(List<String> list);

}
