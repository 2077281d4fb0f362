package com.britedor.constants;

/**
 * Values shared by the screens. The code uses each constant's name(): it is the string the server
 * sends or expects (compared ignoring case), so the names must stay as they are.
 */
public class Constants {

    /**
     * Whether a listing item or product is a paid ad or a plain business entry.
     */
    public enum Type {
        AD, BUSINESS
    }

    public enum ProductType {
        RECENT
    }

    /**
     * The notification tabs and the notification_type the server sends.
     */
    public enum NotificationType {
        GENERAL, OFFERS
    }

    /**
     * The date filter of the events, movies and orders filters.
     */
    public enum EventFilterType {
        NONE, ALL, TODAY, TOMORROW, WEEKEND
    }

    /**
     * Sent lower-cased as the category_type of the category lists.
     */
    public enum GlobalCategory {
        STORE, SERVICE
    }
}
