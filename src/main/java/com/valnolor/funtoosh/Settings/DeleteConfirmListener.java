/*
 * Positive button of the delete-account dialog: it passes the dialog to the owning
 * ActivitySettings.deleteAccount, which dismisses it only once the server reports success.
 */
package com.valnolor.funtoosh.Settings;

import com.valnolor.funtoosh.util.dialog.ConfirmDialog;
import com.valnolor.funtoosh.util.dialog.ConfirmDialogHelper;

final class DeleteConfirmListener implements ConfirmDialogHelper.ConfirmListener {
    final ActivitySettings owner;

    @Override // com.valnolor.funtoosh.util.dialog.ConfirmDialogHelper.ConfirmListener
    public final void onClick(ConfirmDialog confirmDialog, int i) {
        ActivitySettings activitySettings = this.owner;
        activitySettings.deleteAccount(confirmDialog);
    }

    DeleteConfirmListener(ActivitySettings activitySettings) {
        this.owner = activitySettings;
    }
}
