/*
 * Measures soft keyboard height with a zero-width, full-height popup over the activity's content
 * view. With adjust-resize the popup's visible frame shrinks when the keyboard opens. Each global
 * layout reports the gap between display height and frame bottom to the listener. Callers set a
 * listener, call showPopup once the content view is attached, and call dismissPopup to clear the
 * listener and close the popup.
 */
package com.valnolor.funtoosh.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.valnolor.funtoosh.R;

public class KeyboardPopup extends PopupWindow {


    /**
     * Package-visible so GlobalLayoutListener can check it before asking for a height update.
     */
    View popupView;
    /**
     * Last nonzero height seen in landscape; it is stored and passed on, but not read back here.
     */
    private int landscapeHeight;
    private KeyboardHeightListener listener;
    private Activity activity;
    private int portraitHeight;
    private View anchorView;

    public KeyboardPopup(Activity activity) {
        super(activity);
        this.activity = activity;

        // Inflated with no parent, since the popup window becomes its container.
        popupView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow, null, false);
        setContentView(popupView);

        // Adjust-resize lets the popup's window shrink with the keyboard, which is what
        // updateKeyboardHeight measures.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        anchorView = activity.findViewById(android.R.id.content);

        // Zero width keeps the popup from covering content across the screen, while the full
        // height lets its frame reach the bottom edge.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    }

    private int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    final void updateKeyboardHeight() {

        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);

        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);

        int orientation = getOrientation();

        // The keyboard covers the part of the screen below the visible frame.
        int possibleHeight = point.y - rect.bottom;

        // A zero gap is reported without overwriting the stored per-orientation heights.
        if (possibleHeight == 0) {
            notifyHeightChanged(0, orientation);
        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                portraitHeight = possibleHeight;
                notifyHeightChanged(portraitHeight, orientation);
            } else {
                landscapeHeight = possibleHeight;
                notifyHeightChanged(landscapeHeight, orientation);
            }
        }
    }

    private void notifyHeightChanged(int height, int orientation) {
        if (listener != null) {
            listener.onHeightChanged(height, orientation);
        }
    }


    public void dismissPopup() {
        // The listener is cleared first so layouts during dismissal no longer reach it.
        listener = null;
        dismiss();
    }

    public void setListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    public void showPopup() {
        // Shows nothing until the content view has a window token, since a popup needs one to
        // attach. It also avoids a second show while open.
        if (!isShowing() && anchorView.getWindowToken() != null) {
            // A fully transparent background keeps the popup invisible.
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

}
