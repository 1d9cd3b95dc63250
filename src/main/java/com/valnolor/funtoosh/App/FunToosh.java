package com.valnolor.funtoosh.App;

import android.app.Application;
import android.content.Context;

import com.google.android.exoplayer2.upstream.c1.a0;
import com.google.android.exoplayer2.upstream.c1.c0;

import f.g.b.b.d2.c_2;
import f.g.c.h_2;

import java.io.File;

/**
 * Process-wide holder of the app context and the shared cache objects; everything is set up in
 * onCreate.
 */
public class FunToosh extends Application {
    public static c_2 databaseProvider;
    public static c0 cache;
    public static a0 cacheEvictor;
    /**
     * 90 * 1024 * 1024 = 94,371,840 bytes; the int product fits before it is widened to long.
     */
    public static long maxCacheSize = 90 * 1024 * 1024;
    private static Context appContext;

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        h_2.m(this);
        appContext = getApplicationContext();

        com.google.firebase.crashlytics.c_2.a();

        // The null checks keep existing instances if onCreate runs again in the same process. The
        // evictor and provider must exist first, because the cache takes both.
        if (cacheEvictor == null) {
            cacheEvictor = new a0(maxCacheSize);
        }

        if (databaseProvider == null) {
            databaseProvider = new c_2(this);
        }

        if (cache == null) {
            // The cache is rooted directly at the files directory, not a subfolder of it.
            cache = new c0(new File(getApplicationContext().getFilesDir().getAbsolutePath()), cacheEvictor, databaseProvider);
        }
    }
}
