/*
 * Opens each screen through its static open method and then AppHarness.launch on the same class,
 * and reads the launched activity's view fields directly. The screen is a tall phone. Before each
 * test, the server is started, no user is saved, and a plain AppCompat activity is set up. Tests
 * that need a user sign in first, and the guest path is checked by the activity each screen starts
 * next.
 */
package com.eltevik.ddfm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Column, community and topic screens of the phone. */
@RunWith(RobolectricTestRunner.class)
// a tall phone: the placeholder layouts stack their header views above the lists
@Config(qualifiers = "w360dp-h2000dp")
public class ColumnScreensTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
        LoginUserUtil.saveToLocal(null);
        Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    @Test
    public void columnShowsItsInfoCollectsItAndOpensItsIntro() {
        // The signed-in user's id is also the key used below to read that user's collect relations
        // from the server.
        AppHarness.signIn("13800000000", "123456");
        ColumnActivity.open("c1", "1");
        ColumnActivity column = AppHarness.launch(ColumnActivity.class);
        AppHarness.assertShows(column, "夜空城市之声");
        // the server stand-in is shared: an earlier test may have collected this column already
        boolean collected = AppHarness.serverRelations("collect", LoginUserUtil.getLoginUser().getUser_id()).contains("c1");
        column.ivColumnCollect.performClick();
        // The first expected text is used when c1 was already in the collect relations, the second
        // when it was not. The test waits up to 5 s for that toast.
        assertTrue(AppHarness.waitFor(() -> (collected ? "取消收藏成功" : "收藏成功").equals(AppHarness.lastToast()), 5000));

        column.tvColumnIntro.performClick();
        // Tapping the intro text starts SummaryActivity for this column. Its title must match the
        // column title shown above.
        SummaryActivity intro = AppHarness.launch(SummaryActivity.class);
        assertEquals("夜空城市之声", intro.tvSummaryTitle.getText().toString());
        // Only the prefix of the host line is checked here.
        assertTrue(intro.tvSummaryHost.getText().toString().startsWith("主播："));
    }

    @Test
    public void introSheetShowsTitleSubtitleAndTextAndCloses() {
        SummaryActivity.open("", "城市故事", "《城市故事》专辑简介。", "林一");
        SummaryActivity intro = AppHarness.launch(SummaryActivity.class);
        assertEquals("城市故事", intro.tvSummaryTitle.getText().toString());
        assertEquals("林一", intro.tvSummaryHost.getText().toString());
        assertEquals("《城市故事》专辑简介。", intro.tvSummaryContent.getText().toString());
        intro.llBottomClose.performClick();
        // The close area finishes the sheet.
        assertTrue(intro.isFinishing());
    }


    @Test
    public void myTopicsSendsAGuestToLoginAndShowsAUsersTabs() {
        // setUp left no user saved, so this runs as a guest. The activity is only created, which
        // is enough for it to finish itself and start LoginActivity.
        MyTopicActivity.open();
        Intent intent = AppHarness.nextStarted();
        MyTopicActivity guest = Robolectric.buildActivity(MyTopicActivity.class, intent).create().get();
        assertTrue(guest.isFinishing());
        assertEquals(LoginActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());

        AppHarness.signIn("13800000000", "123456");
        // After sign-in, the same open leads to a screen that shows both labels.
        MyTopicActivity.open();
        MyTopicActivity screen = AppHarness.launch(MyTopicActivity.class);
        AppHarness.assertShows(screen, "话题");
        AppHarness.assertShows(screen, "社区");
    }

    @Test
    public void topicDetailShowsTheTopic() {
        // Opened with the application context and a null last argument, the screen shows the
        // content of topic t3.
        TopicDetailNewActivity.open(RuntimeEnvironment.getApplication(), "t3", "c2", null);
        TopicDetailNewActivity screen = AppHarness.launch(TopicDetailNewActivity.class);
        AppHarness.assertShows(screen, "话题内容 3：今天的节目大家喜欢吗？");
    }
}
