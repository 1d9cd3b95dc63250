/*
 * Holds one parsed sound; favourite is "1" when it is favourited.
 */
package com.valnolor.funtoosh.SoundLists;

public class Sound {
    public String id;
    public String url;
    public String name;
    public String description;
    public String thumbnail;
    public String favourite;
}
