package com.valnolor.funtoosh.storage;

/**
 * Outcome of one AppUtils request. onSuccess gets the reply text when its status is 200 or 201;
 * onError gets the server's message, or the failure text, otherwise.
 */
public interface ErrorSuccessCallback {
    void onSuccess(String response);

    void onError(String error);
}
