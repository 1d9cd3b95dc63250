/*
 * Plain data for one user search result; UserListAdapter shows its name, image, video count and
 * verified badge.
 */
package com.valnolor.funtoosh.search;

public class UserItem {
    public String id;
    public String firstName;
    public String lastName;
    public String imageUrl;
    public String videoCount;
    boolean verified;
}
