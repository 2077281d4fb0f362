/*
 * Room DAO over business_list_messages, with one row per businessId. It provides inserts, updates
 * and deletes by entity, targeted updates of the last message and the unread count, and reads of
 * one business's count, the total count, whether a row exists, and all rows.
 */
package com.britedor.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * The chat list kept on the device, one row per business (table business_list_messages).
 * MessagesBusinessListDao_Impl is the Room implementation.
 */
@Dao
public interface MessagesBusinessListDao {

    /**
     * Uses Room's default abort strategy, so inserting a businessId that is already stored fails.
     * checkRecordExistance can be used first to find out whether the row exists.
     */
    @Insert
    void insert(MessagesBusinessListItem messagesBusinessListItem);

    @Insert
    void insertAll(MessagesBusinessListItem... messagesBusinessListItem);

    @Delete
    void delete(MessagesBusinessListItem messagesBusinessListItem);

    @Update
    void updateMessage(MessagesBusinessListItem messagesBusinessListItem);

    @Query("UPDATE business_list_messages SET last_message = :lastMessage WHERE businessId = :businessId")
    void updateLastMessage(String lastMessage, String businessId);

    /**
     * LIKE compares ASCII letters without regard to case, unlike the exact = used by
     * updateLastMessage.
     */
    @Query("UPDATE business_list_messages SET count = :count WHERE businessId LIKE :businessId")
    void updateCount(int count, String businessId);

    @Query("DELETE FROM business_list_messages")
    void deleteAll();

    @Query("SELECT count FROM business_list_messages where businessId LIKE :businessId")
    int getCount(String businessId);

    @Query("SELECT SUM(count) FROM business_list_messages")
    int getTotalCount();

    @Query("SELECT EXISTS(SELECT * FROM business_list_messages where businessId LIKE :businessId)")
    boolean checkRecordExistance(String businessId);

    @Query("SELECT * FROM business_list_messages")
    List<MessagesBusinessListItem> getAll();
}
