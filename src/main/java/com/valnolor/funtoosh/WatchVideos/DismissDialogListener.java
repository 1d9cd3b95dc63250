/*
 * Closes the confirmation dialog when its No button is pressed and does nothing else, so no delete
 * request is sent.
 */
package com.valnolor.funtoosh.WatchVideos;

import com.valnolor.funtoosh.util.dialog.ConfirmDialog;
import com.valnolor.funtoosh.util.dialog.ConfirmDialogHelper;

class DismissDialogListener implements ConfirmDialogHelper.ConfirmListener  {

    DismissDialogListener(VideoActionListener video){}

    @Override
    public void onClick(ConfirmDialog dialog, int which) {
        dialog.dismiss();
    }
}
