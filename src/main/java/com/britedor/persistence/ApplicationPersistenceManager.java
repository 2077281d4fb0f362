package com.britedor.persistence;

import android.content.Context;

/**
 * This class will be sole interface for accessing different persistence managers.
 * Caller classes should use this class to access specific persistence
 * manager for achieve anything they want.
 *
 */
public class ApplicationPersistenceManager {

    private PersistenceManager inMemoryPersistenceManager;
    private PersistenceManager sharedPrefPersistenceManager;

    /**
     * Both managers are created once here, so every getter returns the same instance and in-memory
     * data lasts only as long as this object.
     */
    public ApplicationPersistenceManager(Context context) {
        inMemoryPersistenceManager = new InMemoryPersistenceManager();
        sharedPrefPersistenceManager = new SharedPrefPersistenceManager(context);
    }

    /**
     * @return PersistenceManager that keeps data in memory
     */
    public PersistenceManager getInMemoryPersistenceManager() {
        return inMemoryPersistenceManager;
    }

    public PersistenceManager getSharedPrefPersistenceManager() {
        return sharedPrefPersistenceManager;
    }

}
