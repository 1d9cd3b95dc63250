package com.valnolor.funtoosh.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FunTooshTest {

    @Test
    public void applicationStartsFirebaseAndTheVideoCache() {
        FunToosh app = (FunToosh) RuntimeEnvironment.getApplication();
        assertEquals(app, FunToosh.getAppContext());
        assertNotNull(FirebaseApp.getInstance());
        assertNotNull(FunToosh.cache);
        assertTrue(FunToosh.cache.getCacheSpace() >= 0);
        assertEquals(90L * 1024 * 1024, FunToosh.maxCacheSize);
    }
}
