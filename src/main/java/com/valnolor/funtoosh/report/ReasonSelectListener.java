/*
 * Turns a tapped reason into a report submission, reaching the loader through the updater for the
 * target id, context and type chosen in show.
 */
package com.valnolor.funtoosh.report;

import android.view.View;

import com.valnolor.funtoosh.Database.ReportType;

class ReasonSelectListener implements ReasonItemListener
{
    final ReasonAdapterUpdater updater;

    ReasonSelectListener(ReasonAdapterUpdater updater)
    {
        this.updater = updater;
    }

    @Override
    public void onReasonClick(int position, ReportType item, View v)
    {
        // A null reason is ignored, so nothing is sent.
        if (item != null)
        {
            ReasonListLoader loader = updater.loader;
            loader.reportDialog.submitReport(item, loader.id, loader.context, loader.type);
        }
    }
}
