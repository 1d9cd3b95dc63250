/*
 * Closes the dialog it was built with when its view is clicked.
 */
package com.valnolor.funtoosh.Profile.videos;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final Dialog dialog ;


    /**
     * The fragment argument is received but not stored.
     */
    DismissClickListener(ProfileTabsFragment profileTabsFragment,Dialog dialog) {
        this.dialog = dialog ;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
