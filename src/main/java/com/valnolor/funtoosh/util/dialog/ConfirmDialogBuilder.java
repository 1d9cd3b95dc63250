package com.valnolor.funtoosh.util.dialog;

import android.content.Context;

/**
 * Holds the Builder that sets up a ConfirmDialog.
 */
public final class ConfirmDialogBuilder {

    private ConfirmDialogBuilder() {
    }

    /**
     * Collects the dialog's texts and buttons; build() makes the dialog without showing it. A
     * button is shown only when it has a listener. Cancelable also means a tap outside closes it.
     */
    public static class Builder {
        final Context context;
        String title;
        String message;
        boolean cancelable = true;
        String positiveText;
        int positiveIcon;
        ConfirmDialogHelper.ConfirmListener positiveListener;
        String negativeText;
        int negativeIcon;
        ConfirmDialogHelper.ConfirmListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String text, int icon, ConfirmDialogHelper.ConfirmListener listener) {
            this.positiveText = text;
            this.positiveIcon = icon;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, int icon, ConfirmDialogHelper.ConfirmListener listener) {
            this.negativeText = text;
            this.negativeIcon = icon;
            this.negativeListener = listener;
            return this;
        }

        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }
    }
}
