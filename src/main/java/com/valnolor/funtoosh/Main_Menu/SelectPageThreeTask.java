/*
 * Runnable that, when run, sets the given home fragment's pager to page 3, the same step as
 * SelectPageThreeRunnable.
 */
package com.valnolor.funtoosh.Main_Menu;

class SelectPageThreeTask implements Runnable {

    SelectPageThreeTask(MainMenuFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    final MainMenuFragment homeFragment;

    @Override
    public void run() {
        homeFragment.viewPager.setCurrentItem(3);
    }
}
