/*
 * Counts down a duration in interval steps with pause and resume, leaving onTick and onFinish to
 * subclasses. start() loads pausedRemaining from duration. resume() turns that into an endTime
 * deadline on SystemClock.elapsedRealtime() and posts MSG to a TickHandler, which re-posts itself
 * until no time remains. pausedRemaining doubles as the pause flag, so resume() does nothing until
 * start() has run.
 */
package com.valnolor.funtoosh.SegmentProgress;

import android.os.Handler;
import android.os.SystemClock;

public abstract class ProgressTimer {

    private long duration;

    final long interval;

    private long endTime;

    private long pausedRemaining;

    private boolean autoStart;

    public ProgressTimer(long duration, long interval, boolean autoStart) {
        this.duration = duration;
        this.interval = interval;
        this.autoStart = autoStart;
    }

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so ticks run on
     * the thread that built the timer.
     */
    private Handler handler = new TickHandler(this);

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);

    public final void cancelTick() {
        handler.removeMessages(MSG);
    }

    public final synchronized ProgressTimer start() {

        if (duration <= 0) {
            onFinish();
        } else {
            pausedRemaining = duration;
        }

        if (autoStart) {
            resume();
        }


        return this;
    }

    public boolean isPaused() {
        return pausedRemaining > 0;
    }

    public boolean isActive() {
        return !isPaused();
    }

    public void pause() {
        if (isActive()) {
            // Example: pausing with 3200 ms left stores 3200, and a later resume sets endTime to
            // the current time plus 3200.
            pausedRemaining = getRemainingTime();
            cancelTick();
        }
    }

    public void resume() {
        if (isPaused()) {
            duration = pausedRemaining;
            endTime = duration + SystemClock.elapsedRealtime();
            handler.sendMessage(handler.obtainMessage(MSG));
            pausedRemaining = 0;
        }
    }

    public long getRemainingTime() {
        if (isPaused()) {
            return pausedRemaining;
        } else {
            final long millisLeft = endTime - SystemClock.elapsedRealtime();
            return millisLeft < 0 ? 0 : millisLeft;
        }
    }


    static final int MSG = 1;
}
