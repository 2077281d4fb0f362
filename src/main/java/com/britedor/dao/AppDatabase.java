package com.britedor.dao;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The app's Room database: the chat threads that the messages list shows.
 */
@Database(entities = {MessagesBusinessListItem.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract MessagesBusinessListDao messagesBusinessListDao();
}
