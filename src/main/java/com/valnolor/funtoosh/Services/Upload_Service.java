/*
 * Foreground service that uploads one recorded video. A "startservice" intent shows the upload
 * notification and stores the file uri and description. A worker thread then builds the multipart
 * request and enqueues it with an UploadCallback. The callback, and the no-file branch here,
 * report through a local broadcast with action "upload_service" whose "broadcastMessage" extra is
 * an UploadResponse; the no-file branch sends status 500 without making any request. A
 * "stopservice" intent just stops the service, and bound clients reach it through LocalBinder.
 */
package com.valnolor.funtoosh.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.Video_Recording.UploadResponse;
import com.valnolor.funtoosh.storage.StorageUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.LinkedHashMap;

import retrofit2.Call;

public class Upload_Service extends Service {

    /**
     * Returned by onUnbind; true makes the system call onRebind when clients bind again, and it
     * stays false unless other code sets it.
     */
    boolean rebindAllowed;
    String videoDescription;
    Uri videoUri;

    public class LocalBinder extends Binder {
        public Upload_Service getService() {

            return Upload_Service.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    @Override
    public void onCreate() {

        getSharedPreferences("pref_name", MODE_PRIVATE);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // A null intent arrives when the system restarts this START_STICKY service after killing
        // it, and nothing is uploaded then.
        if (intent != null) {
            if (intent.getAction().equals("startservice")) {
                // Shown before the upload begins so the service is in the foreground while the
                // request runs.
                showForegroundNotification();

                final Intent broadcast = new Intent();
                broadcast.setAction("upload_service");
                videoUri = Uri.parse(intent.getStringExtra("uri"));
                videoDescription = intent.getStringExtra("desc");

                // Building the request and enqueueing run off the main thread; enqueue itself is
                // asynchronous, and Retrofit delivers the callback on the main thread on Android.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        ApiService apiService = ApiProvider.getApi();

                        // LinkedHashMap keeps insertion order, so parts are sent as sound_id (if
                        // any), then description, then privacy_status.
                        LinkedHashMap<String, RequestBody> videoMap = new LinkedHashMap<>();
                        // sound_id is added only when selectedSoundId is not the literal text "null".
                        if (!StorageUtils.selectedSoundId.equals("null")) {
                            videoMap.put("sound_id", StorageUtils.createMultipartBody(StorageUtils.selectedSoundId));
                        }
                        videoMap.put("description", StorageUtils.createMultipartBody(videoDescription));
                        videoMap.put("privacy_status", StorageUtils.createMultipartBody(StorageUtils.publicVisibility));
                        MultipartBody.Part multipartBody = null;
                        // Only the uri's path is used, as a local file path; a null or empty path
                        // skips the request and takes the status 500 branch below.
                        if (videoUri.getPath() != null && !videoUri.getPath().isEmpty()) {
                            File file = new File(videoUri.getPath());
                            // The file is not opened here; OkHttp reads it while writing the
                            // request body.
                            RequestBody requestFile = RequestBody.create(file, MediaType.parse("video/*"));
                            multipartBody = MultipartBody.Part.createFormData("video", file.getName(), requestFile);
                        }
                        if (multipartBody != null) {
                            LinkedHashMap<String, String> stringMap = new LinkedHashMap<>();
                            // Authorization falls back to an empty value when api_token is not
                            // stored.
                            stringMap.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
                            stringMap.put("X-AUTH-TOKEN", StorageUtils.getApiKey());

                            Call<UploadResponse> call = apiService.uploadVideo(stringMap, multipartBody, videoMap);
                            call.enqueue(new UploadCallback(Upload_Service.this, broadcast));
                        } else {
                            stopForeground(true);
                            stopSelf();

                            UploadResponse uploadResponse = new UploadResponse();
                            uploadResponse.setStatus(500);
                            broadcast.putExtra("broadcastMessage", uploadResponse);
                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcast);
                        }
                    }
                });
                thread.start();
            } else if (intent.getAction().equals("stopservice")) {
                stopForeground(true);
                stopSelf();
            }
        }

        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        return rebindAllowed;
    }

    private void showForegroundNotification() {

        Intent notificationIntent = new Intent(this, MainMenuActivity.class);

        // Apps targeting Android 12 or later must state mutability, hence FLAG_IMMUTABLE; tapping
        // the notification opens MainMenuActivity.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String id = "funtoosh_01";
        String name = "funtoosh";
        // Notification channels exist only from API 26; on older versions the builder ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);

            mNotificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, id);

        builder.setSmallIcon(android.R.drawable.stat_sys_upload);
        builder.setContentTitle("Uploading Video");
        builder.setContentText("Please wait! Video is uploading....");
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                android.R.drawable.stat_sys_upload));
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();

        // startForeground needs a non-zero id, and stopForeground(true) elsewhere removes this
        // notification again.
        startForeground(101, notification);
    }
}
