/*
 * Positive button of the logout dialog: it passes the dialog to the owning
 * ActivitySettings.logout, which closes it only after a successful server reply.
 */
package com.valnolor.funtoosh.Settings;

import com.valnolor.funtoosh.util.dialog.ConfirmDialog;
import com.valnolor.funtoosh.util.dialog.ConfirmDialogHelper;

final class LogoutConfirmListener implements ConfirmDialogHelper.ConfirmListener {
    final ActivitySettings owner;

    @Override // com.valnolor.funtoosh.util.dialog.ConfirmDialogHelper.ConfirmListener
    public final void onClick(ConfirmDialog confirmDialog, int i) {
        ActivitySettings activitySettings = this.owner;
        activitySettings.logout(confirmDialog);
    }

    LogoutConfirmListener(ActivitySettings activitySettings) {
        this.owner = activitySettings;
    }
}
