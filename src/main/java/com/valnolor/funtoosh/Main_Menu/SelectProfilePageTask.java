/*
 * Runnable that ModuleOpenReceiver posts after its delay, moving the fragment's pager to page 4,
 * the profile page.
 */
package com.valnolor.funtoosh.Main_Menu;

class SelectProfilePageTask implements Runnable {

    SelectProfilePageTask(ModuleOpenReceiver receiver) {
        this.receiver = receiver;
    }

    final ModuleOpenReceiver receiver;

    @Override
    public void run() {
        receiver.fragment.viewPager.setCurrentItem(4);
    }
}
