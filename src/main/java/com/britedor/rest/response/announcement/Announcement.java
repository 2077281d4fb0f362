package com.britedor.rest.response.announcement;

/**
 * Body of getAnnouncementDetails. No caller reads it, so it declares no fields.
 */
public class Announcement {
}
