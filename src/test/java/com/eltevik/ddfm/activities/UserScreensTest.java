/*
 * Drives the user-facing account screens under Robolectric against the harness's local server.
 * Each test starts as a guest, and the tests that need a user sign in with a test phone number.
 * Tests that change follows or user rows check the result by reading the server's tables and
 * relations back through the harness. The follow test clears the user's follows first and restores
 * them in a finally block, so later tests see the same server state. The home-tab tests write tab
 * lists straight into the "common_sp" preferences and read back what the screens saved there.
 */
package com.eltevik.ddfm.activities;

import static com.eltevik.ddfm.testsupport.AppHarness.assertShows;
import static com.eltevik.ddfm.testsupport.AppHarness.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.bean.ChildsBean;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A user's home page, follows/fans, profile editing, the personal-info disclosure and the home-tab order. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    /**
     * Robolectric's application, used to build intents, open shared preferences and read the
     * activities started through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Started before every test, guest tests included, because the screens fetch their data
        // from it when launched.
        AppHarness.startServer();
        // Saving null drops any user a previous test signed in, so each test starts as a guest
        // unless it calls signIn.
        LoginUserUtil.saveToLocal(null);
    }

    /**
     * Sets or clears the "like" relation from user to host directly on the server, which seeds the
     * follows list without going through the UI.
     */
    private static void follow(String user, String host, boolean on) {
        AppHarness.serverSetRelation("like", user, host, on);
    }

    @Test
    public void userHomePageShowsTheHostsProfile() {
        UserHomePageActivity.open("h1");
        UserHomePageActivity page = AppHarness.launch(UserHomePageActivity.class);
        assertShows(page, "林一");
    }

    @Test
    public void followsListShowsWhomTheUserFollowsAndUnfollowsOnTap() {
        AppHarness.signIn("13800000000", "123456");
        // Removing every existing follow first makes the count exact: with h1 as the only followed
        // host the header must read 共关注了1个人.
        for (String host : AppHarness.serverRelations("like", "u13800000000")) {
            follow("u13800000000", host, false); // the hosts earlier tests left followed
        }
        follow("u13800000000", "h1", true);
        try {
            UserFansActivity.open("0", "u13800000000", 1);
            UserFansActivity list = AppHarness.launch(UserFansActivity.class);
            assertShows(list, "林一");
            assertTrue(shows(list, "共关注了1个人"));
            // Tapping the row's follow button unfollows h1, so the header count drops from 1 to 0
            // on the open screen.
            list.findViewById(R.id.focuse_btn).performClick();
            assertShows(list, "共关注了0个人");
        } finally {
            // Cleared again even when an assertion fails, so the relation does not leak into later
            // tests.
            follow("u13800000000", "h1", false);
        }
    }

    @Test
    public void followsListSendsAGuestToLogin() {
        UserFansActivity.open("1", "h1", 100);
        UserFansActivity list = AppHarness.launch(UserFansActivity.class);
        // With nobody signed in, the list finishes itself at once and starts LoginActivity in
        // place of showing anything.
        assertTrue(list.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileEditShowsTheProfileAndSavesANewSex() {
        AppHarness.signIn("13800000000", "123456");
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class,
                new Intent(app, ProfileEditActivity.class)).setup().get();
        assertShows(edit, "测试用户");
        // The sex picker opens as a dialog, so idling lets it attach before its option is looked
        // up in the window's decor view and not in the activity's content.
        edit.findViewById(R.id.sexStv).performClick();
        AppHarness.idle();
        edit.getWindow().getDecorView().findViewById(R.id.secert).performClick(); // 保密
        edit.findViewById(R.id.bt_commit_change).performClick();
        // Committing saves through the server and the screen finishes only after that, so up to 10
        // seconds are allowed.
        assertTrue(AppHarness.waitFor(edit::isFinishing, 10000));
        boolean saved = false;
        // Rows are matched on their JSON text: the saved user row must contain both its id and
        // fSex "2", the value sent after picking the 保密 option.
        for (Object user : AppHarness.serverTable("users").toArray()) {
            saved |= user.toString().contains("\"u13800000000\"") && user.toString().contains("\"fSex\":\"2\"");
        }
        assertTrue(saved);
    }

    @Test
    public void infoDisclosureShowsTheMaskedPhoneNumber() {
        AppHarness.signIn("13800000000", "123456");
        InfoDetailActivity info = infoDetailOf(R.id.userPhone);
        // For 13800000000 the screen shows the first three digits, four asterisks and the last
        // three digits: 138****000.
        assertEquals("138****000", ((TextView) info.findViewById(R.id.tv_info_detail)).getText().toString());
    }

    @Test
    public void infoDisclosureOfTheSexNamesTheField() {
        AppHarness.signIn("13800000000", "123456");
        InfoDetailActivity info = infoDetailOf(R.id.userSex);
        assertEquals("「性别」收集情况", ((TextView) info.findViewById(R.id.tv_userInfoName)).getText().toString());
    }

    /** Taps the row on the user-info list until its detail is asked for with the user's info, and opens it. */
    private InfoDetailActivity infoDetailOf(int row) {
        UserInfoListActivity.open();
        UserInfoListActivity list = AppHarness.launch(UserInfoListActivity.class);
        // A one-element array lets the lambda hand the captured intent back out of the poll.
        Intent[] detail = new Intent[1];
        // Each poll clicks the row again and takes the next started intent; polling goes on until
        // that intent is non-null, carries more than one extra and holds an entity.
        assertTrue(AppHarness.waitFor(() -> {
            list.findViewById(row).performClick();
            detail[0] = shadowOf(app).getNextStartedActivity();
            return detail[0] != null && detail[0].getExtras().keySet().size() > 1
                    && hasEntity(detail[0]);
        }, 10000));
        // The detail screen is built from that intent directly, so it receives exactly the extras
        // the list sent.
        return Robolectric.buildActivity(InfoDetailActivity.class, detail[0]).setup().get();
    }

    /**
     * Looks for an extra that is Serializable but neither a Number nor a String, which counts as
     * the info entity; plain ids and labels do not.
     */
    private static boolean hasEntity(Intent intent) {
        for (String key : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            if (value instanceof Serializable && !(value instanceof Number) && !(value instanceof String)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the id as both the first and fifth constructor argument and fixes the other fields, so
     * tabs differ only in id and name.
     */
    private static ChildsBean tab(int id, String name) {
        return new ChildsBean(id, name, "", 0, id, 0, 1);
    }

    @Test
    public void homeTabOrderCanBeResetToTheDefaultAndIsSaved() {
        SharedPreferences sp = app.getSharedPreferences("common_sp", Context.MODE_PRIVATE);
        // The saved order swaps the last two default tabs (电台 before 点播), so resetting to the
        // default has a visible effect.
        List<ChildsBean> mine = new ArrayList<>();
        mine.add(tab(1, "推荐"));
        mine.add(tab(3, "电台"));
        mine.add(tab(2, "点播"));
        List<ChildsBean> defaults = new ArrayList<>();
        defaults.add(tab(1, "推荐"));
        defaults.add(tab(2, "点播"));
        defaults.add(tab(3, "电台"));
        SharedPreferenceUtils.putListData(sp, "home_tab_list", mine);
        SharedPreferenceUtils.putListData(sp, "home_tab_list_default", defaults);

        CustomChannelNewActivity order = Robolectric.buildActivity(CustomChannelNewActivity.class,
                new Intent(app, CustomChannelNewActivity.class)).setup().get();
        // The clicks follow the screen's flow: enter edit mode, restore the default order, then
        // finish, which returns RESULT_OK and saves the list.
        order.findViewById(R.id.tv_tip_edit).performClick();
        order.findViewById(R.id.tv_tip_default).performClick();
        order.findViewById(R.id.tv_tip_finish).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        List<ChildsBean> saved = SharedPreferenceUtils.getListData(sp, "home_tab_list", ChildsBean.class);
        // After the reset, positions 1 and 2 hold 点播 and 电台 again, as in the defaults and not as
        // in the saved swap.
        assertEquals("点播", saved.get(1).getfName());
        assertEquals("电台", saved.get(2).getfName());
    }

    @Test
    public void oldHomeTabScreenShowsTheTabsAndSavesThemOnBack() {
        ArrayList<ChildsBean> tabs = new ArrayList<>();
        tabs.add(tab(1, "推荐"));
        tabs.add(tab(2, "点播"));
        tabs.add(tab(3, "电台"));
        // The tabs arrive as a parcelable extra under "tab_list"; the title bar's back button
        // finishes the screen and writes them to home_tab_list.
        CustomChannelActivity screen = Robolectric.buildActivity(CustomChannelActivity.class,
                new Intent(app, CustomChannelActivity.class).putParcelableArrayListExtra("tab_list", tabs)).setup().get();
        assertShows(screen, "推荐", "点播", "电台");
        ((com.wuhenzhizao.titlebar.widget.CommonTitleBar) screen.findViewById(R.id.title_bar)).getLeftImageButton().performClick();
        assertTrue(screen.isFinishing());
        List<ChildsBean> saved = SharedPreferenceUtils.getListData(app.getSharedPreferences("common_sp", Context.MODE_PRIVATE),
                "home_tab_list", ChildsBean.class);
        // All three tabs are saved, in the order they were passed in.
        assertEquals(3, saved.size());
        assertEquals("电台", saved.get(2).getfName());
    }
}
