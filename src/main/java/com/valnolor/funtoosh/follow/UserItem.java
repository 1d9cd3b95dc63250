/*
 * Mutable record for one user row; an empty instance also acts as the adapter's loading-footer
 * placeholder.
 */
package com.valnolor.funtoosh.follow;

public class UserItem {

    public String userId;
    public String firstName;
    public String lastName;
    public String imageUrl;
    public String key;
    public String followStatus;
    public boolean actionVisible = true;
}
