package com.valnolor.funtoosh.feed;

import java.io.Serializable;

/**
 * One video as the lists and players show it. Filled from a server "video" object; counts and
 * flags are kept as the strings the server sends. Lists travel between screens as Serializable
 * extras.
 */
public class VideoItem implements Serializable {
    public String id;
    public String videoId;
    public String description;
    public String videoUrl;
    public String thumbnail;
    public String shareUrl;
    public String privacyType;

    public String userId;
    public String username;
    public String firstName;
    public String lastName;
    public String profilePic;
    public boolean isVerified;

    public String likeCount;
    public String commentCount;
    public String shareCount;
    public String viewCount;
    public String isLiked;
    public String followStatus;

    public String soundId;
    public String soundName;
    public String soundThumbnail;
}
