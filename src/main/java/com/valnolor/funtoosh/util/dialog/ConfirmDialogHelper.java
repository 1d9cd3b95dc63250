package com.valnolor.funtoosh.util.dialog;

import android.app.AlertDialog;

/**
 * What every confirm dialog offers its callers: show, dismiss, and the button callback type.
 * A button tap does not close the dialog by itself; the listener dismisses it when it is done,
 * so a dialog can stay open while a request runs.
 */
public abstract class ConfirmDialogHelper {

    public interface ConfirmListener {
        /**
         * which is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
         */
        void onClick(ConfirmDialog dialog, int which);
    }

    AlertDialog dialog;

    public void show() {
        dialog.show();
        // The buttons exist only once the dialog is shown.
        bindButtons();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    abstract void bindButtons();
}
