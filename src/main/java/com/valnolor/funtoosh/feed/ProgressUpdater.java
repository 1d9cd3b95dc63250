package com.valnolor.funtoosh.feed;

import com.valnolor.funtoosh.storage.AppUtils;

class ProgressUpdater implements f.d.e_2 {

    ProgressUpdater(HomeFragment videoFragment) {

    }

    @Override
    public void a(f.d.l_2 progress) {

        int percentage = (int) ((progress.b * 100L) / progress.c);
        // Shown at half scale so this stage spans 0 to 50, e.g. 60 of 120 gives 50, then 25.
        AppUtils.setProgress(percentage / 2);

    }
}
