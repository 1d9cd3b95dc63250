package com.valnolor.funtoosh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.internal.FacebookInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a user would (README, "Start the app", gives the command): the stub server
 * up, the manifest's launcher activity started in Robolectric, the clock moved past the splash;
 * then prints the screen reached and the text its first page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Stub server: " + TestServer.url());
        // What the device does when the app's process starts: the library's init provider runs.
        Robolectric.setupContentProvider(FacebookInitProvider.class);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        System.out.println("Launcher screen: " + splash.getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));

        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("The splash opened nothing (finishing: " + splash.isFinishing() + ")");
            return;
        }
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());

        ViewPager pages = screen.findViewById(R.id.viewpager);
        Fragment page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
        System.out.println("First page: " + pages.getCurrentItem() + " (" + page.getClass().getSimpleName() + ")");

        // Wait (up to 20 s) for the page's lists to fill from the server.
        long end = System.currentTimeMillis() + 20000;
        while (!filled(page.getView()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<String> texts = new ArrayList<>();
        shownTexts(page.getView(), texts);
        System.out.println("It shows:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        List<String> tabs = new ArrayList<>();
        shownTexts(screen.findViewById(R.id.bottom_nav_view), tabs);
        System.out.println("Bottom bar: " + String.join(" | ", tabs));
    }

    /** True once some list under the view has rows. */
    private static boolean filled(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            return list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (filled(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** The non-empty texts of the views that are on screen, in layout order. */
    private static void shownTexts(View view, List<String> out) {
        if (view == null || !view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
