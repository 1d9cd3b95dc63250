package com.valnolor.funtoosh.SegmentProgress;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class TickHandler extends Handler {
    final ProgressTimer timer;

    TickHandler(ProgressTimer timer) {
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {
        // Same monitor that start() holds, so a tick never runs in the middle of start().
        synchronized (timer) {
            final long millisLeft = timer.getRemainingTime();

            // getRemainingTime clamps to zero, so this is the finish check. cancelTick drops any
            // queued tick before onFinish runs.
            if (millisLeft <= 0) {
                timer.cancelTick();
                timer.onFinish();
            } else if (millisLeft < timer.interval) {
                // no tick, just delay until done
                sendMessageDelayed(obtainMessage(ProgressTimer.MSG), millisLeft);
            } else {
                // Taken before onTick so that onTick's run time comes off the next delay. With
                // interval 1000 and an onTick of 2300 ms, delay goes -1300, then -300, then 700.
                long lastTickStart = SystemClock.elapsedRealtime();
                timer.onTick(millisLeft);

                // take into account user's onTick taking time to execute
                long delay = lastTickStart + timer.interval - SystemClock.elapsedRealtime();

                // special case: user's onTick took more than interval to
                // complete, skip to next interval
                while (delay < 0) delay += timer.interval;

                sendMessageDelayed(obtainMessage(ProgressTimer.MSG), delay);
            }
        }
    }
}
