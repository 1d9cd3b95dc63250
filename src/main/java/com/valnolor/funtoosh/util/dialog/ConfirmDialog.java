package com.valnolor.funtoosh.util.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * Title, message and up to two buttons, each with a text, an icon and a ConfirmListener. Made by
 * ConfirmDialogBuilder.Builder.build().
 */
public class ConfirmDialog extends ConfirmDialogHelper {

    final ConfirmDialogBuilder.Builder builder;

    ConfirmDialog(ConfirmDialogBuilder.Builder builder) {
        this.builder = builder;
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.context);
        alert.setTitle(builder.title);
        alert.setMessage(builder.message);
        alert.setCancelable(builder.cancelable);
        // Null click listeners here; bindButtons puts ones in that do not auto-dismiss.
        if (builder.positiveListener != null) {
            alert.setPositiveButton(builder.positiveText, null);
        }
        if (builder.negativeListener != null) {
            alert.setNegativeButton(builder.negativeText, null);
        }
        // A cancelable AlertDialog also closes on a tap outside it.
        dialog = alert.create();
    }

    @Override
    void bindButtons() {
        bindButton(DialogInterface.BUTTON_POSITIVE, builder.positiveIcon, builder.positiveListener);
        bindButton(DialogInterface.BUTTON_NEGATIVE, builder.negativeIcon, builder.negativeListener);
    }

    private void bindButton(final int which, int icon, final ConfirmListener listener) {
        // A button without a listener was never added.
        if (listener == null) {
            return;
        }
        Button button = dialog.getButton(which);
        button.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(ConfirmDialog.this, which);
            }
        });
    }
}
