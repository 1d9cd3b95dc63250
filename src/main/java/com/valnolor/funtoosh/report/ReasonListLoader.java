/*
 * Background task started by ReportDialog.loadReasons. It reads every report type from the local
 * database, then posts ReasonAdapterUpdater to the given handler so that the adapter is set on the
 * handler's thread.
 */
package com.valnolor.funtoosh.report;

import android.content.Context;
import android.os.Handler;

import com.valnolor.funtoosh.Database.DatabaseHolder;

class ReasonListLoader implements Runnable
{
    final ReportDialog reportDialog;

    final Context context;

    final Handler handler;

    final String id;

    final String type;

    /**
     * str1 is the reported id and str2 the target type, "user" or "video", in the order
     * loadReasons passes them.
     */
    ReasonListLoader(ReportDialog reportDialog, Context ctx, Handler handler, String str1, String str2)
    {
        this.reportDialog = reportDialog;
        this.context = ctx;
        this.handler = handler;
        this.id = str1;
        this.type = str2;
    }

    public void run()
    {
        // Clearing empties the list object that any earlier adapter holds, and the field then
        // points at the freshly loaded list.
        this.reportDialog.reasons.clear();
        this.reportDialog.reasons = DatabaseHolder.getInstance(this.context).getDatabase().getReportTypeDao().getAll();
        this.handler.post(new ReasonAdapterUpdater(this));
    }
}
