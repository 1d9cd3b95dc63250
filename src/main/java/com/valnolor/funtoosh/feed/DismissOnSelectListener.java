/*
 * Confirm-dialog button handler whose click does nothing but dismiss the dialog it is attached to,
 * whichever button was pressed.
 */
package com.valnolor.funtoosh.feed;

import com.valnolor.funtoosh.util.dialog.ConfirmDialog;
import com.valnolor.funtoosh.util.dialog.ConfirmDialogHelper;

class DismissOnSelectListener implements ConfirmDialogHelper.ConfirmListener {
    DismissOnSelectListener(BundleActionListener listener) {
    }

    @Override
    public void onClick(ConfirmDialog dialog, int which) {
        dialog.dismiss();
    }
}
