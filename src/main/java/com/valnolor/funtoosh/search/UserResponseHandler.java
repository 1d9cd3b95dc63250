/*
 * Passes the search reply to the user fragment, along with the first-page or next-page tag this
 * handler was created with.
 */
package com.valnolor.funtoosh.search;

import com.valnolor.funtoosh.storage.TextCallback;

class UserResponseHandler implements TextCallback
{
    final UserSearchFragment fragment;

    final String loadType;

    UserResponseHandler(UserSearchFragment fragment, String s)
    {
        this.fragment = fragment;
        this.loadType = s;
    }

    public void onResult(String s)
    {
        // The match ignores case, so "Users" also passes, and any other search type drops the
        // reply.
        if (this.fragment.searchType.equalsIgnoreCase("users"))
        {
            this.fragment.handleUsersResponse(s, this.loadType);
        }
    }
}
