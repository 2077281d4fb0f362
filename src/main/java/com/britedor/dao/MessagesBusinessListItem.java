/*
 * Describes one row of the business_list_messages table for Room. Each field maps to a column, and
 * businessId is the non-null primary key. The DAO implementation calls the constructor to build
 * items from cursor rows and calls the getters to bind values into its statements.
 */
package com.britedor.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The DAO's SQL strings name business_list_messages directly, so this table name must stay the
 * same as theirs.
 */
@Entity(tableName = "business_list_messages")
public class MessagesBusinessListItem {
    /**
     * As the non-null primary key, this column cannot hold NULL or a duplicate: inserting a second
     * item with the same value aborts, and updates and deletes find rows by this value.
     */
    @PrimaryKey
    @NonNull
    private String businessId;

    @ColumnInfo(name="partner_id")
    private String partnerId;

    @ColumnInfo(name="partner_city")
    private String partnerCity;

    @ColumnInfo(name="from_name")
    private String fromName;

    @ColumnInfo(name="to_name")
    private String toName;

    @ColumnInfo(name="last_message")
    private String lastMessage;

    /**
     * A primitive int, so this column never holds NULL; getTotalCount adds these values across all
     * rows.
     */
    @ColumnInfo(name="count")
    private int count;

    @ColumnInfo(name="business_city")
    private String businessCity;

    /**
     * The parameter order is not the column order, because partnerCity and businessCity come after
     * count; the DAO follows this order when it builds items from a cursor.
     */
    public MessagesBusinessListItem(String businessId, String partnerId, String fromName, String toName, String lastMessage, int count, String partnerCity, String businessCity) {
        this.businessId = businessId;
        this.partnerId = partnerId;
        this.fromName = fromName;
        this.toName = toName;
        this.lastMessage = lastMessage;
        this.count = count;
        this.partnerCity = partnerCity;
        this.businessCity = businessCity;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public int getCount() {
        return count;
    }

    public String getFromName() {
        return fromName;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getPartnerCity() {
        return partnerCity;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getToName() {
        return toName;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setPartnerCity(String partnerCity) {
        this.partnerCity = partnerCity;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }
}
