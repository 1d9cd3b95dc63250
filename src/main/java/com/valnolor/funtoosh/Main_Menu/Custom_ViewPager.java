/*
 * ViewPager whose swiping can be switched off. While pagingEnabled is false, both touch hooks
 * return false, so a swipe neither gets taken from child views nor moves the page. setCurrentItem
 * still changes pages from code.
 */
package com.valnolor.funtoosh.Main_Menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class Custom_ViewPager extends ViewPager {

    private boolean pagingEnabled;

    public Custom_ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(ev);
        }

        return false;
    }

    public void setPagingEnabled(boolean b) {
        this.pagingEnabled = b;
    }
}
