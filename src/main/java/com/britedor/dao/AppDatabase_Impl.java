/*
 * Creates the SQLite open helper for AppDatabase. When the database file is new, it runs the
 * CREATE TABLE for business_list_messages; on every open, it records the database and starts
 * Room's invalidation tracking on that one table. The DAO is created on the first request and
 * reused after that.
 */
package com.britedor.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * The implementation Room's builder loads for {@link AppDatabase} (what Room's annotation
 * processor writes; this build runs none): creates the business_list_messages table and hands
 * out the committed MessagesBusinessListDao_Impl.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Declared volatile so that a DAO created on one thread is visible to other threads.
   */
  private volatile MessagesBusinessListDao _messagesBusinessListDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version, matching version = 1 in AppDatabase's
    // @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns must match the fields of MessagesBusinessListItem. businessId is the primary
        // key and count is NOT NULL, so every row has an id and an integer count.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `business_list_messages` (`businessId` TEXT NOT NULL, `partner_id` TEXT, `partner_city` TEXT, `from_name` TEXT, `to_name` TEXT, `last_message` TEXT, `count` INTEGER NOT NULL, `business_city` TEXT, PRIMARY KEY(`businessId`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `business_list_messages`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "business_list_messages_v1");
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "business_list_messages");
  }

  @Override
  public void clearAllTables() {
    // Deletes every row but keeps the table, unlike dropAllTables.
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `business_list_messages`");
  }

  @Override
  public MessagesBusinessListDao messagesBusinessListDao() {
    if (_messagesBusinessListDao == null) {
      _messagesBusinessListDao = new MessagesBusinessListDao_Impl(this);
    }
    return _messagesBusinessListDao;
  }
}
