/*
 * ImageView that draws its content clipped to a rounded rectangle covering the whole view; the
 * other overrides only pass through to the superclass.
 */
package com.valnolor.funtoosh.Chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class RoundCornersImageView extends ImageView {

    public RoundCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        final Path clipPath = new Path();
        // The corner radius of 15 is in canvas pixels, not dp, so corners look smaller on denser
        // screens.
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), 15, 15, Path.Direction.CW);
        // The clip is set before super.onDraw so that the image itself is drawn inside the rounded
        // shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        return super.setFrame(l, t, r, b);
    }
}
