/*
 * Fragment base that handles each back press through a new BackPressHandler wrapping itself.
 */
package com.valnolor.funtoosh.Main_Menu.backpress;

import androidx.fragment.app.Fragment;

public abstract class BackHandledFragment extends Fragment implements OnBackPressedHandler {

    @Override
    public boolean onBackPressed() {
        return new BackPressHandler(this).onBackPressed();
    }
}
