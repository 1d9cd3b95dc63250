package com.valnolor.funtoosh.Services;

import android.content.Intent;

import com.valnolor.funtoosh.Video_Recording.UploadResponse;

import f.g.d.r;
import f.g.d.s;

import l.h_2;
import l.k_2;
import l.o1;

/**
 * Every outcome that broadcasts also stops the service first. The result goes on the shared intent
 * under "broadcastMessage".
 */
class UploadCallback implements k_2<UploadResponse> {
    final Intent broadcast;
    final Upload_Service owner;

    UploadCallback(Upload_Service owner, Intent broadcast) {
        this.owner = owner;
        this.broadcast = broadcast;
    }

    /**
     * Status 500 is set locally; no server reply exists on this path.
     */
    @Override
    public void a(h_2<UploadResponse> call, Throwable t) {
        owner.stopForeground(true);
        owner.stopSelf();

        UploadResponse uploadResponse = new UploadResponse();
        uploadResponse.setStatus(500);
        broadcast.putExtra("broadcastMessage", uploadResponse);
        e.o.a.d_2.b(owner.getApplicationContext()).d(broadcast);
    }

    @Override
    public void b(h_2<UploadResponse> call, o1<UploadResponse> response) {
        r gson = new s().b();
        if (response.e()) {
            UploadResponse uploadResponse = response.a();
            // Only a body status of 200 or 201 stops the service and broadcasts. A null body or
            // any other status does neither.
            if (uploadResponse != null && (uploadResponse.getStatus() == 201 || uploadResponse.getStatus() == 200)) {
                owner.stopForeground(true);
                owner.stopSelf();
                broadcast.putExtra("broadcastMessage", uploadResponse);
                e.o.a.d_2.b(owner.getApplicationContext()).d(broadcast);
            }
        } else {
            // The error body is parsed as an UploadResponse. If parsing throws, the exception is
            // only printed, nothing is broadcast, and the service keeps running.
            try {
                if (response.d() != null) {
                    UploadResponse uploadResponse = gson.h(response.d().a(), UploadResponse.class);
                    owner.stopForeground(true);
                    owner.stopSelf();

                    broadcast.putExtra("broadcastMessage", uploadResponse);
                    e.o.a.d_2.b(owner.getApplicationContext()).d(broadcast);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
