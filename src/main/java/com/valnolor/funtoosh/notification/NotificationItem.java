package com.valnolor.funtoosh.notification;

/**
 * One activity entry. id is the key NotificationAdapter.addItems deduplicates on; videoId and
 * thumbnail are set only for comment and like entries.
 */
public class NotificationItem {
    public String id;
    public String userId;
    public String videoId;
    public String firstName;
    public String lastName;
    public String profilePic;
    public String thumbnail;
    public String title;
    public String body;
    public String date;
    public String type;
}
