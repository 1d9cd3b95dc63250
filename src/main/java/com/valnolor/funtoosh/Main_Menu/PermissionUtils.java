package com.valnolor.funtoosh.Main_Menu;

import android.content.Context;

/**
 * Permission check shared with screens outside the home shell.
 */
public class PermissionUtils {

    /**
     * True when every permission is granted, as MainMenuFragment.hasPermissions answers.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        return MainMenuFragment.hasPermissions(context, permissions);
    }
}
