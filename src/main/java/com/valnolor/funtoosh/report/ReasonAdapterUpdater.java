/*
 * Runs on the handler's thread after ReasonListLoader has replaced reportDialog.reasons, then
 * builds a ReasonAdapter over that list and attaches it to the dialog's RecyclerView.
 */
package com.valnolor.funtoosh.report;

class ReasonAdapterUpdater implements Runnable
{
    final ReasonListLoader loader;

    ReasonAdapterUpdater(ReasonListLoader loader)
    {
        this.loader = loader;
    }

    public void run()
    {
        // The select listener keeps this updater so that a tapped reason can reach the loader's
        // id, type and context.
        ReasonAdapter adapter = new ReasonAdapter(this.loader.context, this.loader.reportDialog.reasons, new ReasonSelectListener(this));
        this.loader.reportDialog.reasonList.setAdapter(adapter);
    }
}
