package com.eltevik.ddfm.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.car.activities.GuideActivity;
import com.eltevik.ddfm.car.activities.MainActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The car screens as a user reaches them: launcher, policy Accept, guest sign-in, guide, main screen with its tabs. */
final class CarScreens {

    private CarScreens() {
    }

    /** Starts the app from its launcher entry (the server stand-in running) and returns the Welcome screen. */
    static Activity launch() {
        AppHarness.startServer();
        AppHarness.bindAudioService();
        // a fresh install: no user cached from an earlier test
        com.eltevik.ddfm.utils.LoginUserUtil.saveToLocal(null);
        return launchAgain();
    }

    /** The launcher entry once more (the app's state kept). */
    static Activity launchAgain() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen an activity started, once the app's network answers have come. */
    static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        AppHarness.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        assertNotNull("no screen was started from " + activity.getClass().getSimpleName(), next[0]);
        return next[0];
    }

    /** The first start: Accept, guest sign-in, the guide's last page; returns the car main screen with its tabs. */
    static MainActivity main() {
        Activity welcome = launch();
        welcome.findViewById(R.id.bt_4g_dialog_yes).performClick();
        Activity guide = Robolectric.buildActivity(GuideActivity.class, next(welcome)).setup().get();
        androidx.viewpager.widget.ViewPager pages = guide.findViewById(R.id.guidePages);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        AppHarness.idle();
        guide.findViewById(R.id.ib_enter_main).performClick();
        return mainFrom(next(guide));
    }

    static MainActivity mainFrom(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_main);
        assertTrue("tabs did not come", AppHarness.waitFor(() -> tabs.getTabCount() == 3, 10000));
        return main;
    }

    /** Selects tab i and returns its fragment once its view shows. */
    static Fragment tab(FragmentActivity main, int i) {
        TabLayout tabs = main.findViewById(R.id.tab_main);
        tabs.getTabAt(i).select();
        Fragment[] f = new Fragment[1];
        assertTrue(AppHarness.waitFor(() -> (f[0] = main.getSupportFragmentManager().findFragmentByTag("f" + i)) != null
                && f[0].getView() != null && f[0].getView().isShown(), 5000));
        return f[0];
    }

    /** Starts the screen the app started last from this activity (or from anywhere in the app). */
    static <T extends Activity> T open(Class<T> screen, Activity from) {
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Sets the car app's version bounds in the server stand-in's store; returns the old {low, high}. */
    static String[] serverVersions(String low, String high) {
        com.google.gson.JsonObject v = AppHarness.serverFind("versions", "type", "102");
        String[] old = {v.get("lowVersion").getAsString(), v.get("highVersion").getAsString()};
        v.addProperty("lowVersion", low);
        v.addProperty("highVersion", high);
        return old;
    }

    /** The Recommend tab once the server's car first page (banner, recommended sounds) has arrived. */
    static android.view.View recommend(FragmentActivity main) {
        android.view.View recommend = tab(main, 0).getView();
        android.view.ViewGroup banner = recommend.findViewById(R.id.convenientBanner);
        assertTrue("no car first page", AppHarness.waitFor(() -> banner.getChildAt(0) instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) banner.getChildAt(0)).getAdapter() != null
                && ((androidx.recyclerview.widget.RecyclerView) banner.getChildAt(0)).getAdapter().getItemCount() > 0, 5000));
        return recommend;
    }

    /** Taps the shown view whose text is this (a dialog's button, a menu word). */
    static void clickText(android.app.Activity activity, String text) {
        android.view.View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" shown", view);
        view.performClick();
        AppHarness.idle();
    }

    private static android.view.View findText(android.view.View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
