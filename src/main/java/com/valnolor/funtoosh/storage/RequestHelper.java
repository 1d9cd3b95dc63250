package com.valnolor.funtoosh.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends ApiService calls and hands the reply text to a TextCallback on the main thread. The text
 * is the JSON body, or the error body for a non-2xx reply. A call that got no reply at all is
 * reported as a body with status 0 and the failure as its message, which the screens' parsers
 * treat as a connection error.
 */
public abstract class RequestHelper {

    /**
     * enqueueRetry sends a request at most this many times when it gets no reply.
     */
    static final int MAX_ATTEMPTS = 3;

    public static void enqueue(Context context, Call<JsonObject> call, final TextCallback callback) {
        // Sent as the last attempt, so a request that gets no reply is not sent again.
        enqueueAttempt(call, callback, MAX_ATTEMPTS);
    }

    /**
     * Like enqueue, but a request that got no reply is sent again (a fresh copy of the call) up
     * to MAX_ATTEMPTS times in all. A reply of any status is not retried.
     */
    public static void enqueueRetry(Context context, Call<JsonObject> call, TextCallback callback) {
        enqueueAttempt(call, callback, 1);
    }

    static void enqueueAttempt(Call<JsonObject> call, final TextCallback callback, final int attempt) {
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                deliver(callback, replyText(response));
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (attempt < MAX_ATTEMPTS) {
                    enqueueAttempt(call.clone(), callback, attempt + 1);
                } else {
                    deliver(callback, failureText(t));
                }
            }
        });
    }

    /**
     * Runs the call synchronously on a worker thread of its own, so the calling (main) thread is
     * never blocked, and posts the reply text like enqueue.
     */
    public static void execute(Context context, final Call<JsonObject> call, final TextCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    text = replyText(call.execute());
                } catch (IOException | RuntimeException e) {
                    text = failureText(e);
                }
                deliver(callback, text);
            }
        }, "RequestHelper.execute").start();
    }

    public static void sendRequest(Context context, Call<JsonObject> call, TextCallback callback) {
        enqueue(context, call, callback);
    }

    static String replyText(Response<JsonObject> response) {
        JsonObject body = response.body();
        if (body != null) {
            return body.toString();
        }
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            try {
                return errorBody.string();
            } catch (IOException e) {
                return failureText(e);
            }
        }
        return statusText(response.code(), response.message());
    }

    static String failureText(Throwable t) {
        return statusText(0, String.valueOf(t.getMessage()));
    }

    static String statusText(int status, String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("status", status);
            object.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Retrofit calls back on the main thread on a device but on its own thread on a plain JVM;
     * posting keeps every callback on the main thread either way.
     */
    static void deliver(final TextCallback callback, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(text);
            }
        });
    }
}
