/*
 * Draws recording progress as a filled bar with a dividing line at each segment end.
 * setTotalDuration must run before resume or pause, because it creates the timer those calls use.
 * The timer's ticks turn remaining time into elapsed milliseconds. updateProgress stores that
 * value, redraws, and reports it. onDraw scales the stored progress and every divider position
 * from milliseconds to pixels across the view width.
 */
package com.valnolor.funtoosh.SegmentProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Recording bar: fills while resumed, stops on pause, and draws a divider at every segment end.
 * Time is kept by a ProgressTimer that starts paused; the listener gets the recorded milliseconds
 * on every tick.
 */
public class SegmentedProgressBar extends View {

    /**
     * Ticks arrive every 50 ms, so the bar and listener update about 20 times a second.
     */
    private static final long TICK_INTERVAL = 50;

    private final Paint progressPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    private final List<Long> dividers = new ArrayList<>();
    private int[] shaderColors;
    private boolean dividerEnabled;
    private float dividerWidth;
    private long totalDuration;
    private long currentProgress;
    private ProgressListener listener;
    private ProgressTimer timer;

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setShader(int[] colors) {
        this.shaderColors = colors;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
    }

    public void setDividerEnabled(boolean enabled) {
        this.dividerEnabled = enabled;
    }

    public void setDividerWidth(float width) {
        this.dividerWidth = width;
    }

    /**
     * Starts a new empty bar of the given length in milliseconds; earlier progress and dividers are
     * dropped.
     */
    public void setTotalDuration(long duration) {
        // Cancelling the old timer stops its ticks from overwriting the progress of the new bar.
        if (timer != null) {
            timer.cancelTick();
        }
        totalDuration = duration;
        currentProgress = 0;
        dividers.clear();
        timer = new ProgressTimer(duration, TICK_INTERVAL, false) {
            @Override
            public void onFinish() {
                // On finish, progress is set to the full duration, so the bar ends completely
                // filled even if the last tick fell short.
                updateProgress(totalDuration);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The timer counts down, so elapsed time is the total minus what remains; with
                // 15000 total and 12000 left, progress is 3000.
                updateProgress(totalDuration - millisUntilFinished);
            }
        }.start();
        invalidate();
    }

    private void updateProgress(long progress) {
        currentProgress = progress;
        invalidate();
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    public void resume() {
        timer.resume();
    }

    public void pause() {
        timer.pause();
    }

    /**
     * Marks the end of the current segment at the present progress.
     */
    public void addDivider() {
        dividers.add(currentProgress);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until a positive duration is set, which also avoids dividing by zero
        // below.
        if (totalDuration <= 0) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        // For example, a 1000 px wide view at 3000 of 15000 ms fills up to x = 200.
        float end = width * currentProgress / totalDuration;
        if (shaderColors != null) {
            // The gradient spans the whole width, so colours map to positions on the bar rather
            // than stretching over the filled part.
            progressPaint.setShader(new LinearGradient(0, 0, width, 0, shaderColors, null, Shader.TileMode.CLAMP));
        }
        canvas.drawRect(0, 0, end, height, progressPaint);
        if (dividerEnabled) {
            for (long divider : dividers) {
                float x = width * divider / totalDuration;
                // Each divider is drawn just left of its position, dividerWidth pixels wide, so it
                // ends exactly at the segment boundary.
                canvas.drawRect(x - dividerWidth, 0, x, height, dividerPaint);
            }
        }
    }
}
