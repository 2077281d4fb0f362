/*
 * Stores typed values in the application's default SharedPreferences, so they survive a process
 * restart. One Editor is created in the constructor and reused by every write, and each add and
 * remove call stages its change and applies it at once. Reads go straight to the SharedPreferences
 * object. Custom objects are accepted but not stored, and getCustomObject always returns null.
 */
package com.britedor.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.Set;

/**
 * SharedPrefPersistenceManager implements functionality to store key-value store data in SharedPreferences file.
 * Data will be stored with the help of <code>SharedPreferences</code> and the scope of the saved data is the entire
 * application.
 */

public class SharedPrefPersistenceManager implements PersistenceManager {

    /**
     * This is the default preferences file for the context, so any other code using the default
     * preferences sees and changes the same keys.
     */
    private SharedPreferences sharedPrefs;
    /**
     * All write methods share this one Editor, and any change it has staged is committed by the
     * next apply, whichever method makes that call.
     */
    private android.content.SharedPreferences.Editor editor;

    public SharedPrefPersistenceManager(Context context) {
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The Editor is created once here rather than per write, so every later put or remove goes
        // through this same Editor.
        editor = sharedPrefs.edit();
    }

    @Override

    public void addBoolean(String key, boolean value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getBoolean already sees the new value.
        editor.putBoolean(key, value).apply();
    }

    @Override
    public void addCustomObject(String key, Object value) {
        // Todo SharedPrefPersistenceManager does not support
        // need to implement even if its naively persist in SharedPreferences
        // if requried to support
    }

    @Override
    public void addFloat(String key, float value) {
        editor.putFloat(key, value).apply();
    }

    @Override
    public void addInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    @Override
    public void addLong(String key, long value) {
        editor.putLong(key, value).apply();
    }

    @Override
    public void addString(String key, String value) {
        editor.putString(key, value).apply();
    }

    @Override
    public void addStringSet(String key, Set<String> value) {
        editor.putStringSet(key, value).apply();
    }

    @Override
    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return sharedPrefs.getBoolean(key, false);
    }

    @Override
    public boolean getBooleanOrDefault(String key,boolean defValue) {
        return sharedPrefs.getBoolean(key, defValue);
    }

    @Override
    public Object getCustomObject(String key) {
        // Todo SharedPrefPersistenceManager does not support
        // need to implement even if its naively persist in SharedPreferences
        // if requried to support
        return null;
    }

    @Override
    public float getFloat(String key) {
        return sharedPrefs.getFloat(key, 0);
    }

    @Override
    public float getFloatOrDefault(String key,float defValue) {
        return sharedPrefs.getFloat(key, defValue);
    }

    @Override
    public int getInt(String key) {
        // A key stored under another type makes SharedPreferences throw ClassCastException instead
        // of returning 0.
        return sharedPrefs.getInt(key, 0);
    }

    @Override
    public int getIntOrDefault(String key,int defValue) {
        return sharedPrefs.getInt(key, defValue);
    }

    @Override
    public long getLong(String key) {
        return sharedPrefs.getLong(key, 0);
    }

    @Override
    public long getLongOrDefault(String key,long defValue) {
        return sharedPrefs.getLong(key, defValue);
    }

    @Override
    public String getString(String key) {
        // Absent keys return an empty string here, while the in-memory store returns null.
        return sharedPrefs.getString(key, "");
    }

    @Override
    public String getStringOrDefault(String key,String defValue) {
        return sharedPrefs.getString(key,defValue);
    }

    @Override
    public Set<String> getStringSet(String key) {
        // Absent keys return null.
        return sharedPrefs.getStringSet(key, null);
    }

    @Override
    public Set<String> getStringSetOrDefault(String key,Set<String> defValue) {
        return sharedPrefs.getStringSet(key, defValue);
    }

    @Override
    public void remove(String key) {
        editor.remove(key).apply();
    }

    @Override
    public void removeAll() {
        // clear removes every key in the default preferences file, including keys written by other
        // code, not only those written through this class.
        editor.clear().apply();
    }

    @Override
    public void remove(List<String> list) {
        // Each removal is only staged on the Editor, and the single apply after the loop persists
        // them all together; an empty list still calls apply.
        for (String key : list) {
            editor.remove(key);
        }
        editor.apply();
    }

}
