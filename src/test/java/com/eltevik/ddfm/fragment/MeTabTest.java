/*
 * Tests for the Me module as a signed-in user sees it, on a tall 360 by 2000 dp screen. setUp
 * signs in, builds NewMainActivity, switches to the Me module and then drains every started
 * intent, so each test begins with an empty queue. Each tap is checked by popping the next started
 * intent through AppHarness.nextStarted. Menu rows are reached by tapRow, which moves the ListView
 * selection one index at a time until the title is laid out, then waits with MainTabsTest.shows
 * before clicking.
 */
package com.eltevik.ddfm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.MyDownloadActivity;
import com.eltevik.ddfm.activities.MyTopicActivity;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.activities.collection.CollectionActivity;
import com.eltevik.ddfm.activities.help.HelpActivity;
import com.eltevik.ddfm.activities.history.ListenHistoryActivity;
import com.eltevik.ddfm.activities.message.MessageCenterActivity;
import com.eltevik.ddfm.activities.score.MyScoreActivity;
import com.eltevik.ddfm.activities.setting.SettingActivity;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Me module of the phone main screen: its shortcuts and menu rows, for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MeTabTest {

    private NewMainActivity activity;

    @Before
    public void setUp() {
        // The harness is reset first so the SDK init and sign-in below run on a clean state.
        AppHarness.reset();
        com.eltevik.ddfm.utils.InitUtils.initAppSDK(); // as the app's start does (IM for the message centre)
        AppHarness.signIn("13800000000", "123456");
        activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        AppHarness.idle();
        activity.findViewById(R.id.rb_personal).performClick();
        AppHarness.idle();
        // Pops intents until none are left, so later assertions only see launches caused by the
        // test's own taps.
        while (AppHarness.nextStarted() != null) {
            // what signing in started
        }
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        // A null intent yields a null class name, so a missing launch fails the equality check
        // instead of throwing.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    /** Scrolls the menu to the row the way a user does, then taps it. */
    private void tapRow(String title) {
        android.widget.ListView menu = activity.findViewById(R.id.listview);
        // Stops as soon as the title is laid out or every index has been tried; if it never shows,
        // the assertion below fails with the row's title.
        for (int i = 0; i < menu.getCount() && AppHarness.layOutAndFindText(activity.getWindow().getDecorView(), title) == null; i++) {
            menu.setSelection(i);
        }
        assertTrue("no row " + title, MainTabsTest.shows(activity, title));
        AppHarness.clickText(activity.getWindow().getDecorView(), title);
    }

    @Test
    public void shortcutsAndMenuRowsOpenTheirScreens() {
        activity.findViewById(R.id.tv_user_download).performClick();
        assertScreen(MyDownloadActivity.class, AppHarness.nextStarted());
        activity.findViewById(R.id.tv_user_topic).performClick();
        assertScreen(MyTopicActivity.class, AppHarness.nextStarted());
        activity.findViewById(R.id.tv_user_collect).performClick();
        assertScreen(CollectionActivity.class, AppHarness.nextStarted());
        activity.findViewById(R.id.iv_message_center_door).performClick();
        // The message centre launch is polled for because it does not start on the click itself;
        // each poll pops one intent, so any other intents started meanwhile are discarded.
        assertTrue(AppHarness.waitFor(() -> {
            Intent messages = AppHarness.nextStarted();
            return messages != null && MessageCenterActivity.class.getName().equals(messages.getComponent().getClassName());
        }, 10000));

        tapRow("收听历史");
        assertScreen(ListenHistoryActivity.class, AppHarness.nextStarted());
        View history = AppHarness.findText(activity.getWindow().getDecorView(), "收听历史");
        // The check looks only inside the history row's parent, so the "赶紧领取" text elsewhere on
        // screen does not count.
        assertNull("a row without points to claim", AppHarness.findText((View) history.getParent(), "赶紧领取"));
        tapRow("我的积分");
        assertScreen(MyScoreActivity.class, AppHarness.nextStarted());
        tapRow("意见反馈");
        assertScreen(HelpActivity.class, AppHarness.nextStarted());
        tapRow("设置");
        assertScreen(SettingActivity.class, AppHarness.nextStarted());
    }

    @Test
    public void rateRowOpensThisAppInTheMarket() {
        tapRow("给个好评");
        Intent market = AppHarness.nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market URI is built from the test application's own package name.
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), market.getDataString());
    }
}
