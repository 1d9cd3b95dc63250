/*
 * Builds the home screen's five-item bottom bar and styles it. The constructor adds the items and
 * their label colours. initialize() must be called afterwards to give the bar its black background
 * with a shaped top edge. Taps reach the caller through setBottomNavigationListener. getMenuItem
 * lets callers pick an item by its pager index.
 */
package com.valnolor.funtoosh.Main_Menu.BottomNavBar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.valnolor.funtoosh.R;

/**
 * The home shell's bottom bar. Its five items follow the pager order: home, explorer, create
 * video, notifications, profile, so item i stands for page i.
 */
public class BottomNavBar extends BottomNavigationView {

    /**
     * Told of every tapped item. true marks the item as selected.
     */
    public interface OnNavItemSelectedListener {
        boolean onNavItemSelected(MenuItem item);
    }

    /**
     * Each item's order value equals its index, so getMenuItem(i) and page i refer to the same
     * entry.
     */
    public BottomNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        getMenu().add(Menu.NONE, R.id.navigation_home, 0, "Home");
        getMenu().add(Menu.NONE, R.id.navigation_explorer, 1, "Discover");
        getMenu().add(Menu.NONE, R.id.navigation_create_video, 2, "Create");
        getMenu().add(Menu.NONE, R.id.navigation_notification, 3, "Notifications");
        getMenu().add(Menu.NONE, R.id.navigation_profile, 4, "Profile");
        setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        // A ColorStateList uses the first matching state set, so checked items are pink, and the
        // empty set catches every other state and makes them white.
        setItemTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{ContextCompat.getColor(context, R.color.pink_color), ContextCompat.getColor(context, R.color.white)}));
    }

    /**
     * Gives the bar a black background whose top edge has a cradle cut under the middle item.
     */
    public void initialize() {
        // Sizes below are in dp multiplied by density, giving pixels; for example, at density 3
        // the 48 dp diameter becomes 144 px.
        float density = getResources().getDisplayMetrics().density;
        // getMenu().size() is 5 here when the constructor's items are the only ones added.
        CradleEdgeTreatment cradle = new CradleEdgeTreatment(getMenu().size(), 2, 4 * density, 8 * density, 0f);
        cradle.setFabDiameter(48 * density);
        MaterialShapeDrawable background = new MaterialShapeDrawable(
                ShapeAppearanceModel.builder().setTopEdge(cradle).build());
        background.setFillColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.black)));
        setBackground(background);
    }

    /**
     * The wrapper forwards each tap unchanged, so the listener's boolean decides whether the
     * tapped item becomes checked.
     */
    public void setBottomNavigationListener(final OnNavItemSelectedListener listener) {
        setOnNavigationItemSelectedListener(new OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                return listener.onNavItemSelected(item);
            }
        });
    }

    public MenuItem getMenuItem(int index) {
        return getMenu().getItem(index);
    }
}
