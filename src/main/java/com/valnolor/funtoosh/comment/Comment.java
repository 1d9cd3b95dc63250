package com.valnolor.funtoosh.comment;

/**
 * One comment on a video. A blank instance is CommentAdapter's loading-footer placeholder, so
 * every field may be null.
 */
public class Comment {
    public String id;
    public String firstName;
    public String lastName;
    public String imageUrl;
    public String text;
    public String timeAgo;
    /**
     * The video's comment count as the server reported it with this comment.
     */
    public String commentCount;
}
