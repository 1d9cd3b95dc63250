package com.valnolor.funtoosh.Services;

import android.content.Intent;

import com.valnolor.funtoosh.Video_Recording.UploadResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every outcome that broadcasts also stops the service first. The result goes on the shared intent
 * under "broadcastMessage".
 */
class UploadCallback implements Callback<UploadResponse> {
    final Intent broadcast;
    final Upload_Service owner;

    UploadCallback(Upload_Service owner, Intent broadcast) {
        this.owner = owner;
        this.broadcast = broadcast;
    }

    /**
     * Status 500 is set locally; no server reply exists on this path, or none that can be read.
     */
    @Override
    public void onFailure(Call<UploadResponse> call, Throwable t) {
        owner.stopForeground(true);
        owner.stopSelf();

        UploadResponse uploadResponse = new UploadResponse();
        uploadResponse.setStatus(500);
        broadcast.putExtra("broadcastMessage", uploadResponse);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(owner.getApplicationContext()).sendBroadcast(broadcast);
    }

    @Override
    public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
        Gson gson = new GsonBuilder().create();
        if (response.isSuccessful()) {
            UploadResponse uploadResponse = response.body();
            // A body status of 200 or 201 stops the service and broadcasts it. A null body or
            // any other status ends the upload as a failure.
            if (uploadResponse != null && (uploadResponse.getStatus() == 201 || uploadResponse.getStatus() == 200)) {
                owner.stopForeground(true);
                owner.stopSelf();
                broadcast.putExtra("broadcastMessage", uploadResponse);
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(owner.getApplicationContext()).sendBroadcast(broadcast);
            } else {
                onFailure(call, null);
            }
        } else {
            // The error body is parsed as an UploadResponse. If parsing throws, the exception is
            // printed and the upload ends as a failure.
            try {
                if (response.errorBody() != null) {
                    UploadResponse uploadResponse = gson.fromJson(response.errorBody().string(), UploadResponse.class);
                    owner.stopForeground(true);
                    owner.stopSelf();

                    broadcast.putExtra("broadcastMessage", uploadResponse);
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(owner.getApplicationContext()).sendBroadcast(broadcast);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(call, e);
            }
        }
    }
}
