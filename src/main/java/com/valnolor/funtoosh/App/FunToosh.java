/*
 * Application startup that initializes Firebase and Crashlytics, stores the application context
 * for static access, and builds one shared ExoPlayer disk cache for video. The evictor and the
 * database provider are created before the cache because the cache's constructor takes both. Each
 * static is built only while it is still null.
 */
package com.valnolor.funtoosh.App;

import android.app.Application;
import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.firebase.FirebaseApp;

import java.io.File;

public class FunToosh extends Application {
    public static ExoDatabaseProvider databaseProvider;
    public static SimpleCache cache;
    public static LeastRecentlyUsedCacheEvictor cacheEvictor;
    /**
     * 90 * 1024 * 1024 = 94,371,840 bytes; once the cache grows past this, the evictor drops the
     * least recently used entries.
     */
    public static long maxCacheSize = 90 * 1024 * 1024;
    private static Context appContext;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase is initialized before Crashlytics.getInstance so that Crashlytics finds the
        // default app.
        FirebaseApp.initializeApp(this);
        appContext = getApplicationContext();

        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance();

        if (cacheEvictor == null) {
            cacheEvictor = new LeastRecentlyUsedCacheEvictor(maxCacheSize);
        }

        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(this);
        }

        if (cache == null) {
            // A folder of its own: the cache deletes each file in its folder that it did not write.
            cache = new SimpleCache(new File(getApplicationContext().getFilesDir(), "video_cache"), cacheEvictor, databaseProvider);
        }
    }
}
