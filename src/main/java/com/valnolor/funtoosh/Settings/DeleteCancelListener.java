/*
 * Negative button of the delete-account dialog: it closes the dialog and does nothing else. One
 * shared INSTANCE serves every dialog, since it holds no state.
 */
package com.valnolor.funtoosh.Settings;

import com.valnolor.funtoosh.util.dialog.ConfirmDialog;
import com.valnolor.funtoosh.util.dialog.ConfirmDialogHelper;

final class DeleteCancelListener implements ConfirmDialogHelper.ConfirmListener {
    public static final DeleteCancelListener INSTANCE = new DeleteCancelListener();

    DeleteCancelListener() {
    }

    @Override // com.valnolor.funtoosh.util.dialog.ConfirmDialogHelper.ConfirmListener
    public final void onClick(ConfirmDialog confirmDialog, int i) {
        confirmDialog.dismiss();
    }
}
