/*
 * Runnable that ModuleOpenReceiver posts after its delay, moving the fragment's pager to page 3,
 * the notifications page.
 */
package com.valnolor.funtoosh.Main_Menu;

class SelectNotificationPageTask implements Runnable {

    SelectNotificationPageTask(ModuleOpenReceiver receiver) {
        this.receiver = receiver;
    }

    final ModuleOpenReceiver receiver;

    @Override
    public void run() {
        receiver.fragment.viewPager.setCurrentItem(3);
    }
}
