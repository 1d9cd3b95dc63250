/*
 * Runnable that moves the given home fragment's pager to page 3, which the bottom navigation uses
 * for notifications.
 */
package com.valnolor.funtoosh.Main_Menu;

class SelectPageThreeRunnable implements Runnable {

    SelectPageThreeRunnable(MainMenuFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    final MainMenuFragment homeFragment;

    @Override
    public void run() {
        homeFragment.viewPager.setCurrentItem(3);
    }
}
