/*
 * Drives one full start the way a user would, one screen after another. Robolectric does not
 * launch activities by itself, so each next screen is built from the intent the previous one
 * recorded as started, read through its shadow. Sign-in and list loading are asynchronous, so
 * those steps poll AppHarness.waitFor with a time limit, while clicks that start an activity
 * directly are read back at once. print and walk dump the visible text and list rows of each
 * screen reached.
 */
package com.eltevik.ddfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.eltevik.ddfm.car.activities.GuideActivity;
import com.eltevik.ddfm.car.activities.MainActivity;
import com.eltevik.ddfm.car.activities.WelcomeActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start, as a user starts the app: the manifest's launcher activity with the server stand-in on this machine,
 * through the policy dialog (Accept), guest sign-in and the guide to the car main screen and its three tabs. It prints
 * every screen it reaches with its visible texts and list rows (run it with {@code mvn -B test -Dtest=StartAppTest}).
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void startsFromTheLauncherThroughPolicyGuestAndGuideToTheCarMainScreenWithItsTabs() throws Exception {
        AppHarness.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // This class has no application override in its @Config, so the manifest's application
        // class is the one created.
        assertTrue(app instanceof JNTVApplication);
        AppHarness.bindAudioService();
        // Starting with no saved user is what sends the flow through the guest sign-in that the
        // asserts after Accept check.
        LoginUserUtil.saveToLocal(null);

        // the launcher entry of the manifest
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        // The activity is built with the launcher intent itself, so it sees the same action and
        // categories as a real launch.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        print("WelcomeActivity with the policy dialog", welcome);

        // policy dialog: Accept
        View accept = welcome.findViewById(R.id.bt_4g_dialog_yes);
        // isShown() holds only when the view and all of its ancestors are visible in an attached
        // window.
        assertTrue(accept.isShown());
        accept.performClick();
        // guest sign-in against the server stand-in, then the guide (first run)
        Intent next = waitForNext(welcome);
        assertNotNull("guest sign-in did not lead on", next);
        // A non-empty id shows that sign-in stored a user before the flow moved on.
        assertFalse(LoginUserUtil.getLoginUser().getUser_id().isEmpty());
        System.out.println("signed in as guest " + LoginUserUtil.getLoginUser().getUser_id()
                + " (type " + LoginUserUtil.getLoginUser().getUser_type() + ")");
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pages = guide.findViewById(R.id.guidePages);
        // The loop starts at 1 because page 0 is already shown. For example, three pages are
        // visited as 1 and then 2. Each change skips the smooth scroll and then lets the main
        // looper run its callbacks.
        for (int i = 1; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i, false);
            AppHarness.idle();
        }
        print("GuideActivity, last page", guide);
        guide.findViewById(R.id.ib_enter_main).performClick();
        // The enter button starts the next activity inside the click, so no wait is needed here.
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_main);
        ViewPager2 vp = main.findViewById(R.id.vp_main);
        // This waits up to 10 s for exactly three tabs.
        assertTrue("tabs did not come (station list)", AppHarness.waitFor(() -> tabs.getTabCount() == 3, 10000));
        String[] names = {"推荐", "电台", "我的"};
        for (int i = 0; i < 3; i++) {
            tabs.getTabAt(i).select();
            AppHarness.idle();
            final int position = i;
            // "f" plus the position is the tag ViewPager2's FragmentStateAdapter gives a page
            // fragment under default item ids. The test waits until that page is current and its
            // view is shown.
            assertTrue(AppHarness.waitFor(() -> vp.getCurrentItem() == position && fragmentShown(main, "f" + position), 5000));
            // Each tab uses a custom view, and its label is read from the text view inside it.
            TextView tabText = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_default_text);
            assertEquals(names[i], tabText.getText().toString());
            if (i == 0) {
                // the banner of the car first page
                ViewGroup banner = main.findViewById(R.id.convenientBanner);
                // The banner's first child is read as the RecyclerView that holds its pages. The
                // test waits until that view has an adapter with at least one item.
                assertTrue(AppHarness.waitFor(() -> ((RecyclerView) banner.getChildAt(0)).getAdapter() != null
                        && ((RecyclerView) banner.getChildAt(0)).getAdapter().getItemCount() > 0, 5000));
            } else if (i == 1) {
                // a card per station of the server's list
                RecyclerView radios = main.findViewById(R.id.rv_car_radio);
                // No wait is needed here: the station list had already loaded by the time the tabs
                // appeared.
                assertTrue(radios.getAdapter().getItemCount() > 0);
            } else {
                // the guest's user card offers login; the menu
                assertTrue(main.findViewById(R.id.bt_MyLogin).isShown());
                assertEquals(4, ((android.widget.ListView) main.findViewById(R.id.lv_action)).getCount());
            }
            print("MainActivity, tab " + names[i], main);
        }
    }

    /**
     * This is true only when the fragment exists, has a view, and that view is shown.
     */
    private static boolean fragmentShown(FragmentActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.getView() != null && f.getView().isShown();
    }

    private static Intent waitForNext(Activity activity) {
        // The lambda cannot assign a local variable, so a one-element array carries the intent it
        // finds out of the polling loop. The waitFor result is ignored, so a timeout leaves null.
        Intent[] next = new Intent[1];
        AppHarness.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    /** Prints the screen: its visible texts in view order, and each list's rows. */
    static void print(String title, Activity activity) {
        // Idling first lets posted layout and adapter work finish before the tree is read.
        AppHarness.idle();
        List<String> lines = new ArrayList<>();
        walk(activity.getWindow().getDecorView(), lines, "");
        System.out.println("=== " + title + " ===");
        for (String line : lines) {
            System.out.println(line);
        }
    }

    private static void walk(View view, List<String> lines, String indent) {
        // A hidden view is skipped together with everything under it.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped, and line breaks are flattened so that each text takes one
            // printed line.
            if (text != null && text.toString().trim().length() > 0) {
                lines.add(indent + text.toString().trim().replace('\n', ' '));
            }
        }
        // ViewPager2 holds its pages in its own RecyclerView child. That child is excluded here so
        // its pages are walked as ordinary views instead of being summed up as rows.
        boolean pager = view.getParent() instanceof ViewPager2;
        if (!pager && (view instanceof RecyclerView || view instanceof AdapterView)) {
            // The count is the adapter's item count (0 without an adapter). It can be more than
            // the rows printed below, since only the currently attached children are walked.
            int count = view instanceof RecyclerView
                    ? (((RecyclerView) view).getAdapter() == null ? 0 : ((RecyclerView) view).getAdapter().getItemCount())
                    : ((AdapterView<?>) view).getCount();
            String name = view.getClass().getSimpleName();
            try {
                // getResourceEntryName throws when the view's id is not one of the resources, and
                // then the class name stays as the label.
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException e) {
                // no id of the app's resources: the class names it
            }
            lines.add(indent + "[" + name + ": " + count + " rows]");
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                List<String> row = new ArrayList<>();
                // Each row is walked into its own list without indent and printed as one line
                // joined by " | ". A row with no text prints as "(image)".
                walk(group.getChildAt(i), row, "");
                lines.add(indent + "  - " + (row.isEmpty() ? "(image)" : String.join(" | ", row)));
            }
            // Returning here keeps the rows from being walked a second time as ordinary children.
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(group.getChildAt(i), lines, indent);
            }
        }
    }
}
