/*
 * FrameLayout that measures its children normally, then sets its own measured width and height
 * again to the same values the standard measurement produced.
 */
package com.valnolor.funtoosh.Video_Recording;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MovieWrapperView extends FrameLayout {

    public MovieWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int width,height;
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        setMeasuredDimension(width, height);
    }
}
