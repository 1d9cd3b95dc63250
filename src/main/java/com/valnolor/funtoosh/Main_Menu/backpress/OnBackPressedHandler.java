/*
 * Contract for objects that may consume a back press; returning true means handled.
 */
package com.valnolor.funtoosh.Main_Menu.backpress;

public interface OnBackPressedHandler {

    boolean onBackPressed();

}
