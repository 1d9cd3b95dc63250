/*
 * Holds app-wide static state that many screens share: the external media folder and the working
 * file paths built from it, the internal files folder, a SharedPreferences handle, counters, user
 * details, notification type keys and recording limits. It also has a few small helpers.
 * saveWatermarkImage copies a stream into the media folder, and getApiKey picks a key by
 * ApiProvider.environment. createMultipartBody wraps text for an OkHttp request, and
 * deleteTempFiles removes a fixed set of working audio and video files from a folder. Every static
 * initializer runs when the class first loads, so the application context must already be
 * available by then.
 */
package com.valnolor.funtoosh.storage;

import android.content.SharedPreferences;
import android.os.Environment;

import com.valnolor.funtoosh.App.FunToosh;
import com.valnolor.funtoosh.Services.ApiProvider;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public abstract class StorageUtils {

    // App's External Storage Folder...
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().toString();
    /**
     * The working video paths below are all built by joining this folder with a file name, so
     * changing it moves every one of them.
     */
    public static final String appMediaDir = externalStorageDir + "/Funtoosh/";
    public static String notificationCountKey = "NotificationCount";

    // App's Internal Storage Folder...

    public static final String filesDir = FunToosh.getAppContext().getFilesDir().getAbsolutePath();
    public static final String draftDir = filesDir + "Draft/";


    /**
     * Stays null until some screen assigns it; TaggedVideosFragment sets it on first use and then
     * reads the stored api_token through it.
     */
    public static SharedPreferences prefs;

    public static int prefsIntCounter;
    public static String stringValueS;
    public static String stringValueT;
    public static String stringValueR;
    public static int unreadCount;
    public static int screenHeight, screenWidth;
    public static String userId, userName, userPicture;
    public static int badgeCount;


    /**
     * Recording lengths in milliseconds: modeLimit is the limit of the chosen length mode (18 s or
     * 60 s), recordingLimit the limit of the recording under way, lowered to a shorter chosen sound.
     */
    public static int modeLimit = 18000, recordingLimit = 18000;

    /**
     * deleteTempFiles removes these working video files by exact path, so a new working file is
     * only cleaned up once it is added to that method's list too.
     */
    public static String outputVideoPath = appMediaDir + "/output.mp4";
    public static String output2VideoPath = appMediaDir + "/output2.mp4";
    public static String output3VideoPath = appMediaDir + "/output3.mp4";

    public static String filteredVideoPath = appMediaDir + "/output-filtered.mp4";

    public static String trimmedVideoPath = appMediaDir + "/gallery_trimed_video.mp4";

    public static String resizedVideoPath = appMediaDir + "/gallery_resize_video.mp4";

    public static String separator = "@@@";

    /**
     * The ZZ part writes the zone as a numeric offset, and the English locale keeps the output the
     * same on any device language; SimpleDateFormat is not thread-safe, so this shared instance
     * must be used from one thread at a time.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ssZZ",
            Locale.ENGLISH);

    /**
     * Same format as sdf but without seconds, and with the same one-thread-at-a-time rule.
     */
    static SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy HH:mmZZ",
            Locale.ENGLISH);

    public static String commentNotificationType = "video_comment";
    public static String likeNotificationType = "video_like";
    public static String followNotificationType = "user_follow";

    public static String offNotificationKey = "Off_Notification";
    /**
     * The id of the sound chosen for the video being made, sent with its upload; the text "null"
     * while none is chosen.
     */
    public static String selectedSoundId = "null";
    public static String publicVisibility = "public";


    /**
     * Saves the watermark image read from <code>inputStream</code> into the app's media directory.
     * @param inputStream stream holding the watermark image; it is closed after copying
     * @return the saved file, or null if writing failed
     */
    public static File saveWatermarkImage(InputStream inputStream) {
        OutputStream outputStream;
        File image = null;

        try {
            int bytesReadCount;
            byte[] buffers = new byte[1024];
            image = new File(appMediaDir + "app_watermark_image.png");

            outputStream = new FileOutputStream(image);

            // read returns -1 at end of stream, which ends the loop; for example, a 2500-byte
            // image is written as chunks of 1024, 1024 and 452 bytes.
            while ((bytesReadCount = inputStream.read(buffers)) > 0) {
                outputStream.write(buffers, 0, bytesReadCount);
            }

            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return image;
    }



    public static String getApiKey() {
        // environment must be non-null for equals; any value other than exactly "production" gets
        // the staging key.
        if (ApiProvider.environment.equals("production")) {
            return "YOUR_PRODUCTION_API_KEY";
        } else {
            return "YOUR_STAGING_API_KEY";
        }
    }



    public static RequestBody createMultipartBody(String value) {
        // OkHttp encodes the string as UTF-8 because the media type carries no charset.
        return RequestBody.create(value,MediaType.parse("multipart/form-data"));
    }

    /**
     * Deletes only those direct children of path that are regular files and match one of the fixed
     * working audio or video paths; subfolders and other files are left alone, and any exception
     * is printed and swallowed.
     */
    public static void deleteTempFiles(String path) {
        try {
            File directory = new File(path);
            if(directory.exists()) {
                if (directory.isDirectory()) {
                    File[] files = directory.listFiles();

                    ArrayList<File> filesList = new ArrayList<>();
                    filesList.add(new File(appMediaDir + "SelectedAudio.aac"));
                    filesList.add(new File(appMediaDir + "SelectedAudio.mp3"));
                    filesList.add(new File(outputVideoPath));
                    filesList.add(new File(output2VideoPath));
                    filesList.add(new File(output3VideoPath));
                    filesList.add(new File(filteredVideoPath));
                    filesList.add(new File(trimmedVideoPath));
                    filesList.add(new File(resizedVideoPath));
                    // listFiles gives null if the folder cannot be read; iterating it then throws,
                    // and the catch below absorbs that.
                    for (File child : files) {
                        if (!child.isFile())
                            continue;
                        // File.equals compares abstract pathnames, so a child is deleted only when
                        // its path matches a listed path as written.
                        if (filesList.contains(child)) {
                            child.delete(); // delete child file
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
