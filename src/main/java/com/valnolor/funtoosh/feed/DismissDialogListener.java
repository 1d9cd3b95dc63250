/*
 * Confirm-dialog listener that only dismisses the dialog on any button; the listener passed to the
 * constructor is not kept.
 */
package com.valnolor.funtoosh.feed;

import com.valnolor.funtoosh.util.dialog.ConfirmDialog;
import com.valnolor.funtoosh.util.dialog.ConfirmDialogHelper;

class DismissDialogListener implements ConfirmDialogHelper.ConfirmListener {
    DismissDialogListener(VideoOptionsListener listener) {
        // Do nothing
    }

    @Override
    public void onClick(ConfirmDialog dialog, int whichButton) {
        dialog.dismiss();
    }
}
