package com.valnolor.funtoosh.storage;

/**
 * Receives the text of a server reply sent through RequestHelper, on the main thread. The text
 * is the JSON body; a request that got no reply gets a body whose status is 0.
 */
public interface TextCallback {
    void onResult(String response);
}
