package com.valnolor.funtoosh.storage;

import com.valnolor.funtoosh.comment.Comment;

import java.util.List;

/**
 * Comments parsed from one reply, with the total page count the server reported (1 for a posted
 * comment).
 */
public interface ListCallback {
    void onSuccess(List<Comment> list, int totalPages);

    void onError(String error);
}
