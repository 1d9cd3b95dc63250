/*
 * Checks the Room tables reached through DatabaseHolder: config rows are read by key and disappear
 * when the table is cleared, and report types come back as they were written. Each DAO call runs
 * through off() on a worker thread, and the test waits for its result.
 */
package com.valnolor.funtoosh.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHolderTest {

    /** Room refuses the main thread, so each step runs on a worker like the app's own threads. */
    private static <T> T off(Callable<T> work) throws Exception {
        // get() blocks the test until the worker is done, so the steps stay in order; a failure
        // inside the work surfaces as an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * One key and value row, the form every config entry takes.
     */
    private static Config config(String key, String value) {
        Config c = new Config();
        c.setKey(key);
        c.setValue(value);
        return c;
    }

    @Test
    public void configRowsAreReplacedAndReadByKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigDao dao = DatabaseHolder.getInstance(context).getDatabase().getConfigDao();
        // getInstance hands back one database, so the table is cleared before writing to keep rows
        // from other tests out of the reads.
        off(() -> { dao.clear(); dao.insertConfigs(Arrays.asList(config("AD_VISIBILITY", "true"), config("AD_NATIVE_ID", "unit-1"))); return null; });
        assertEquals("true", off(dao::getAdVisibility));
        assertEquals("unit-1", off(dao::getAdNativeId));

        // the daily refresh wipes the table before writing the new rows
        off(() -> { dao.clear(); dao.insertConfigs(Arrays.asList(config("AD_VISIBILITY", "false"))); return null; });
        assertEquals("false", off(dao::getAdVisibility));
        // After the second write only AD_VISIBILITY exists, so the lookup for the native id finds
        // no row and returns null.
        assertNull(off(dao::getAdNativeId));
    }

    @Test
    public void reportTypesRoundTrip() throws Exception {
        ReportTypeDao dao = DatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getDatabase().getReportTypeDao();
        ReportType spam = new ReportType();
        spam.setReportId("7");
        spam.setReportName("Spam");
        // Clearing first is what lets the size check below expect exactly one row.
        off(() -> { dao.clear(); dao.insertAll(Arrays.asList(spam)); return null; });
        List<ReportType> all = off(dao::getAll);
        assertEquals(1, all.size());
        assertEquals("7", all.get(0).getReportId());
        assertEquals("Spam", all.get(0).getReportName());
    }
}
