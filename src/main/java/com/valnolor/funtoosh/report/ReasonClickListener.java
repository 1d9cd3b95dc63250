/*
 * Per-row click handler that passes the row's bound position and ReportType, plus the tapped view,
 * to the adapter's ReasonItemListener.
 */
package com.valnolor.funtoosh.report;

import android.view.View;

import com.valnolor.funtoosh.Database.ReportType;

class ReasonClickListener implements View.OnClickListener
{
    final ReasonAdapter adapter;
    final int position;
    final ReportType reason;

    ReasonClickListener(ReasonAdapter adapter, int position, ReportType reason)
    {
        this.adapter = adapter;
        this.position = position;
        this.reason = reason;
    }

    public void onClick(View v)
    {
        // The listener is read when the tap happens, not when the row was bound.
        this.adapter.listener.onReasonClick(this.position, this.reason, v);
    }
}
