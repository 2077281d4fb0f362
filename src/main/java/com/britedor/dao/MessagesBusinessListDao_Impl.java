/*
 * Implements the MessagesBusinessListDao operations on the business_list_messages table through
 * Room. Each row is keyed by businessId and holds partner and city fields, sender and recipient
 * names, the last message text and a count. The constructor builds three entity adapters and three
 * reusable shared statements once. Each write method wraps its adapter or statement call in a
 * transaction that commits only if setTransactionSuccessful is reached. Read methods bind a pooled
 * RoomSQLiteQuery, run it, turn the cursor into an int, a boolean or MessagesBusinessListItem
 * objects, and release the cursor and query in finally.
 */
package com.britedor.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class MessagesBusinessListDao_Impl implements MessagesBusinessListDao {
  /**
   * Every adapter, statement and query below runs against this database, and its beginTransaction
   * and endTransaction calls frame each write.
   */
  private final RoomDatabase __db;

  /**
   * Binds a whole item into the INSERT statement; OR ABORT makes a row whose businessId already
   * exists throw instead of replacing the stored row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMessagesBusinessListItem;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMessagesBusinessListItem;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMessagesBusinessListItem;

  /**
   * Shared statements compile their SQL once and hand the same statement out through acquire and
   * release, so every acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMessage;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCount;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MessagesBusinessListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessagesBusinessListItem = new EntityInsertionAdapter<MessagesBusinessListItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `business_list_messages`(`businessId`,`partner_id`,`partner_city`,`from_name`,`to_name`,`last_message`,`count`,`business_city`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessagesBusinessListItem value) {
        // Each nullable String getter is bound with bindNull when null rather than passed to
        // bindString; placeholders 1 to 8 follow the column list in the query above.
        if (value.getBusinessId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBusinessId());
        }
        if (value.getPartnerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPartnerId());
        }
        if (value.getPartnerCity() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPartnerCity());
        }
        if (value.getFromName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFromName());
        }
        if (value.getToName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getToName());
        }
        if (value.getLastMessage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastMessage());
        }
        // count is a primitive int, so it needs no null branch and is bound as a 64-bit integer.
        stmt.bindLong(7, value.getCount());
        if (value.getBusinessCity() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBusinessCity());
        }
      }
    };
    this.__deletionAdapterOfMessagesBusinessListItem = new EntityDeletionOrUpdateAdapter<MessagesBusinessListItem>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by primary key only, so the other fields of the passed item have no
        // effect on what is deleted.
        return "DELETE FROM `business_list_messages` WHERE `businessId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessagesBusinessListItem value) {
        if (value.getBusinessId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBusinessId());
        }
      }
    };
    this.__updateAdapterOfMessagesBusinessListItem = new EntityDeletionOrUpdateAdapter<MessagesBusinessListItem>(__db) {
      @Override
      public String createQuery() {
        // Every column, businessId included, is rewritten on the row whose businessId matches, so
        // placeholder 9 repeats the key bound at placeholder 1; with an unchanged key the row is
        // overwritten in place.
        return "UPDATE OR ABORT `business_list_messages` SET `businessId` = ?,`partner_id` = ?,`partner_city` = ?,`from_name` = ?,`to_name` = ?,`last_message` = ?,`count` = ?,`business_city` = ? WHERE `businessId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessagesBusinessListItem value) {
        if (value.getBusinessId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBusinessId());
        }
        if (value.getPartnerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPartnerId());
        }
        if (value.getPartnerCity() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPartnerCity());
        }
        if (value.getFromName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFromName());
        }
        if (value.getToName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getToName());
        }
        if (value.getLastMessage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastMessage());
        }
        stmt.bindLong(7, value.getCount());
        if (value.getBusinessCity() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBusinessCity());
        }
        if (value.getBusinessId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBusinessId());
        }
      }
    };
    this.__preparedStmtOfUpdateLastMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE business_list_messages SET last_message = ? WHERE businessId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE rather than = makes '%' and '_' in businessId act as wildcards, and SQLite's
        // default LIKE ignores ASCII letter case, so one call can change several rows.
        final String _query = "UPDATE business_list_messages SET count = ? WHERE businessId LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM business_list_messages";
        return _query;
      }
    };
  }

  @Override
  public void insert(MessagesBusinessListItem messagesBusinessListItem) {
    // If the insert throws, for example on a duplicate businessId, setTransactionSuccessful is
    // skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessagesBusinessListItem.insert(messagesBusinessListItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(MessagesBusinessListItem... messagesBusinessListItem) {
    __db.beginTransaction();
    try {
      // All items are inserted in one transaction, so one failing item rolls back the whole batch,
      // including items inserted before it.
      __insertionAdapterOfMessagesBusinessListItem.insert(messagesBusinessListItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(MessagesBusinessListItem messagesBusinessListItem) {
    __db.beginTransaction();
    try {
      // No matching row is not an error here; the delete simply affects zero rows.
      __deletionAdapterOfMessagesBusinessListItem.handle(messagesBusinessListItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMessage(MessagesBusinessListItem messagesBusinessListItem) {
    __db.beginTransaction();
    try {
      // The row is found by the item's current businessId; if no row has that key nothing changes
      // and no row is inserted.
      __updateAdapterOfMessagesBusinessListItem.handle(messagesBusinessListItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLastMessage(String lastMessage, final String businessId) {
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it goes back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessage.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastMessage == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastMessage);
      }
      _argIndex = 2;
      // A null businessId binds NULL, and because NULL = NULL is not true in SQL, no row is
      // updated in that case.
      if (businessId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, businessId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastMessage.release(_stmt);
    }
  }

  @Override
  public void updateCount(int count, final String businessId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCount.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // For example, updateCount(3, "b1") sets count to 3 on every row whose businessId is LIKE
      // "b1", which includes "B1".
      _stmt.bindLong(_argIndex, count);
      _argIndex = 2;
      if (businessId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, businessId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCount.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in the table; the statement has no placeholders, so nothing is bound.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int getCount(final String businessId) {
    // Uses the same LIKE matching as updateCount; if several rows match, only the first row the
    // cursor returns supplies the value.
    final String _sql = "SELECT count FROM business_list_messages where businessId LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (businessId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // No matching row yields 0, the same as a stored count of 0, so callers cannot tell the two
      // apart from this result.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getTotalCount() {
    // SUM returns a single row even for an empty table, and in that case its value is NULL rather
    // than a number.
    final String _sql = "SELECT SUM(count) FROM business_list_messages";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean checkRecordExistance(final String businessId) {
    // EXISTS returns exactly one row holding 1 or 0, and the branch below turns that integer into
    // the boolean.
    final String _sql = "SELECT EXISTS(SELECT * FROM business_list_messages where businessId LIKE ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (businessId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MessagesBusinessListItem> getAll() {
    final String _sql = "SELECT * FROM business_list_messages";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if the result lacks one of these columns.
      final int _cursorIndexOfBusinessId = _cursor.getColumnIndexOrThrow("businessId");
      final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
      final int _cursorIndexOfPartnerCity = _cursor.getColumnIndexOrThrow("partner_city");
      final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("from_name");
      final int _cursorIndexOfToName = _cursor.getColumnIndexOrThrow("to_name");
      final int _cursorIndexOfLastMessage = _cursor.getColumnIndexOrThrow("last_message");
      final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
      final int _cursorIndexOfBusinessCity = _cursor.getColumnIndexOrThrow("business_city");
      // Capacity is set to the row count; an empty table gives an empty list, never null.
      final List<MessagesBusinessListItem> _result = new ArrayList<MessagesBusinessListItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessagesBusinessListItem _item;
        final String _tmpBusinessId;
        _tmpBusinessId = _cursor.getString(_cursorIndexOfBusinessId);
        final String _tmpPartnerId;
        _tmpPartnerId = _cursor.getString(_cursorIndexOfPartnerId);
        final String _tmpPartnerCity;
        _tmpPartnerCity = _cursor.getString(_cursorIndexOfPartnerCity);
        final String _tmpFromName;
        _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
        final String _tmpToName;
        _tmpToName = _cursor.getString(_cursorIndexOfToName);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpBusinessCity;
        _tmpBusinessCity = _cursor.getString(_cursorIndexOfBusinessCity);
        // The constructor's argument order differs from the table's column order, because
        // partnerCity and businessCity follow count. The arguments here therefore follow the
        // constructor's signature, not the column list.
        _item = new MessagesBusinessListItem(_tmpBusinessId,_tmpPartnerId,_tmpFromName,_tmpToName,_tmpLastMessage,_tmpCount,_tmpPartnerCity,_tmpBusinessCity);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
