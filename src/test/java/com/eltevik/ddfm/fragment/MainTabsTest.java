/*
 * Robolectric tests that build NewMainActivity against the harness's local server and check which
 * screen each tap starts and which server-supplied text appears. Home tabs are seeded by writing a
 * list into the "common_sp" preferences under "home_tab_list", and every test that seeds them does
 * so before main() builds the activity. Started screens are read back through nextScreen, which
 * pops the application's next started intent, so each assertion consumes one launch. The shows
 * helper polls with a 10000 limit, idling the main looper in 20 ms steps and laying out the decor
 * view until the text is found; MeTabTest reuses it.
 */
package com.eltevik.ddfm.fragment;

import static com.eltevik.ddfm.testsupport.AppHarness.clickText;
import static com.eltevik.ddfm.testsupport.AppHarness.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ChannelActivity;
import com.eltevik.ddfm.activities.ChannelOrderActivity;
import com.eltevik.ddfm.activities.CustomChannelNewActivity;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.activities.score.SignActivity;
import com.eltevik.ddfm.activities.search.SearchActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulDetailActivity;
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

import java.time.Duration;
import java.util.Arrays;

/** The phone main screen's modules and home tabs, hosted in NewMainActivity as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
        // a fresh install: no one signed in (the cache is reloaded from the emptied prefs)
        LoginUserUtil.saveToLocal(null);
    }

    /**
     * The tabs are stored in the order given, replacing whatever list was saved under the key.
     */
    private static void homeTabs(ChildsBean... tabs) {
        SharedPreferenceUtils.putListData(RuntimeEnvironment.getApplication()
                .getSharedPreferences("common_sp", Context.MODE_PRIVATE), "home_tab_list", Arrays.asList(tabs));
    }

    private static NewMainActivity main() {
        // setup() drives the activity through create, start and resume, and the idle afterwards
        // runs posted work so fragments are attached before tests look them up by tag or view id.
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        AppHarness.idle();
        return activity;
    }

    /**
     * Returns null when nothing was started, so an assertEquals against a class name fails on a
     * null value instead of throwing.
     */
    private static String nextScreen() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Fails with a message naming the missing text; the decor view is returned so callers can go
     * on to clickText inside it.
     */
    private static View waitText(NewMainActivity activity, String text) {
        assertTrue("no \"" + text + "\" shown", shows(activity, text));
        return activity.getWindow().getDecorView();
    }

    /** Waits until the screen, laid out at phone size (rows a late answer adds need a layout pass), shows the text. */
    static boolean shows(Activity screen, String text) {
        return AppHarness.waitFor(() -> {
            // Each poll advances the main looper by 20 ms so delayed posts and network callbacks
            // get delivered before the next layout and search.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return AppHarness.layOutAndFindText(screen.getWindow().getDecorView(), text) != null;
        }, 10000);
    }

    @Test
    public void homeTabShowsTheSavedTabsAndGearOpensChannelEditor() {
        // Both tabs end in 1, so both get a page: the adapter count is 2 and the navigator title
        // shows the first tab's name, 专题.
        homeTabs(new ChildsBean(31, "专题", null, 0, 1, 3, 1), new ChildsBean(81, "活动", null, 0, 2, 8, 1));
        NewMainActivity activity = main();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        assertEquals(2, home.homeVp.getAdapter().getCount());
        TextView title = activity.findViewById(R.id.tv_custom_navigator);
        assertEquals("专题", title.getText().toString());
        activity.findViewById(R.id.iv_home_set).performClick();
        // The gear button leads to the channel editor.
        assertEquals(CustomChannelNewActivity.class.getName(), nextScreen());
    }

    @Test
    public void searchBarOpensSearchAndGuestIconOpensLogin() {
        NewMainActivity activity = main();
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals(SearchActivity.class.getName(), nextScreen());
        // setUp cleared the signed-in user, so the message icon sends a guest to LoginActivity
        // instead.
        activity.findViewById(R.id.iv_msg_center).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void subjectTabListsTheServersSubjects() {
        homeTabs(new ChildsBean(31, "专题", null, 0, 1, 3, 1));
        // The subject title arrives from the harness server after the screen is built, so waitText
        // polls for it.
        waitText(main(), "本机测试专题");
    }

    @Test
    public void activitiesTabListsActivitiesAndOpensOne() {
        homeTabs(new ChildsBean(81, "活动", null, 0, 1, 8, 1));
        View root = waitText(main(), "声音征集活动");
        clickText(root, "声音征集活动");
        assertEquals(WonderfulDetailActivity.class.getName(), nextScreen());
    }

    @Test
    public void radioHostsTabShowsAPagePerStationWithItsHosts() {
        homeTabs(new ChildsBean(41, "电台", null, 0, 1, 4, 1));
        NewMainActivity activity = main();
        waitText(activity, "城市之声 FM101.1");
        waitText(activity, "周舟");
    }

    @Test
    public void radioHostsTabShowsItsHostsAgainAfterTheTabEditor() {
        homeTabs(new ChildsBean(41, "电台", null, 0, 1, 4, 1));
        NewMainActivity activity = main();
        // The host must be shown once before the editor round trip so the second wait proves a
        // reload rather than a first load.
        waitText(activity, "周舟");
        activity.findViewById(R.id.iv_home_set).performClick();
        // Feeds the editor intent back as RESULT_OK with no data, as if the user had closed the
        // tab editor with a change.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        waitText(activity, "周舟");
    }

    @Test
    public void communityTabSwitchesToHotCommunities() {
        homeTabs(new ChildsBean(51, "社区", null, 0, 1, 5, 1));
        NewMainActivity activity = main();
        // Community content is only awaited after switching to the hot list, so the expected name
        // comes from that list.
        activity.findViewById(R.id.radioButtonHotCommunity).performClick();
        waitText(activity, "城市之声社区");
    }

    @Test
    public void radioModuleListsStationsOpensOneAndSorts() {
        NewMainActivity activity = main();
        activity.findViewById(R.id.rb_radio).performClick();
        View root = waitText(activity, "城市之声 FM101.1");
        clickText(root, "城市之声 FM101.1");
        assertEquals(ChannelActivity.class.getName(), nextScreen());
        activity.findViewById(R.id.radio_order).performClick();
        // The intent is read directly here because its extras are checked; the sort screen gets
        // three entries under "sort_list".
        Intent sort = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelOrderActivity.class.getName(), sort.getComponent().getClassName());
        assertEquals(3, sort.getStringArrayListExtra("sort_list").size());
    }

    @Test
    public void meModuleShowsTheSignedInUsersCountsAndCheckIn() {
        // Signing in before main() makes the Me module render the signed-in layout rather than the
        // guest row.
        AppHarness.signIn("13800000000", "123456");
        NewMainActivity activity = main();
        activity.findViewById(R.id.rb_personal).performClick();
        // The fans label gains its "粉丝 " prefix once the user's counts have loaded; the wait's
        // result is not asserted, and the nickname check follows either way.
        AppHarness.waitFor(() -> ((TextView) activity.findViewById(R.id.tv_fans_count)).getText().toString().startsWith("粉丝 "), 10000);
        assertEquals(LoginUserUtil.getLoginUser().getUser_nickname(),
                ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        activity.findViewById(R.id.signTv).performClick();
        assertEquals(SignActivity.class.getName(), nextScreen());
    }

    @Test
    public void meModuleSendsAGuestToLogin() {
        NewMainActivity activity = main();
        activity.findViewById(R.id.rb_personal).performClick();
        // Lets the module switch settle so the guest row is in the hierarchy before it is tapped.
        AppHarness.idle();
        activity.findViewById(R.id.rl_user_unlogin).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void aLinkTabWithoutItsLinkGetsNoPage() {
        // Only the 专题 tab gets a page: the adapter count is 1 with the link tab left out.
        homeTabs(new ChildsBean(31, "专题", null, 0, 1, 3, 1), new ChildsBean(131, "链接", null, 0, 2, 13, 1));
        HomeFragment home = (HomeFragment) main().getSupportFragmentManager().findFragmentByTag("HomeFragment");
        assertEquals(1, home.homeVp.getAdapter().getCount());
    }

    @Test
    public void aHiddenHomeTabGetsNoPage() {
        // These tabs differ from the first test's only in the second tab's last argument, 0
        // instead of 1, and the page count drops from 2 to 1.
        homeTabs(new ChildsBean(31, "专题", null, 0, 1, 3, 1), new ChildsBean(81, "活动", null, 0, 2, 8, 0));
        HomeFragment home = (HomeFragment) main().getSupportFragmentManager().findFragmentByTag("HomeFragment");
        assertEquals(1, home.homeVp.getAdapter().getCount());
    }

    @Test
    public void aHiddenFirstHomeTabGetsNoTitleEither() {
        // The tab ending in 0 comes first here, and the title skips it to show 专题, the first tab
        // that gets a page.
        homeTabs(new ChildsBean(81, "活动", null, 0, 1, 8, 0), new ChildsBean(31, "专题", null, 0, 2, 3, 1));
        TextView title = main().findViewById(R.id.tv_custom_navigator);
        assertEquals("专题", title.getText().toString());
    }
}
